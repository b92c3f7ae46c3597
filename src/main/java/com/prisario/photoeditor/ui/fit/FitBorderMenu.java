/*
 * Builds the border menu of the fit editor from the configured border options: type 0 adds a
 * colour page and type 1 a style page, each under a title tab. The pager cannot be swiped. On
 * scroll callbacks, selectPager switches FitView between a colour border and a style border and
 * rebuilds its source bitmap from the activity's current photo. A style border merges the selected
 * style's corner and side images into that photo first. Colour calls from FitFragment are passed
 * on to the colour page when one exists.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.PagerItemsAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import border.BorderStyle;
import option.FitOption;
import res.IdRes;
import res.LayoutIds;
import tools.BitmapMerger;
import tools.ViewUtil;

public class FitBorderMenu extends BaseMenu implements View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private FitTwoLevelView fitTwoLevelView;
    private NoScrollViewPager viewPager;
    private List<String> titles;
    private List<BasePagerItem> pagerItems;
    private ExtendTabLayout tabLayout;
    /**
     * Null when the config has no type 0 option, and every use checks for that.
     */
    private FitBorderColorPager fitBorderColorPager;
    /**
     * Only built for a type 1 option; selectPager reads it only after matching its own page type.
     */
    private FitBorderStylePager fitBorderStylePager;

    public FitBorderMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitTwoLevelView fitTwoLevelView) {
        super(activity);
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitTwoLevelView = fitTwoLevelView;
        initView();
    }

    @Override
    public void initView() {
        // Only the confirm button is shown, and it hides the menu.
        view.findViewById(IdRes.menu_cancel).setVisibility(View.GONE);
        view.findViewById(IdRes.menu_confirm).setOnClickListener(this);
        pagerItems = new ArrayList<>();
        titles = new ArrayList<>();
        for (FitOption option : AppConfig.getInstance().getEditorConfig().getFitBorderOptions()) {
            if (option.getType() == 0) {
                fitBorderColorPager = new FitBorderColorPager(mActivity, fitFragment, fitView, this);
                pagerItems.add(fitBorderColorPager);
            } else if (option.getType() == 1) {
                fitBorderStylePager = new FitBorderStylePager(mActivity, fitFragment, fitView, fitTwoLevelView);
                pagerItems.add(fitBorderStylePager);
            }
            titles.add(mActivity.getString(option.getTitleId()));
        }

        tabLayout = view.findViewById(IdRes.tab_layout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View tabView = LayoutInflater.from(mActivity).inflate(LayoutIds.item_fit_border_tab, tab.view, false);
                TextView titleView = tabView.findViewById(IdRes.tab_title);
                titleView.setText(titles.get(position));
                // With a single page the tab becomes a plain white 16sp title with no background,
                // and the indicator below is made transparent.
                if (pagerItems.size() == 1) {
                    titleView.setTextColor(Color.WHITE);
                    titleView.setTextSize(16);
                    tabView.setBackground(null);
                }
                tab.setCustomView(tabView);
            }
        });
        tabLayout.setSelectedTabIndicator(pagerItems.size() > 1 ? new TabIndicatorDrawable(mActivity, DensityUtils.dp2px(mActivity, 60.0f), DensityUtils.dp2px(mActivity, 2.0f)) : new ColorDrawable(Color.TRANSPARENT));
        viewPager = view.findViewById(IdRes.view_pager);
        PagerItemsAdapter borderPagerAdapter = new PagerItemsAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(borderPagerAdapter);
        // Swiping is turned off, so pages change through the tabs.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        ViewUtil.adjustTabLayout(tabLayout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The work runs on scroll callbacks rather than in onPageSelected, so selectPager
                // can run more than once for one page change, and each run replaces FitView's
                // bitmap.
                selectPager(pagerItems.get(position));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_fit_border;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200.0f);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void onClick(View v) {
        fitFragment.hideMenu();
    }

    public void refreshPaletteColors() {
        if (fitBorderColorPager != null) {
            fitBorderColorPager.refreshPaletteColors();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        fitFragment.onColorPickerEnd();
    }

    public void selectPager(BasePagerItem pager) {
        if (pager instanceof FitBorderColorPager) {
            // Leaving a style border restores the unmerged photo, so the frame images do not stay
            // under the colour border.
            if (fitView.getBorderType() == 2) {
                fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
            }
            // Border type 1 is used for the colour page and 2 for the style page.
            fitView.setBorderType(1);
            setSeekBarShow(true);
        } else if (pager instanceof FitBorderStylePager) {
            fitView.setBorderType(2);
            BorderStyle borderStyle = fitBorderStylePager.getSelectedStyle();
            // With no style chosen yet, FitView still gets the plain photo, so a merged frame from
            // earlier is dropped.
            if (borderStyle != null) {
                Bitmap photoBitmap = mActivity.getCurrentBitmap();
                // Both images are read from the style's directory by file name, and the merged
                // result, not the raw photo, becomes FitView's source.
                Bitmap corner = BitmapFactory.decodeFile(borderStyle.getDirPath() + File.separator + borderStyle.getCornerName());
                Bitmap side = BitmapFactory.decodeFile(borderStyle.getDirPath() + File.separator + borderStyle.getSideName());
                fitView.setOriginalBitmap(BitmapMerger.merge(photoBitmap, corner, side), true);
            } else {
                fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
            }
            setSeekBarShow(false);
        }
        // Every page switch ends colour picking, whichever page is chosen.
        fitFragment.onColorPickerEnd();
    }

    /**
     * The seek bar lives on the colour page; it is shown there and hidden while the style page is
     * active.
     */
    private void setSeekBarShow(boolean show) {
        if (fitBorderColorPager != null) {
            fitBorderColorPager.setSeekBarShow(show);
        }
    }

    public void setPickerColor(int pickerColor) {
        if (fitBorderColorPager != null) {
            fitBorderColorPager.setPickerColor(pickerColor);
        }
    }
}
