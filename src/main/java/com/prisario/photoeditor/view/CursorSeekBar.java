package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A ruler-like seek bar for an angle from -45 to 45: ticks slide under a fixed centre cursor. */
public class CursorSeekBar extends View {

    private static final float MAX = 45f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private float lastX;
    private OnCursorChangeListener listener;

    public CursorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setListener(OnCursorChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(float progress, boolean fromUser) {
        this.progress = Math.max(-MAX, Math.min(MAX, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    private float step() {
        return getWidth() / (2 * MAX + 10);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (listener != null) listener.onStartTrackingTouch(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (step() > 0) setProgress(progress - (event.getX() - lastX) / step(), true);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, h = getHeight(), step = step();
        for (int i = (int) -MAX; i <= MAX; i++) {
            float x = cx + (i - progress) * step;
            float len = i % 5 == 0 ? h / 2 : h / 4;
            paint.setAlpha(i % 5 == 0 ? 255 : 128);
            canvas.drawLine(x, (h - len) / 2, x, (h + len) / 2, paint);
        }
        paint.setAlpha(255);
        canvas.drawLine(cx, 0, cx, h, paint);
    }

    public interface OnCursorChangeListener {
        void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(CursorSeekBar seekBar);

        void onStopTrackingTouch(CursorSeekBar seekBar);
    }
}
