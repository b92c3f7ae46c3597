/*
 * Turns its inflated children into tabs. onFinishInflate gives each child a click handler that
 * reports its index, then selects the first tab. A tap only reports to the listener; moving the
 * selection takes a call to selectItem, which marks just the matching child selected.
 */
package com.prisario.photoeditor.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of tabs (its children): a tap reports the tab's index; the selected tab is marked selected. */
public class NavigationLayout extends LinearLayout {
    private OnNavigationClickListener listener;
    private int selectedIndex;

    public NavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // The index is captured per child so each handler reports its own position. Children
            // added after inflation get no handler.
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNavigationClick(index);
                }
            });
        }
        // Tab 0 starts selected; with no children this only stores the index.
        selectItem(0);
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void selectItem(int index) {
        // An out-of-range index is still stored, while every child is left unselected.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == index);
        }
    }
}
