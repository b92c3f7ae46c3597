/*
 * Compresses a bitmap to a file in one call, making the parent folder first.
 */
package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class BitmapUtils {

    /** Writes the bitmap in the format (quality 100), creating the folder; recycle frees it after. True when written. */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports whether it succeeded, and an IOException from opening or closing
            // the stream gives false.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // finally runs on every path, failure included, so after passing recycle true the
            // caller must not use the bitmap again.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
