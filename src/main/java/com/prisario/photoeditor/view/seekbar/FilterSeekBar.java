/*
 * Draws the same 0–100 track and thumb as SeekBar, with onDraw replaced to support two looks. Type
 * 1 with colours set paints the whole track as a horizontal gradient of those colours, with no
 * fill. Any other type, or no colours, draws the track plus a fill, which starts from the middle
 * when doubleOri is set. The caller picks colours, for example from getHueColors or
 * getColorTemperatureColors, and passes them to setGradientColor. Each setter then redraws.
 */
package com.prisario.photoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * The adjust seek bar: its fill may start from the middle (a two-sided value), and type 1 draws the
 * track as a colour gradient (hue, colour temperature) instead of the plain fill of type 0.
 */
public class FilterSeekBar extends SeekBar {
    private boolean doubleOri;
    private int type;
    private int[] gradientColors;

    public FilterSeekBar(Context context) {
        super(context);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDoubleOri(boolean doubleOri) {
        this.doubleOri = doubleOri;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setGradientColor(int[] colors) {
        this.gradientColors = colors;
        invalidate();
    }

    /**
     * Builds a new array on each call, so a caller may keep or change it.
     */
    public int[] getHueColors() {
        return new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    }

    public int[] getColorTemperatureColors() {
        return new int[]{0xFF3F7FFF, 0xFFFFFFFF, 0xFFFFA030};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        if (type == 1 && gradientColors != null) {
            // The shader runs from the x of progress 0 to the x of progress 100, spreading the
            // colours evenly over the thumb's range. CLAMP repeats the edge colours past the ends.
            trackPaint.setShader(new LinearGradient(progressX(0), 0, progressX(MAX), 0, gradientColors, null, Shader.TileMode.CLAMP));
            canvas.drawLine(progressX(0), cy, progressX(MAX), cy, trackPaint);
        } else {
            trackPaint.setShader(null);
            canvas.drawLine(progressX(0), cy, progressX(MAX), cy, trackPaint);
            // With doubleOri the fill runs from 50 to the progress, going left when the value is
            // below the middle: progress 20 fills from 50 back to 20.
            canvas.drawLine(progressX(doubleOri ? MAX / 2 : 0), cy, progressX(getProgress()), cy, progressPaint);
        }
        canvas.drawCircle(progressX(getProgress()), cy, thumbRadius(), thumbPaint);
    }
}
