/*
 * Wraps a picture, an optional placement matrix and the edge modes, and builds a fresh shader from
 * them for each stroke paint.
 */
package com.prisario.photoeditor.view.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A doodle colour made of a picture: strokes show the picture through a shader placed by the
 * matrix (picture coordinates), e.g. a shrunken copy blown up into mosaic cells, a blurred copy or a
 * repeated tile.
 */
public class PatternBrush {
    private final Bitmap bitmap;
    private final Matrix matrix;
    private final Shader.TileMode tileX, tileY;
    private float scale = 1f;

    public PatternBrush(Bitmap bitmap) {
        this(bitmap, null);
    }

    public PatternBrush(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public PatternBrush(Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        this.bitmap = bitmap;
        // A copy is kept, so later changes to the caller's matrix do not move the pattern.
        this.matrix = matrix == null ? null : new Matrix(matrix);
        this.tileX = tileX;
        this.tileY = tileY;
    }

    /** How many picture pixels one pattern pixel covers. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    void config(Paint paint) {
        // CLAMP, the default in both directions, stretches the edge pixels beyond the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, tileX, tileY);
        if (matrix != null) {
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
    }
}
