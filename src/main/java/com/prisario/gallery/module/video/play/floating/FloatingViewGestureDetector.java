/*
 * Turns raw touches on floating-window views into four callbacks. A platform GestureDetector
 * decides taps and long presses while the switch below tracks the finger itself to report drags as
 * whole-pixel screen deltas. The same instance can serve several views; the last touched view is
 * remembered so a tap confirmed later still names it.
 */
package com.prisario.gallery.module.video.play.floating;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Turns touches on the floating window's views into touch-down, long-press, single-tap and drag (raw pixel deltas) calls. */
public class FloatingViewGestureDetector implements View.OnTouchListener {
    private final GestureListener listener;
    private float lastX, lastY;
    /**
     * View of the latest touch; the single-tap callback fires only after the double-tap timeout,
     * so it reads this field rather than the event.
     */
    private View touched;
    private GestureDetector detector;

    /** Hears the gestures on a floating-window view. */
    public interface GestureListener {
        void onTouchDown();

        void onLongPress();

        void onDrag(View view, int dx, int dy);

        void onSingleTap(View view);
    }

    public FloatingViewGestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Created on the first touch because GestureDetector needs a Context, which only the
        // touched view supplies here.
        if (detector == null) {
            detector = new GestureDetector(v.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    listener.onSingleTap(touched);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    listener.onLongPress();
                }
            });
        }
        touched = v;
        // Every event goes to the detector before the drag tracking, so taps and long presses are
        // seen even when the finger also moves.
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the window itself moves during a drag,
                // which would shift view-relative coordinates.
                lastX = event.getRawX();
                lastY = event.getRawY();
                listener.onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are truncated to whole pixels; no call is made until the finger has moved
                // at least one pixel.
                int dx = (int) (event.getRawX() - lastX), dy = (int) (event.getRawY() - lastY);
                if (dx != 0 || dy != 0) {
                    // Advancing by the truncated delta, not resetting to the raw position, keeps
                    // the fraction for the next move: a 3.7 px move reports 3 and carries 0.7.
                    lastX += dx;
                    lastY += dy;
                    listener.onDrag(v, dx, dy);
                }
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps getting the whole gesture.
        return true;
    }
}
