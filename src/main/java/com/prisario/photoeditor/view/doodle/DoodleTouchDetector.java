/*
 * Keeps whether a two-finger gesture is running, along with the last finger spacing and midpoint.
 * From each event it chooses either one stroke call or one zoom step on its listener.
 */
package com.prisario.photoeditor.view.doodle;

import android.content.Context;
import android.view.MotionEvent;

/** Turns a DoodleView's touches into one-finger strokes and two-finger zoom for its gesture listener. */
public class DoodleTouchDetector {
    private final DoodleOnTouchGestureListener listener;
    private boolean scaling;
    private float lastDistance, lastFocusX, lastFocusY;

    public DoodleTouchDetector(Context context, DoodleOnTouchGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() > 1) {
            float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
            float distance = (float) Math.hypot(dx, dy);
            float focusX = (event.getX(0) + event.getX(1)) / 2, focusY = (event.getY(0) + event.getY(1)) / 2;
            // The first two-finger event cancels the stroke the first finger began, so that stroke
            // is not committed.
            if (!scaling) {
                scaling = true;
                listener.onScrollCancel();
            } else if (action == MotionEvent.ACTION_MOVE && lastDistance > 0) {
                listener.onScale(distance / lastDistance, focusX - lastFocusX, focusY - lastFocusY);
            }
            // After a finger lifts, the next spacing is measured afresh, so the zoom does not
            // jump.
            lastDistance = action == MotionEvent.ACTION_POINTER_UP ? 0 : distance;
            lastFocusX = focusX;
            lastFocusY = focusY;
            return true;
        }
        // After a zoom, a remaining single finger draws nothing until every finger is up.
        if (scaling) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scaling = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                listener.onScrollBegin(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onScroll(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                listener.onScrollEnd(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                listener.onScrollCancel();
                break;
        }
        return true;
    }
}
