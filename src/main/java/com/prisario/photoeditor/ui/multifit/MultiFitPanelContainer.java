/*
 * Hosts panel views inside a single ViewGroup and closes them on demand, calling the recorded back
 * handler first.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.view.ViewGroup;

import handler.BackPressHandler;

public class MultiFitPanelContainer {
    private ViewGroup container;
    private BackPressHandler backListener;

    public MultiFitPanelContainer(ViewGroup container) {
        this.container = container;
    }

    public void show(BackPressHandler listener, View content) {
        backListener = listener;
        container.addView(content);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when nothing is shown, leaving the back press to the caller; only child 0 is
     * removed.
     */
    public boolean dismiss() {
        View view = container.getChildAt(0);
        if (view != null) {
            if (backListener != null) {
                backListener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(view);
            return true;
        }
        return false;
    }
}
