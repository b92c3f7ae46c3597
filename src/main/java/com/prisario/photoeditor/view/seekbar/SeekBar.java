/*
 * A custom horizontal slider. progressX maps a value to an x inside a margin of one thumb radius,
 * and onTouchEvent maps a touch x back to a value with the inverse formula, so the thumb centre
 * follows the finger. Every change goes through the private setProgress, which clamps the value,
 * redraws and tells the listener whether the change came from a touch. Subclasses reuse the
 * paints, MAX and the geometry helpers in their own onDraw.
 */
package com.prisario.photoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The editor's horizontal seek bar, progress 0 to 100: a track, the filled part and a round thumb;
 * drags report to a {@link SeekBarChangeListener}.
 */
public class SeekBar extends View {
    protected static final int MAX = 100;
    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SeekBarChangeListener listener;
    private int progress;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0x66FFFFFF);
        // Track and fill strokes are 2 dp wide, with round caps on the line ends.
        trackPaint.setStrokeWidth(2 * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFFFFFF);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(0xFFFFFFFF);
    }

    public void setOnSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /** Clamped to 0..100; the listener hears it as not from the user. */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        // Values outside the range are clamped, so 130 becomes 100, and a touch past either end
        // pins the thumb there.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
        if (listener != null) {
            // The listener hears every call, even when the value has not changed.
            listener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    protected float thumbRadius() {
        // The thumb's diameter is half the view's height.
        return getHeight() / 4f;
    }

    protected float progressX(int value) {
        float r = thumbRadius();
        // On a bar 400 px wide and 40 px high, r is 10, so 0 maps to 10, 100 to 390 and 50 to 200.
        return r + (getWidth() - 2 * r) * value / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(progressX(0), cy, progressX(MAX), cy, trackPaint);
        canvas.drawLine(progressX(0), cy, progressX(progress), cy, progressPaint);
        canvas.drawCircle(progressX(progress), cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float r = thumbRadius();
        // This is the inverse of progressX: x 200 on that bar gives (200 − 10) × 100 / 380 = 50.
        // The divisor is kept at 1 or more, so a view no wider than the thumb does not divide by
        // zero.
        int value = Math.round((event.getX() - r) * MAX / Math.max(1f, getWidth() - 2 * r));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Start is reported before the first value, so a listener sees start, then
                // changes, then stop.
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                // Extra pointers and any other actions fall back to View's own handling.
                return super.onTouchEvent(event);
        }
    }
}
