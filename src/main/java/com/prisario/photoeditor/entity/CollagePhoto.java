/*
 * Pairs a picked Photo with the path the collage reads it from. That path starts at the photo's
 * own data path and can be replaced through setRealPath. Equality follows the wrapped photo, so
 * two wrappers of one photo match whatever their real paths are.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;

/** A photo placed in a collage: the picked photo and the file it is read from (an edited copy once painted or cropped). */
public class CollagePhoto {
    private final Photo photo;
    private String realPath;

    public CollagePhoto(Context context, Photo photo) {
        this.photo = photo;
        // Starts as the original file path until setRealPath points it elsewhere.
        this.realPath = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CollagePhoto && photo.equals(((CollagePhoto) o).photo);
    }

    @Override
    public int hashCode() {
        return photo.hashCode();
    }
}
