/*
 * Wraps a picked Photo with a per-photo Filter. The filter starts null and is replaced through
 * setAdjustFilter, while the photo itself never changes.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;

import photo.filter.base.Filter;

/** A photo placed in a slot of a poster template, with its own adjust filter. */
public class TemplatePhoto {
    private final Photo photo;
    private Filter adjustFilter;

    /**
     * The context is not kept, and adjustFilter stays null until it is set.
     */
    public TemplatePhoto(Context context, Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public Filter getAdjustFilter() {
        return adjustFilter;
    }

    public void setAdjustFilter(Filter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }
}
