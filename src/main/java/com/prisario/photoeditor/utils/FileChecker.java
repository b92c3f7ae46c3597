package com.prisario.photoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lb.library.ToastUtil;

import java.io.File;

import photo.camera.beauty.makeup.camera.R;

/**
 * Checks a picked photo before an editor takes it, and scales bitmaps down to a bound.
 */
public class FileChecker {

    /** True for an existing, non-empty picture file; otherwise tells the user and answers false. */
    public static boolean isValidFile(Context context, String path) {
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile() && file.length() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                return true;
            }
        }
        ToastUtil.show(context, R.string.editor_photo_invalid);
        return false;
    }

    /** The bitmap scaled down, keeping its ratio, to fit maxWidth x maxHeight; a fitting one is returned as is. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
