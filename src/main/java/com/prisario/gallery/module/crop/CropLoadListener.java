/*
 * Receives the outcome of MaxImageView.setImageUri, which MaxImageView delivers only on the main
 * thread.
 */
package com.prisario.gallery.module.crop;

/** Result of MaxImageView loading its picture. */
public interface CropLoadListener {
    void onLoadFailed();

    void onLoadSuccess();
}
