package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A centred dot showing the pen's width while its size is dragged. */
public class DoodlePenPreviewView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;
    private int progress = -1;

    public DoodlePenPreviewView(Context context) {
        this(context, null);
    }

    public DoodlePenPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 0, 0, Color.GRAY);
    }

    /** The dot's diameter in pixels. */
    public void setPaintStrokeWidth(float width) {
        strokeWidth = width;
        progress = -1;
        invalidate();
    }

    /** The dot's diameter as a share of the view: progress 0..100 maps to 10%..60%. */
    public void setPaintStrokeProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float diameter = progress >= 0 ? Math.min(getWidth(), getHeight()) * (0.1f + progress / 200f) : strokeWidth;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, diameter / 2f, paint);
    }
}
