package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker over the picture: the picture is fitted in the view like the editing views show it, and
 * dragging the ring reports the colour under its centre; lifting the finger ends the pick.
 */
public class ColorPickerView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix inverse = new Matrix();
    private Bitmap bitmap;
    private float x, y;
    private int color = Color.TRANSPARENT;
    private OnColorPickerChangeListener listener;

    public interface OnColorPickerChangeListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Puts the ring back at the centre and picks the colour there. */
    public void reset() {
        x = getWidth() / 2f;
        y = getHeight() / 2f;
        pick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        x = event.getX();
        y = event.getY();
        pick();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorPickerEnd();
        }
        return true;
    }

    private void pick() {
        color = Color.TRANSPARENT;
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            fit.invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            int px = (int) point[0], py = (int) point[1];
            if (px >= 0 && py >= 0 && px < bitmap.getWidth() && py < bitmap.getHeight()) {
                color = bitmap.getPixel(px, py);
            }
        }
        if (listener != null) {
            listener.onColorPicker(color);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 18 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(color);
        canvas.drawCircle(x, y, radius, fillPaint);
        canvas.drawCircle(x, y, radius, ringPaint);
    }
}
