/*
 * Wraps the FrameLayout that hosts a sliding menu: show and hide toggle its visibility,
 * setLayoutParams slides it by rewriting its bottom margin, and addView and removeView swap its
 * single child. The public show flag is kept for callers, and this class never reads or writes it.
 */
package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame a menu slides in: holds one menu view, its shown flag, and its bottom offset.
 */
public class MenuContainer {
    private final FrameLayout container;
    /** True from the start of a slide-in until the start of a slide-out. */
    public boolean show;

    public MenuContainer(FrameLayout container) {
        this.container = container;
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * Moves the container by its bottom margin: minus the menu height is out of sight, 0 is in place.
     */
    public void setLayoutParams(int offset) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Only margin params carry a bottom margin, so with any other params the call does
        // nothing.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = offset;
            container.setLayoutParams(params);
        }
    }

    public void addView(View view, int height) {
        // A view may have only one parent, so it is detached from any earlier one first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void removeView() {
        container.removeAllViews();
    }
}
