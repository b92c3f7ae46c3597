/*
 * Runs the background menu of the fit editor as a tab strip plus a ViewPager2 with one page per
 * background group. Built-in groups come first: blur, then one group per configured background
 * option. Online groups follow once loadDataInBackgroundThread has parsed them off the main
 * thread. Each time online data arrives, initData rebuilds the group list, the adapter and the
 * tabs, then returns to the page of currentGroup. Selecting any page other than the colour
 * group's, clicking a button or hiding the menu tells FitFragment to end colour picking.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.pager.FitBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.FitBgColorFragment;
import com.prisario.photoeditor.fragment.pager.FitBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.FitBgImageFragment;
import com.prisario.photoeditor.fragment.pager.FitBgMatteFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.prisario.photoeditor.view.viewpager.TabLayoutMediator2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.onlineconfig.OnlineConfig;
import option.FitOption;
import res.ColorIds2;
import res.IdRes;
import res.LayoutIds;
import com.prisario.photoeditor.utils.ImageLoader;

public class FitBgMenu extends BaseMenu implements View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private FitView fitView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private List<GroupBean> onlineGroupList;
    /**
     * Position n of the pager shows allGroupList.get(n), so openGroup's position arithmetic relies
     * on the built-in groups staying at the front.
     */
    private final List<BgGroup> allGroupList = new ArrayList<>();
    /**
     * Built once in initView and reused by every rebuild, so these BgGroup objects stay the same
     * between rebuilds.
     */
    private final List<BgGroup> defaultGroupList = new ArrayList<>();
    /**
     * Points at the colour page most recently created by the adapter; it stays null until that
     * page is first built.
     */
    private FitBgColorFragment bgColorFragment;
    /**
     * Kept across rebuilds so that initData can reselect the same page through indexOf.
     */
    private BgGroup currentGroup;

    public FitBgMenu(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView) {
        super(activity);
        this.mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        initView();
    }

    @Override
    public void initView() {
        view.findViewById(IdRes.menu_shop).setOnClickListener(this);
        view.findViewById(IdRes.menu_shop).setVisibility(AppConfig.getInstance().getEditorConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(IdRes.menu_close).setOnClickListener(this);
        tabLayout = view.findViewById(IdRes.tab_layout);
        viewPager = view.findViewById(IdRes.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentGroup = allGroupList.get(position);
                // Index -2 marks the colour group, the only page that leaves colour picking
                // active.
                if (currentGroup.getResourcesIndex() != -2) {
                    fitFragment.onColorPickerEnd();
                }
            }
        });
        // built-in groups use negative indices: -1 blur, -2 color, -3 gradient, -4 matte
        defaultGroupList.add(new BgGroup(-1, ColorIds2.ic_bg_blur, null, null));
        // Option types 0, 1 and 2 become colour, gradient and matte groups; any other type adds
        // nothing.
        for (FitOption option : AppConfig.getInstance().getEditorConfig().getFitBgOptions()) {
            if (option.getType() == 0) {
                defaultGroupList.add(new BgGroup(-2, option.getIconId(), null, null));
            } else if (option.getType() == 1) {
                defaultGroupList.add(new BgGroup(-3, option.getIconId(), null, null));
            } else if (option.getType() == 2) {
                defaultGroupList.add(new BgGroup(-4, option.getIconId(), null, null));
            }
        }
        // Starts on the blur group, so the first initData opens page 0.
        currentGroup = defaultGroupList.get(0);
        // onlineGroupList is still null here, so only built-in pages appear until the background
        // load finishes and onDataLoaded rebuilds.
        initData();
        refreshData();
        OnlineConfig.loadResourceConfig();
    }

    private void initData() {
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);
        if (onlineGroupList != null) {
            for (int i = 0; i < onlineGroupList.size(); i++) {
                GroupBean bean = onlineGroupList.get(i);
                // The cache file is named by the hash of the group's relative URL, so the same URL
                // always maps to the same file.
                String localPath = DownloadConfig.iconCacheDir + bean.getGroup_bg_url().hashCode();
                if (new File(localPath).exists()) {
                    // Online groups carry their position in onlineGroupList as a non-negative
                    // index, which createFragment uses to find the group again.
                    allGroupList.add(new BgGroup(i, 0, localPath, null));
                } else {
                    // Until the icon is cached, the tab loads it from the remote URL while a
                    // download writes it to localPath for later rebuilds.
                    allGroupList.add(new BgGroup(i, 0, DownloadConfig.BASE_URL + bean.getGroup_bg_url(), null));
                    DownloadManager.download(DownloadConfig.BASE_URL + bean.getGroup_bg_url(), localPath, true, null);
                }
            }
        }
        // A fresh adapter on each rebuild means every page fragment is created again from the new
        // list.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public int getItemCount() {
                return allGroupList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                BgGroup bgGroup = allGroupList.get(position);
                if (bgGroup.getResourcesIndex() == -1) {
                    return new FitBgBlurFragment();
                } else if (bgGroup.getResourcesIndex() == -2) {
                    // Replaced each time the colour page is created, so setPickerColor reaches the
                    // newest instance.
                    bgColorFragment = new FitBgColorFragment();
                    return bgColorFragment;
                } else if (bgGroup.getResourcesIndex() == -3) {
                    return new FitBgGradientFragment();
                } else if (bgGroup.getResourcesIndex() == -4) {
                    return new FitBgMatteFragment();
                } else {
                    // Reached only for non-negative indices, and those exist only when
                    // onlineGroupList was non-null at the rebuild.
                    return FitBgImageFragment.create(onlineGroupList.get(bgGroup.getResourcesIndex()));
                }
            }
        });
        new TabLayoutMediator2(tabLayout, viewPager, new TabLayoutMediator2.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View tabView = LayoutInflater.from(mActivity).inflate(LayoutIds.item_fit_bg_tab, tab.view, false);
                ImageView ivIcon = tabView.findViewById(IdRes.tab_icon);
                BgGroup bgGroup = allGroupList.get(position);
                // The blur icon is set directly as a resource after clearing any ImageLoader
                // request on this view; the other built-ins go through ImageLoader by resource id,
                // and online groups by file path or URL.
                if (bgGroup.getResourcesIndex() == -1) {
                    ImageLoader.clear(mActivity, ivIcon);
                    ivIcon.setImageResource(bgGroup.getIconId());
                } else if (bgGroup.getResourcesIndex() == -2 || bgGroup.getResourcesIndex() == -3 || bgGroup.getResourcesIndex() == -4) {
                    ImageLoader.loadImage(mActivity, bgGroup.getIconId(), ivIcon, 20);
                } else {
                    ImageLoader.loadImage(mActivity, bgGroup.getIconPath(), ivIcon, 20);
                }
                tab.setCustomView(tabView);
            }
        }).attach();
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_fit_bg;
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
        fitFragment.onColorPickerEnd();
        int id = v.getId();
        if (id == IdRes.menu_shop) {
            ShopActivity.openActivity(fitFragment, 0, ShopActivity.PAGER_BACKGROUND, false, 34);
        } else if (id == IdRes.menu_close) {
            fitFragment.hideMenu();
        }
    }

    @Override
    protected Object loadDataInBackgroundThread(Object object) {
        ResourceBean bean = OnlineConfig.parseResource();
        return bean != null ? bean.getBackgrounds() : null;
    }

    @Override
    protected void onDataLoaded(Object object, Object async) {
        // Stored even when null, which drops any online pages on the rebuild that follows.
        onlineGroupList = (List<GroupBean>) async;
        initData();
    }

    public void refreshData() {
        loadData();
    }

    public void setPickerColor(int pickerColor) {
        if (bgColorFragment != null) {
            bgColorFragment.setPickerColor(pickerColor);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        fitFragment.onColorPickerEnd();
    }

    public void openGroup(String groupColor) {
        if (onlineGroupList != null) {
            for (GroupBean bean : onlineGroupList) {
                if (ObjectUtil.isEqual(bean.getGroup_name(), groupColor)) {
                    // Online pages follow the built-ins in initData, so the page is the built-in
                    // count plus the group's online index: with 4 built-in groups, the third
                    // online group (index 2) is page 6.
                    int position = defaultGroupList.size() + onlineGroupList.indexOf(bean);
                    // Posting moves the jump to a later pass of the UI thread, after work already
                    // queued there.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(position, false);
                        }
                    });
                    // Only the first group with a matching name is opened; with no match the page
                    // stays unchanged.
                    break;
                }
            }
        }
    }

}
