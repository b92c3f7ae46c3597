/*
 * Builds ColorStateLists whose state rows are matched from the top, with the first match winning.
 * It also exposes state arrays for callers that set drawable states themselves.
 */
package com.lb.library;

import android.content.res.ColorStateList;

/**
 * Colour state lists built from two colours, and the drawable state sets the views set by hand.
 */
public class ColorUtil2 {

    public static final int[] ENABLED_STATE = {android.R.attr.state_enabled};
    /**
     * A negative attribute id means the state must be absent, so this set matches any view that is
     * not enabled.
     */
    public static final int[] DISABLED_STATE = {-android.R.attr.state_enabled};
    public static final int[] PRESSED_STATE = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE = {android.R.attr.state_enabled, android.R.attr.state_selected};
    public static final int[] UNSELECTED_STATE = {android.R.attr.state_enabled, -android.R.attr.state_selected};

    /**
     * The active colour while pressed, selected or checked, the normal colour otherwise.
     */
    public static ColorStateList createColorStateList(int normal, int active) {
        // Rows are checked in order and the first match wins. The empty row matches everything, so
        // it must come last and gives normal only when no earlier row matched. For example, a view
        // that is checked but not pressed gets active from the third row.
        return new ColorStateList(new int[][]{
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {android.R.attr.state_checked},
                {}
        }, new int[]{active, active, active, normal});
    }

    /**
     * The dimmed colour while disabled, the normal colour otherwise.
     */
    public static ColorStateList createDimmedColorList(int normal, int dimmed) {
        // A disabled view matches the first row and gets dimmed; every other view falls through to
        // the empty row.
        return new ColorStateList(new int[][]{DISABLED_STATE, {}}, new int[]{dimmed, normal});
    }
}
