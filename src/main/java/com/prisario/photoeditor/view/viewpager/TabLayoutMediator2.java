/*
 * Wraps material's TabLayoutMediator so callers pass the editor's TabConfigurator; tabs appear
 * once attach is called.
 */
package com.prisario.photoeditor.view.viewpager;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Links a TabLayout to a ViewPager2 (material's TabLayoutMediator) with the editor's tab configurator.
 */
public class TabLayoutMediator2 {
    private final TabLayoutMediator mediator;

    /** Sets up each tab (title, custom view) for its page position. */
    public interface TabConfigurator {
        /**
         * Called for each page position as the tabs are built.
         */
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }

    public TabLayoutMediator2(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurator configurator) {
        // The method reference adapts the interface to the mediator's own configuration strategy.
        mediator = new TabLayoutMediator(tabLayout, viewPager, configurator::onConfigureTab);
    }

    /**
     * Builds the tabs and keeps them in step with the pager; the ViewPager2 needs its adapter set
     * before this call.
     */
    public void attach() {
        mediator.attach();
    }
}
