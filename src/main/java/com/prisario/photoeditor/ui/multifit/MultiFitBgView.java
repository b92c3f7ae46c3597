/*
 * Builds the background panel: a non-swiping ViewPager with blur, color and group tabs, linked to
 * a TabLayout. The three pages are created here and stored in pagerItems in a fixed order, 0 blur,
 * 1 color, 2 group. Every public method casts by that position, so reordering the list breaks them
 * all. The select and clear methods keep the three pages' highlights consistent, so only the page
 * that owns the current background type shows a selection. Sub-panels such as the image and matte
 * views call back into these methods when the user confirms.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.PagerItemsAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiFitBgView {
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<BasePagerItem> pagerItems;
    private List<String> titles;
    private View rootView;

    public MultiFitBgView(MultiFitActivity activity, MultiFitConfigure configure, MultiFitPanelContainer panelContainer) {
        rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.multiFitBg, null);
        // Consume touches so they don't reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The optional header area is hidden in this panel.
        rootView.findViewById(ResourceIds.bgOptionalView).setVisibility(View.GONE);
        tabLayout = rootView.findViewById(ResourceIds.tabLayout);
        viewPager = rootView.findViewById(ResourceIds.viewPager);

        MultiFitBgBlurPager multiFitBgBlurPager = new MultiFitBgBlurPager(activity, configure, this);
        MultiFitBgColorPager multiFitBgColorPager = new MultiFitBgColorPager(activity, configure, this, panelContainer);
        // The color and group pages also get the panel container so they can open their own
        // sub-panels.
        MultiFitBgGroupView groupView = new MultiFitBgGroupView(activity, configure, this, panelContainer);

        pagerItems = new ArrayList<>();
        pagerItems.add(multiFitBgBlurPager);
        pagerItems.add(multiFitBgColorPager);
        pagerItems.add(groupView);
        // Titles must line up one to one with pagerItems, since the adapter pairs them by
        // position.
        titles = new ArrayList<>();
        titles.add(activity.getString(StringRes.blur));
        titles.add(activity.getString(StringRes.color));
        titles.add(activity.getString(StringRes.groupTab));
        PagerItemsAdapter adapter = new PagerItemsAdapter(activity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so pages only change through tab taps or setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60), DensityUtils.dp2px(activity, 2)));
        ViewUtils.removeTabTooltips(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moving to any page other than blur deactivates the blur pager.
                if (position != 0) {
                    resetBlurPager();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The panel opens on the color tab rather than the first tab.
        viewPager.setCurrentItem(1);
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(rootView);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(rootView);
    }

    /**
     * Turns off the blur page's active state without changing the other pages.
     */
    public void resetBlurPager() {
        ((MultiFitBgBlurPager) pagerItems.get(0)).setActive(false);
    }

    /**
     * Passes the picked file to the blur page, then clears the color and group highlights because
     * blur is now the background.
     */
    public void onImageBlurPicked(String filePath) {
        ((MultiFitBgBlurPager) pagerItems.get(0)).onImageBlurPickBack(filePath);
        clearColorSelection();
    }

    /**
     * The group tab is made current before the group is opened, so the opened group is the one on
     * screen.
     */
    public void showGroup(String title) {
        viewPager.setCurrentItem(2);
        ((MultiFitBgGroupView) pagerItems.get(2)).openGroup(title);
    }

    public void clearBlurPager() {
        ((MultiFitBgBlurPager) pagerItems.get(0)).clear();
    }

    public void refreshGroupData() {
        ((MultiFitBgGroupView) pagerItems.get(2)).refreshData();
    }

    /**
     * Resets the blur page, marks black on the color page and clears the group highlight.
     */
    public void resetSelection() {
        ((MultiFitBgBlurPager) pagerItems.get(0)).refreshData();
        ((MultiFitBgColorPager) pagerItems.get(1)).setSelectBlackColor();
        ((MultiFitBgGroupView) pagerItems.get(2)).setSelectedIndex(-1);
    }

    /**
     * The blur page is left untouched here; only the color and group highlights are cleared.
     */
    public void clearColorSelection() {
        ((MultiFitBgColorPager) pagerItems.get(1)).setSelectView(null);
        ((MultiFitBgGroupView) pagerItems.get(2)).setSelectedIndex(-1);
    }

    /**
     * Each select method refreshes the blur page, sets the matching marker on the color page and
     * clears the group index.
     */
    public void selectSolidColor() {
        ((MultiFitBgBlurPager) pagerItems.get(0)).refreshData();
        ((MultiFitBgColorPager) pagerItems.get(1)).setSelectColor();
        ((MultiFitBgGroupView) pagerItems.get(2)).setSelectedIndex(-1);
    }

    public void selectGradientColor() {
        ((MultiFitBgBlurPager) pagerItems.get(0)).refreshData();
        ((MultiFitBgColorPager) pagerItems.get(1)).setSelectGradientColor();
        ((MultiFitBgGroupView) pagerItems.get(2)).setSelectedIndex(-1);
    }

    /**
     * The group item is the only highlight, so the color page's selected view is set to null.
     */
    public void selectGroupItem(int index) {
        ((MultiFitBgBlurPager) pagerItems.get(0)).refreshData();
        ((MultiFitBgColorPager) pagerItems.get(1)).setSelectView(null);
        ((MultiFitBgGroupView) pagerItems.get(2)).setSelectedIndex(index);
    }

    public void selectMatteColor() {
        ((MultiFitBgBlurPager) pagerItems.get(0)).refreshData();
        ((MultiFitBgColorPager) pagerItems.get(1)).setSelectMatteColor();
        ((MultiFitBgGroupView) pagerItems.get(2)).setSelectedIndex(-1);
    }

    public void selectWhiteColor() {
        ((MultiFitBgBlurPager) pagerItems.get(0)).refreshData();
        ((MultiFitBgColorPager) pagerItems.get(1)).setSelectWhiteColor();
        ((MultiFitBgGroupView) pagerItems.get(2)).setSelectedIndex(-1);
    }
}
