/*
 * Lets the owner set up each tab as it is added. addTab is the one place every tab passes through,
 * including those built by setupWithViewPager, so a strategy set there sees them all.
 */
package com.lfj.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * A TabLayout that lets a strategy set up every tab as it is added, also the tabs that
 * setupWithViewPager makes from the pager's titles.
 */
public class ExtendTabLayout extends TabLayout {
    private TabConfigurationStrategy strategy;

    /** Sets up one tab (custom view, colours) for its position. */
    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull Tab tab, int position);
    }

    public ExtendTabLayout(Context context) {
        super(context);
    }

    public ExtendTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabConfigurationStrategy(TabConfigurationStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // Runs before super.addTab, so the tab is configured before it is placed. Tabs added
        // before setTabConfigurationStrategy are never configured, and position is the index the
        // tab is inserted at.
        if (strategy != null) {
            strategy.onConfigureTab(tab, position);
        }
        super.addTab(tab, position, setSelected);
    }
}
