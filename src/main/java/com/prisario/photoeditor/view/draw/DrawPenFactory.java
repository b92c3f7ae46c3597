/*
 * Builds a fresh set of pen objects on every call, in a fixed order so callers can pick a pen by
 * its position.
 */
package com.prisario.photoeditor.view.draw;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import app.brush.ArrowBrush;
import app.brush.Brush;
import app.brush.DashedBrush;
import app.brush.GlowBrush;
import app.brush.LineBrush;
import app.brush.OvalBrush;
import app.brush.SmoothBrush;
import app.brush.StampBrush;

/** The draw tool's pens in the order of the pen icons. */
public class DrawPenFactory {

    public static List<Brush> createPens(Context context) {
        // Arrays.asList gives a fixed-size list: set works, but add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(new SmoothBrush(context), new GlowBrush(context), new DashedBrush(context),
                new LineBrush(context), new ArrowBrush(context), new OvalBrush(context), new StampBrush(context));
    }
}
