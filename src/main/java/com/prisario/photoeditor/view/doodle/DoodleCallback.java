/*
 * Lets a DoodleView's owner act once the picture is fitted in the view, and again when the doodled
 * picture is saved.
 */
package com.prisario.photoeditor.view.doodle;

import android.graphics.Bitmap;

import doodle.Doodle;

/** Told when a DoodleView has laid out its picture and when it has saved the result. */
public interface DoodleCallback {
    void onReady(Doodle doodle);

    /** bitmap is the picture with the doodle; callback may be null. */
    void onSaved(Doodle doodle, Bitmap bitmap, Runnable callback);
}
