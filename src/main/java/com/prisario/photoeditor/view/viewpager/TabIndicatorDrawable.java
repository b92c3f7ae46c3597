/*
 * Draws a TabLayout's selected-tab indicator as a fixed-size rounded bar, centred horizontally at
 * the bottom of whatever bounds it is given.
 */
package com.prisario.photoeditor.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A TabLayout's selected-tab indicator: a rounded bar of a fixed width and height centred under the tab.
 */
public class TabIndicatorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private final RectF rect = new RectF();

    /**
     * Width and height are in pixels; the bar colour is fixed here.
     */
    public TabIndicatorDrawable(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        paint.setColor(0xFFFF4081);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // Centred on the bounds and resting on their bottom edge. A corner radius of half the
        // height makes the ends fully round.
        float left = b.exactCenterX() - width / 2f;
        rect.set(left, b.bottom - height, left + width, b.bottom);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Reports the bar height as the drawable's own height, whatever the bounds.
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the bar covers only part of its bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
