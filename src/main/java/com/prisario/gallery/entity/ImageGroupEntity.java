/*
 * Holds a header title and the images listed under it. The list starts empty, and setImages keeps
 * the caller's own list rather than a copy.
 */
package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/** A titled run of images: one date or one album in a sectioned list. */
public class ImageGroupEntity {
    private String title;
    private List<ImageEntity> images = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<ImageEntity> getImages() { return images; }
    public void setImages(List<ImageEntity> images) { this.images = images; }
}
