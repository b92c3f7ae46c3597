/*
 * A one-method callback whose getBitmap supplies the picture at the moment a save asks for it.
 */
package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

/**
 * Hands the editor's finished picture to a save delegate when it asks.
 */
public interface EditorBitmapSource {
    Bitmap getBitmap();
}
