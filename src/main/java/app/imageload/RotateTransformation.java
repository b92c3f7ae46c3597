package app.imageload;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class RotateTransformation extends o1.f_2 {

    private float degrees = 0;

    RotateTransformation(float degrees) {
        this.degrees = degrees;
    }

    @Override
    public void b(@NonNull MessageDigest messageDigest) {
        // The key folds in the degrees, so cached results for different rotations are kept apart.
        messageDigest.update(getKey().getBytes());
    }

    @Override
    protected Bitmap c(@NonNull i1.e_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotates the whole source and ignores outWidth and outHeight; with filtering on, angles
        // that are not multiples of 90 enlarge the bitmap.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    public String getKey() {
        return "rotate" + degrees;
    }
}
