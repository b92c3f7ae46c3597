/*
 * Fills its bounds with a vertical gradient of black colors that carry only an alpha byte: alpha
 * 51 from the top down to midPoint pixels, then rising to 102 at the bottom. The shader is rebuilt
 * in onBoundsChange, so draw only paints the rectangle; alpha and color filter calls are ignored.
 */
package com.prisario.camera.activity.camera.bottom;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.math.MathUtils;

public class ShadeGradientDrawable extends Drawable {
    private final int midPoint;
    private final Paint fillPaint;

    public ShadeGradientDrawable(int pixelPoint) {
        midPoint = pixelPoint;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds are skipped, which also avoids dividing by a zero height.
        if (!bounds.isEmpty()) {
            int[] gradientColors = new int[]{51 << 24, 51 << 24, 102 << 24};
            // The middle stop is midPoint over height, clamped to 0..1; for example, 60 px in a
            // 200 px bounds gives 0.3.
            float[] gradientPoints = new float[]{0, MathUtils.clamp((float) midPoint / bounds.height(), 0f, 1f), 1f};
            fillPaint.setShader(new LinearGradient(
                    bounds.centerX(), bounds.top, bounds.centerX(), bounds.bottom,
                    gradientColors, gradientPoints, Shader.TileMode.CLAMP));
        }
    }
}
