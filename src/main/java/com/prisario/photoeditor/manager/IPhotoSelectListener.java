/*
 * Parcelable because the picker carries it across activities. onPhotosSelected gets the picker
 * activity itself, so the listener can start the next screen from it, along with the
 * original-photo flag, a type and the picked photos.
 */
package com.prisario.photoeditor.manager;

import android.os.Parcelable;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import java.util.List;

/**
 * Told the photos picked in {@link PhotoSelectActivity}; rides in the picker's params, so it is
 * Parcelable.
 */
public interface IPhotoSelectListener extends Parcelable {
    void onPhotosSelected(PhotoSelectActivity activity, boolean originalPhoto, int type, List<Photo> photos);
}
