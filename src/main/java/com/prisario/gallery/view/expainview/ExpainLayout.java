/*
 * A vertical layout that pairs the picture grid with a centered text line giving the total item
 * count. The summary is built in the constructor but only joins the layout when showBottom places
 * it above or below the grid. refreshData updates its text, and it shows only while enabled and
 * the total is above zero.
 */
package com.prisario.gallery.view.expainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import photo.camera.beauty.makeup.camera.R;

/** Column holding the picture grid and a one-line summary of how many items it shows, at its top or bottom end. */
public class ExpainLayout extends LinearLayout {

    private final TextView summary;
    private View childView;
    private boolean expainEnabled = true;

    public ExpainLayout(Context context) {
        this(context, null);
    }

    public ExpainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        summary = new TextView(context);
        summary.setId(R.id.expain_summary);
        summary.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 8);
        summary.setPadding(padding, padding, padding, padding);
        // Hidden and not yet added; refreshData changes nothing on screen until showBottom has
        // placed it.
        summary.setVisibility(GONE);
    }

    public void setChildView(View child) {
        childView = child;
    }

    /** The grid shows {@code first} plus {@code second} items. */
    public void refreshData(int first, int second) {
        int total = first + second;
        summary.setText(getResources().getString(R.string.expain_item_count, total));
        // A count of zero hides the line, and so does a disabled summary, whatever the count.
        summary.setVisibility(expainEnabled && total > 0 ? VISIBLE : GONE);
    }

    /** Puts the summary below the grid, or above it when false. */
    public void showBottom(boolean bottom) {
        // A view can have only one parent, so it is removed before being added again at the new
        // end.
        if (summary.getParent() != null) removeView(summary);
        if (bottom) {
            addView(summary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            // Index 0 puts the summary before the grid, so it sits above it.
            addView(summary, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setExpainEnabled(boolean enabled) {
        expainEnabled = enabled;
        // Disabling hides the line at once; enabling again waits for the next refreshData to show
        // it.
        if (!enabled) summary.setVisibility(GONE);
    }

    /** Lays the grid out again after a configuration change. */
    public void regainView() {
        if (childView != null) childView.requestLayout();
        requestLayout();
    }
}
