/*
 * Holds the slot into which sub-menus are pushed, showing it when a view is added and hiding it
 * again on dismiss.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewGroup;

import handler.BackPressHandler;

public class CollageMenuContainer {
    private ViewGroup container;
    private BackPressHandler listener;

    public CollageMenuContainer(ViewGroup container) {
        this.container = container;
    }

    public void show(BackPressHandler listener, View menu) {
        this.listener = listener;
        container.addView(menu);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the child at index 0, notifies the handler from the latest show, and hides the
     * container; returns false when empty so callers fall back to their own back handling.
     */
    public boolean dismissTop() {
        View topView = container.getChildAt(0);
        if (topView != null) {
            if (listener != null) {
                listener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(topView);
            return true;
        }
        return false;
    }
}
