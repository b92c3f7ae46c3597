/*
 * Two stateless pens for DoodleView's strokes.
 */
package com.prisario.photoeditor.view.doodle;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import doodle.Doodle;
import doodle.DoodleItem;
import doodle.DoodlePen;

/** The built-in pens: BRUSH paints with the item's colour, ERASER paints the original picture back. */
public enum PenType implements DoodlePen {
    BRUSH, ERASER;

    @Override
    public DoodlePen copy() {
        // Enum constants hold no state, so every stroke can share the pen itself.
        return this;
    }

    @Override
    public void config(DoodleItem item, Paint paint) {
        if (this == ERASER) {
            // The picture sits at 0, 0 with no matrix, matching strokes in picture pixels, so the
            // stroke shows the untouched picture beneath it.
            paint.setShader(new BitmapShader(item.getDoodle().getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    public void drawHelpers(Canvas canvas, Doodle doodle) {
    }
}
