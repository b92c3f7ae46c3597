package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/** A round swatch of a gradient; the orientation is an index into GradientDrawable.Orientation. */
public class ColorGradientButton extends View {
    private final GradientDrawable drawable = new GradientDrawable();

    public ColorGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable.setShape(GradientDrawable.OVAL);
    }

    public void setOrientation(int orientation) {
        drawable.setOrientation(GradientDrawable.Orientation.values()[orientation]);
        invalidate();
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
