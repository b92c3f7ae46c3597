/*
 * Stretches one outline drawn in the unit square into any rectangle, leaving the stored outline
 * untouched.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/** One cutout shape: an outline drawn in a 1 by 1 box, scaled to any bounds. */
public class ShapeEntity {
    private final Path unitPath;

    ShapeEntity(Path unitPath) {
        this.unitPath = unitPath;
    }

    /** The outline fitted into the bounds. */
    public Path getPath(RectF bounds) {
        Matrix matrix = new Matrix();
        matrix.setScale(bounds.width(), bounds.height());
        // Scale comes before the shift, so bounds (10, 20, 110, 70) send the unit corner (1, 1) to
        // (110, 70).
        matrix.postTranslate(bounds.left, bounds.top);
        Path path = new Path();
        unitPath.transform(matrix, path);
        return path;
    }
}
