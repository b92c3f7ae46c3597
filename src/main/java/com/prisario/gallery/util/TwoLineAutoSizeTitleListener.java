/*
 * A one-time pre-draw listener that lets a Toolbar's title wrap onto two lines and shrink slightly
 * to fit. It finds the title view through ToolbarTitleUtils, removes itself first so it runs once,
 * and skips that frame so the new sizing is laid out before drawing. Sizing errors from
 * TextViewCompat are logged and leave the title as it was.
 */
package com.prisario.gallery.util;

import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;

import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;

class TwoLineAutoSizeTitleListener implements ViewTreeObserver.OnPreDrawListener {
    final Toolbar toolbar;

    TwoLineAutoSizeTitleListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onPreDraw() {
        // Runs only once; returning false skips the current frame so it is laid out again with the
        // new sizing.
        this.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
        TextView textView = ToolbarTitleUtils.getTitleView(this.toolbar);
        if (textView != null) {
            // Lifts the single-line limit, so the title may wrap, but only to two lines.
            textView.setSingleLine(false);
            textView.setMaxLines(2);
            int autoSizeMinTextSize = TextViewCompat.getAutoSizeMinTextSize(textView);
            // When no auto-size minimum is set, the current text size becomes the upper bound.
            if (autoSizeMinTextSize <= 0) {
                autoSizeMinTextSize = (int) textView.getTextSize();
            }
            // One step is 2dp in pixels, and it is also the total amount the text may shrink.
            int step = DensityUtils.dp2px(this.toolbar.getContext(), 2.0f);
            try {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                // Text can shrink by one step, 2dp, in half-step increments. Example: 20px with a
                // step of 6px gives a range of 14 to 20 px with 3px granularity.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, autoSizeMinTextSize - step, autoSizeMinTextSize, step / 2, 0);
                // Each line is made exactly as tall as the text size, which keeps two lines
                // compact in the toolbar.
                TextViewCompat.setLineHeight(textView, (int) textView.getTextSize());
            } catch (Exception e) {
                DebugConfig.logError("ToolbarUtils", e);
            }
        }
        return false;
    }
}
