/*
 * A Glide bitmap transformation that rotates decoded bitmaps by a fixed angle and includes the
 * angle in the cache key.
 */
package app.imageload;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    private float degrees = 0;

    RotateTransformation(float degrees) {
        this.degrees = degrees;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Different angles give different disk cache keys; for example, 90 gives rotate90.0.
        messageDigest.update(getKey().getBytes());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Keeps the whole source and ignores outWidth/outHeight. At 90 degrees, a 400x300 bitmap
        // becomes 300x400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    public String getKey() {
        return "rotate" + degrees;
    }
}
