package com.prisario.photoeditor.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/** Reads scale, rotation and offsets back out of a transform matrix. */
public class MatrixUtils {
    public static float getScale(Matrix matrix) {
        float[] v = values(matrix);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    /** Degrees in (-180, 180]. */
    public static float getRotation(Matrix matrix) {
        float[] v = values(matrix);
        return (float) Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /** How far the rect's left edge is moved by the matrix. */
    public static float getOffsetX(Matrix matrix, RectF rect) {
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        return mapped.left - rect.left;
    }

    public static float getOffsetY(Matrix matrix, RectF rect) {
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        return mapped.top - rect.top;
    }

    private static float[] values(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }
}
