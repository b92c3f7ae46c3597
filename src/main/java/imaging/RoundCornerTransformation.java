/*
 * Rounds the corners of a Glide bitmap and folds the radius into Glide's cache keys, so results
 * for different radii never share a cache entry.
 */
package imaging;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Glide transformation that rounds a bitmap's corners by a radius in pixels. */
public class RoundCornerTransformation extends BitmapTransformation {
    private static final byte[] ID = "imaging.RoundCornerTransformation".getBytes(StandardCharsets.UTF_8);
    private final int radius;

    public RoundCornerTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored, so only the radius shapes the result;
        // the pool is passed on to TransformationUtils.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius follows the class id as four big-endian bytes, so radius 8 adds 00 00 00 08
        // and a different radius gives a different disk key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    public boolean equals(Object o) {
        // Matches the disk key: two instances with the same radius count as the same
        // transformation to Glide's memory cache.
        return o instanceof RoundCornerTransformation && ((RoundCornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * RoundCornerTransformation.class.hashCode() + radius;
    }
}
