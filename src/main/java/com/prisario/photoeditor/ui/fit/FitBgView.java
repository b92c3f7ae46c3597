/*
 * Hosts the background options of the fit editor: a TabLayout bound to a non-swiping ViewPager
 * with blur, color and image pages, in that fixed order. Other code reaches the pages only through
 * this class, and its methods cast pages by index, so indices 0, 1 and 2 must stay blur, color and
 * image. Each select method refreshes the blur page, sets the matching choice on the color page
 * and clears or sets the image-group highlight, so only one kind of background shows as chosen.
 * Changing tabs turns the color pickers off.
 */
package com.prisario.photoeditor.ui.fit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.PagerItemsAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FitBgView {

    private PhotoEditorActivity activity;

    private TabLayout tabLayout;
    /**
     * Holds one title per page, in the same order as pages.
     */
    private List<String> titles;
    private NoScrollViewPager viewPager;
    /**
     * Order is fixed: every public method casts an entry by its index.
     */
    private List<BasePagerItem> pages;

    private View rootView;

    /**
     * Each pager is given this object so it can call back into the select methods below.
     */
    public FitBgView(PhotoEditorActivity activity, FitFragment fragment, FitTwoLevelView twolevelView, FitView fitView) {
        super();
        this.activity = activity;
        this.rootView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fit_bg_view, null);
        tabLayout = rootView.findViewById(ResourceIds.tab_layout);
        viewPager = rootView.findViewById(ResourceIds.view_pager);

        FitBgBlurPager blurPager = new FitBgBlurPager(activity, fragment, fitView, this);
        FitBgColorPager colorPager = new FitBgColorPager(activity, fragment, fitView, this, twolevelView);
        FitBgImagePager imagePager = new FitBgImagePager(activity, fragment, fitView, this, twolevelView);
        pages = new ArrayList<>();
        pages.add(blurPager);
        pages.add(colorPager);
        pages.add(imagePager);

        // Titles must be added in the same order as pages: blur, color, image.
        titles = new ArrayList<>();
        titles.add(activity.getString(StringRes.blur));
        titles.add(activity.getString(StringRes.color));
        titles.add(activity.getString(StringRes.image));
        viewPager.setAdapter(new PagerItemsAdapter(activity, pages, titles));
        // Tabs are the only way to change pages, and the switch is not animated.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtils.dp2px(activity, 60.0f),
                DensityUtils.dp2px(activity, 2.0f)));
        ViewUtils.removeTabTooltips(tabLayout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Leaving the blur tab turns off the blur page's picker. The fit view's color
                // picker is disabled on every tab change, including a change back to blur.
                if (position != 0) {
                    ((FitBgBlurPager) pages.get(0)).setPickerEnabled(false);
                }
                fitView.setColorPickerEnabled(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adds the inflated root to the container. bringToFront expects this to have been called on
     * the same container first.
     */
    public void attachTo(FrameLayout container) {
        container.addView(rootView);
    }

    public void bringToFront(FrameLayout container) {
        container.bringChildToFront(rootView);
    }

    /**
     * Hands the picked path to the blur page, then clears the color and image selections so blur
     * is the only active choice.
     */
    public void onBlurImagePicked(String path) {
        ((FitBgBlurPager) this.pages.get(0)).onImageBlurPickBack(path);
        clearSelection();
    }

    /**
     * Forwards to the image page, which may reload its groups when the name is not found yet.
     */
    public void openImageGroup(String name) {
        ((FitBgImagePager) this.pages.get(2)).openGroup(name);
    }

    public void refreshImageGroups() {
        ((FitBgImagePager) this.pages.get(2)).refreshData();
    }

    /**
     * The argument is the color picked with the picker. Like the other select methods, it clears
     * the image-group highlight.
     */
    public void selectPickerColor(int i) {
        ((FitBgBlurPager) this.pages.get(0)).refreshData();
        ((FitBgColorPager) this.pages.get(1)).setPickerColor(i);
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(-1);
    }

    public void selectBlackColor() {
        ((FitBgBlurPager) this.pages.get(0)).refreshData();
        ((FitBgColorPager) this.pages.get(1)).setSelectBlackColor();
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(-1);
    }

    /**
     * Clears the color and image selections without refreshing the blur page.
     */
    public void clearSelection() {
        ((FitBgColorPager) this.pages.get(1)).setSelectView(null);
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(-1);
    }

    public void selectColor() {
        ((FitBgBlurPager) this.pages.get(0)).refreshData();
        ((FitBgColorPager) this.pages.get(1)).setSelectColor();
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(-1);
    }

    public void selectGradientColor() {
        ((FitBgBlurPager) this.pages.get(0)).refreshData();
        ((FitBgColorPager) this.pages.get(1)).setSelectGradientColor();
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(-1);
    }

    /**
     * The argument is the image group index to highlight. The color page's selection is cleared
     * instead of set.
     */
    public void selectImageGroup(int i) {
        ((FitBgBlurPager) this.pages.get(0)).refreshData();
        ((FitBgColorPager) this.pages.get(1)).setSelectView(null);
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(i);
    }

    public void selectMatteColor() {
        ((FitBgBlurPager) this.pages.get(0)).refreshData();
        ((FitBgColorPager) this.pages.get(1)).setSelectMatteColor();
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(-1);
    }

    public void selectWhiteColor() {
        ((FitBgBlurPager) this.pages.get(0)).refreshData();
        ((FitBgColorPager) this.pages.get(1)).setSelectWhiteColor();
        ((FitBgImagePager) this.pages.get(2)).setSelectedPosition(-1);
    }
}
