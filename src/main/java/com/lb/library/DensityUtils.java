/*
 * Converts sizes through the display metrics and places text by the Paint's font metrics.
 */
package com.lb.library;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels and measures text drawn with a Paint.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // applyDimension multiplies by the display density, and rounding gives the nearest pixel.
        // For example, 10dp at density 2.75 is 27.5, which becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        // Sp also scales with the user's font-size setting, so the result changes when that
        // setting does.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Height of one line of text, from the top to the bottom of the font metrics.
     */
    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative (above the baseline) and bottom is positive, so bottom - top is the full
        // height. Ceil keeps the text from being cut off. For example, top -22.3 and bottom 5.9
        // give 28.2, then 29.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Baseline for a line of text whose top edge is at {@code top}.
     */
    public static float getTextBaseline(Paint paint, float top) {
        // Subtracting the negative top moves the baseline down: a top edge at 100 with fm.top
        // -22.3 gives a baseline of 122.3.
        return top - paint.getFontMetrics().top;
    }
}
