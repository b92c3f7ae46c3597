/*
 * Shows a content view in a touch-consuming overlay container and removes it again on dismiss,
 * first calling the handler that was passed to show.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import handler.BackPressHandler;

public class FitThreeLevelView {

    private FrameLayout container;
    private BackPressHandler listener;

    public FitThreeLevelView(FrameLayout container) {
        this.container = container;
        // Consumes every touch, so views underneath never receive one, even through empty parts of
        // the overlay.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Each call adds another child, but dismiss only removes the child at index 0.
     */
    public void show(BackPressHandler listener, View mContentView) {
        this.listener = listener;
        this.container.addView(mContentView);
        this.container.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when the container is empty, so the caller can handle back itself. The handler
     * stays set after dismiss.
     */
    public boolean dismiss() {
        View childAt = this.container.getChildAt(0);
        if (childAt != null) {
            if (this.listener != null) {
                this.listener.onBackPressed();
            }
            this.container.setVisibility(View.GONE);
            this.container.removeView(childAt);
            return true;
        }
        return false;
    }
}
