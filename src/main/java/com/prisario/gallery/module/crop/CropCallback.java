/*
 * Receives the outcome of MaxImageView.cropImage, on the thread that called it.
 */
package com.prisario.gallery.module.crop;

import android.graphics.Bitmap;

/** Result of MaxImageView cutting out the framed part. */
public interface CropCallback {
    void onCropFailed();

    void onCropSuccess(Bitmap bitmap);
}
