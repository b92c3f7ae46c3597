/*
 * Lets the selected-photo strip read the picker's current list and report which row's remove
 * button was tapped.
 */
package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * The picker's side of the strip of selected photos: the live list, and a row's remove button.
 */
public interface PhotoSelectCallback {
    List<Photo> getSelectedPhotos();

    void onRemoveClick(int position);
}
