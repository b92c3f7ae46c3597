/*
 * Provides the filter menu, a fixed-height menu with filter and adjust tabs in a non-swiping
 * ViewPager. currentPagerItem follows the selected page and decides how hide and onBackPressed
 * behave. The adjust page's seek bar is shown only while that page is current and the menu is
 * visible. show refreshes every page and brings back the adjust seek bar that hide took away. The
 * header action button hides the whole menu through the activity.
 */
package com.prisario.photoeditor.ui.multifit;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.PagerItemsAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.ViewUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.viewpager.NoScrollViewPager;
import com.prisario.photoeditor.view.viewpager.TabIndicatorDrawable;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiFitFilterMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private TabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private List<BasePagerItem> pagerItems;
    private List<String> titles;
    private BasePagerItem currentPagerItem;

    public MultiFitFilterMenu(MultiFitActivity activity, MultiFitConfigure multiFitConfigure) {
        super(activity);
        mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        initView();
    }

    @Override
    public int getHeight() {
        // The menu has a fixed height of 148dp, converted to pixels for the current screen
        // density.
        return DensityUtils.dp2px(mActivity, 148);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.multiFitFilterMenu;
    }

    @Override
    public void hide() {
        // On the filter page, hiding runs that page's own back handling. On the adjust page, it
        // only hides the seek bar.
        if (currentPagerItem instanceof MultiFitFilterPager) {
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(false);
        }
    }

    @Override
    public void initView() {
        // The optional header area is hidden in this menu.
        view.findViewById(ResourceIds.menuOptionalView).setVisibility(View.GONE);

        // This button is the only view using this class as its click listener, so any click hides
        // the menu.
        ImageView doChange = view.findViewById(ResourceIds.menuActionButton);
        doChange.setImageResource(ResourceIdsDrawable.menuHideIcon);
        doChange.setOnClickListener(this);

        tabLayout = view.findViewById(ResourceIds.tabLayout);
        viewPager = view.findViewById(ResourceIds.viewPager);
        MultiFitFilterPager multiFitFilterPager = new MultiFitFilterPager(mActivity, multiFitConfigure);
        MultiFitAdjustPager multiFitAdjustPager = new MultiFitAdjustPager(mActivity, multiFitConfigure);
        pagerItems = new ArrayList<>();
        pagerItems.add(multiFitFilterPager);
        pagerItems.add(multiFitAdjustPager);
        titles = new ArrayList<>();
        titles.add(mActivity.getString(StringRes.filter));
        titles.add(mActivity.getString(StringRes.adjust));
        // Titles and pages are paired by position: 0 is filter and 1 is adjust.
        PagerItemsAdapter adapter = new PagerItemsAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtils.dp2px(mActivity, 60), DensityUtils.dp2px(mActivity, 2)));
        ViewUtils.removeTabTooltips(tabLayout);
        // The cast needs the tab bar's parent to be a LinearLayout; 60dp margins on both sides
        // narrow the tab bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(mActivity, 60);
        layoutParams.rightMargin = DensityUtils.dp2px(mActivity, 60);
        tabLayout.setLayoutParams(layoutParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Kept in step with the page so hide, show and back act on the page the user sees.
                currentPagerItem = pagerItems.get(position);
                // Switching to adjust hides the filter seek bar. The adjust seek bar is shown only
                // when its own page is selected and hidden otherwise.
                if (position == 1) {
                    ((MultiFitFilterPager) pagerItems.get(0)).showSeekBarLayout(false);
                }
                ((MultiFitAdjustPager) pagerItems.get(1)).showSeekBarLayout(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Set explicitly for the starting page, so currentPagerItem is never null once the
        // constructor finishes.
        currentPagerItem = pagerItems.get(0);
    }

    @Override
    public boolean onBackPressed() {
        // Back handling is delegated to the current page, and its result tells the caller whether
        // the press was used.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void show() {
        // Every page refreshes its data each time the menu is shown, not just the visible one.
        for (BasePagerItem basePagerItem : pagerItems) {
            basePagerItem.refreshData();
        }
        // Undoes the seek bar hiding that hide does for the adjust page.
        if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(true);
        }
    }
}
