/*
 * Turns the raw touch stream into pressed and released reports and keeps the view's own pressed
 * state in step with them.
 */
package com.prisario.camera.model.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/** The compare button: reports when a finger goes down on it and when it lifts. */
public class TouchStateImageView extends AppCompatImageView {

    /** Hears the pressed state of the button. */
    public interface OnTouchStateChangedListener {
        void onTouchStateChanged(boolean pressed);
    }

    private OnTouchStateChangedListener mListener;

    public TouchStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchStateChangedListener(OnTouchStateChangedListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index; a second finger gives ACTION_POINTER_DOWN,
        // which reports nothing.
        int action = event.getActionMasked();
        if (mListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                mListener.onTouchStateChanged(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mListener.onTouchStateChanged(false);
            }
        }
        // Set on every event: down and move keep it pressed, and any other action, such as up,
        // clears it.
        setPressed(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        // Returning true claims the whole gesture, so later move and up events reach this view
        // even without a click listener.
        return true;
    }
}
