/*
 * Shows a short-lived hint: each call replaces the text and restarts a hide timer, which runs as a
 * task posted to the view's own handler.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A hint text over the preview that hides itself after a while. */
public class AutoDismissTextView extends AppCompatTextView {
    /**
     * One shared task, so removeCallbacks cancels exactly the pending hide.
     */
    private final Runnable mDismissTask = this::dismiss;

    public AutoDismissTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows {@code text}; with a positive {@code duration} (ms) it hides again after that time, with 0 it stays. */
    public void setTextAndShow(String text, long duration) {
        // Cancels an earlier timer so an older hint cannot hide this one early.
        removeCallbacks(mDismissTask);
        setText(text);
        setVisibility(VISIBLE);
        if (duration > 0) {
            postDelayed(mDismissTask, duration);
        }
    }

    public void dismiss() {
        removeCallbacks(mDismissTask);
        setVisibility(GONE);
    }

    /** Hides the view only while it shows {@code text}, so a newer hint stays. */
    public void dismissByText(String text) {
        // TextUtils.equals compares character contents, so the CharSequence from getText matches
        // an equal String.
        if (TextUtils.equals(getText(), text)) {
            dismiss();
        }
    }
}
