/*
 * Turns multi-pointer touch events into scale begin, step and end callbacks. onTouchEvent measures
 * the focus and span of the pointers still down. The first measured event fixes the initial span.
 * A later event starts the gesture once the span is at least minSpan and has moved past the slop.
 * From then on, each ACTION_MOVE updates the current span, and getScaleFactor gives its ratio to
 * the previous accepted span. A new pointer, fewer than two pointers, or the touch ending stops
 * any running scale and clears the initial span.
 */
package com.prisario.photoeditor.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch detector with settable span slop and minimum span (the platform detector keeps both fixed).
 * The span is the mean distance of the pointers from their focus; a scale starts once it has moved by more
 * than the slop from where the pinch began, and each step reports current span / previous span.
 */
public class ScaleGestureDetector {

    public interface OnScaleGestureListener {
        boolean onScale(ScaleGestureDetector detector);

        boolean onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    private final OnScaleGestureListener listener;
    private boolean quickScaleEnabled;
    private float spanSlop;
    private float minSpan;
    private boolean inProgress;
    private float initialSpan, currentSpan, previousSpan;

    public ScaleGestureDetector(Context context, OnScaleGestureListener listener) {
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        // Both defaults are in pixels, 16 dp and 27 dp, so 48 and 81 px at density 3.
        spanSlop = 16 * density;
        minSpan = 27 * density;
    }

    /** Double-tap-and-drag scaling is not offered by this detector; only its switch is kept. */
    public void setQuickScaleEnabled(boolean enabled) {
        quickScaleEnabled = enabled;
    }

    public void setSpanSlop(float spanSlop) {
        this.spanSlop = spanSlop;
    }

    public void setMinSpan(float minSpan) {
        this.minSpan = minSpan;
    }

    public float getScaleFactor() {
        // Until a span has been measured the factor is 1 rather than a division by zero.
        return previousSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean ending = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the event still lists the lifting pointer. Its index is therefore
        // skipped in both sums, and the count is lowered by one.
        int skip = pointerUp ? event.getActionIndex() : -1;
        int count = event.getPointerCount() - (pointerUp ? 1 : 0);
        // A new pointer shifts the focus and span, so a running scale ends and a fresh initial
        // span is taken from this same event. Ending events, and events with fewer than two
        // pointers, stop here instead.
        if (ending || count < 2 || action == MotionEvent.ACTION_POINTER_DOWN) {
            if (inProgress) {
                listener.onScaleEnd(this);
                inProgress = false;
            }
            initialSpan = 0;
            if (ending || count < 2) return true;
        }
        float sumX = 0, sumY = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        float focusX = sumX / count, focusY = sumY / count, dev = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            dev += (float) Math.hypot(event.getX(i) - focusX, event.getY(i) - focusY);
        }
        // The mean distance from the focus, doubled: two fingers 200 px apart are each 100 px from
        // the focus, which gives a span of 200.
        float span = dev / count * 2;
        if (initialSpan == 0) {
            initialSpan = previousSpan = currentSpan = span;
            return true;
        }
        // Previous and current are set to the same span so the first factor is 1. The gesture runs
        // only if the listener's onScaleBegin returns true.
        if (!inProgress && span >= minSpan && Math.abs(span - initialSpan) > spanSlop) {
            previousSpan = currentSpan = span;
            inProgress = listener.onScaleBegin(this);
            return true;
        }
        if (inProgress && action == MotionEvent.ACTION_MOVE) {
            currentSpan = span;
            // If the listener returns false, previousSpan is kept, so the next factor still
            // measures from the last accepted span.
            if (listener.onScale(this)) previousSpan = currentSpan;
        }
        return true;
    }
}
