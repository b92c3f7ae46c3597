/*
 * Turns a Toolbar's title into a one-time scrolling marquee once the toolbar is about to draw,
 * finding the title view through ToolbarTitleUtils.
 */
package com.prisario.gallery.util;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

/**
 * Marquee Toolbar滚动字幕
 */
class MarqueeTitleListener implements ViewTreeObserver.OnPreDrawListener {
    final Toolbar toolbar;

    MarqueeTitleListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onPreDraw() {
        // Runs only once: it removes itself before touching the view.
        this.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        TextView textView = ToolbarTitleUtils.getTitleView(this.toolbar);
        if (textView != null) {
            textView.setHorizontallyScrolling(true);
            // The title scrolls across only once and then stops.
            textView.setMarqueeRepeatLimit(1);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A TextView only runs its marquee while selected or focused, so without this the text
            // would stay still.
            textView.setSelected(true);
        }
        // Returning false cancels this frame, so the next frame is drawn with the marquee applied.
        return false;
    }
}
