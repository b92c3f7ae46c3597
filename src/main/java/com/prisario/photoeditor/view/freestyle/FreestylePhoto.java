/*
 * Holds one photo placed on the freestyle board together with its matrix, bitmap and adjust
 * filter. Those three fields are package-private, so code in this package sets them directly.
 * Identity rests on the wrapped Photo alone.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.prisario.photoeditor.entity.Photo;

import photo.filter.base.Filter;

/** A photo placed freely on the freestyle board: its picture, where it sits (a matrix) and its own adjust filter. */
public class FreestylePhoto {
    private final Photo photo;
    final Matrix matrix = new Matrix();
    Bitmap bitmap;
    Filter adjustFilter;

    public FreestylePhoto(Context context, Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }

    public Filter getAdjustFilter() {
        return adjustFilter;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and the hash ignore the matrix, bitmap and filter. A lookup therefore finds the
        // wrapper by its photo even after the photo has been moved or filtered.
        return o instanceof FreestylePhoto && photo.equals(((FreestylePhoto) o).photo);
    }

    @Override
    public int hashCode() {
        return photo.hashCode();
    }
}
