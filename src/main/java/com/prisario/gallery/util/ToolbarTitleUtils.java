/*
 * Locates the title TextView among a Toolbar's direct children by comparing texts, for the title
 * listeners that restyle it.
 */
package com.prisario.gallery.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/** Finds the TextView a Toolbar shows its title in. */
final class ToolbarTitleUtils {
    private ToolbarTitleUtils() {
    }

    /** The toolbar's child TextView that shows its title, or null when it shows none. */
    static TextView getTitleView(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Matches on text, so the first child in child order whose text equals the title wins,
            // even if another TextView shows the same words.
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), toolbar.getTitle())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
