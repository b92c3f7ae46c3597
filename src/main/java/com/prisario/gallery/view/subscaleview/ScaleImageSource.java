/*
 * Immutable holder with one field filled by each factory; ScaleImageView.setImage uses the bitmap
 * when present and otherwise decodes the path.
 */
package com.prisario.gallery.view.subscaleview;

import android.graphics.Bitmap;

/** What a ScaleImageView shows: a file path (decoded by the view) or a bitmap already decoded. */
public class ScaleImageSource {
    final String path;
    final Bitmap bitmap;

    private ScaleImageSource(String path, Bitmap bitmap) {
        this.path = path;
        this.bitmap = bitmap;
    }

    public static ScaleImageSource fromPath(String path) {
        return new ScaleImageSource(path, null);
    }

    public static ScaleImageSource fromBitmap(Bitmap bitmap) {
        return new ScaleImageSource(null, bitmap);
    }
}
