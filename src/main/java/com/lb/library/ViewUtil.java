/*
 * Thin wrappers over View setters, plus two helpers with logic. One walks a view tree to set the
 * enabled state, and its Filter can skip single views but never whole subtrees. The other runs an
 * action once the view has been laid out.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers: visibility, enabled and selected state, background, layout direction.
 */
public class ViewUtil {

    /**
     * Decides which views a recursive walk leaves out.
     */
    public interface Filter<T> {
        /** @return true to leave {@code t} out */
        boolean filter(T t);
    }

    public static void setGone(View view, boolean gone) {
        // GONE frees the view's space in the layout, while setInvisible below keeps the space.
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setInvisible(View view, boolean invisible) {
        view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public static void setSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Sets the enabled state of a view and all its descendants, except those the filter leaves out
     * (their children are still visited).
     */
    public static void setEnabledRecursively(View view, boolean enabled, Filter<View> filter) {
        // A null filter means every view is changed.
        if (filter == null || !filter.filter(view)) {
            view.setEnabled(enabled);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Goes depth-first, parent before children. A skipped group's children are still
            // changed, so to spare a whole subtree the filter must return true for every view in
            // it.
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledRecursively(group.getChildAt(i), enabled, filter);
            }
        }
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Runs the action now if the view has been laid out, else after its next layout.
     */
    public static void runWhenLaidOut(final View view, final Runnable action) {
        // isLaidOut is true once the view has been through at least one layout since it was last
        // attached.
        if (view.isLaidOut()) {
            action.run();
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // The listener removes itself before running, so the action runs once and not on
                // every later layout.
                v.removeOnLayoutChangeListener(this);
                action.run();
            }
        });
    }
}
