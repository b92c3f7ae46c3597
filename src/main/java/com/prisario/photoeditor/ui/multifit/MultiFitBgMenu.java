/*
 * Builds the background panel of the multi-fit screen: a tab strip paired with a ViewPager2. Its
 * pages are either built-in background kinds (blur, color, gradient, matte) or online image
 * groups. initView fixes the built-in groups once from the editor config. initData then merges
 * them with any online groups and rebuilds the pager adapter and tabs. refreshData calls loadData,
 * and the overrides loadDataInBackgroundThread and onDataLoaded parse the resource config and feed
 * the groups back into initData. currentGroup follows the selected page so initData can return to
 * it after a rebuild, and openGroup jumps to an online group by name.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.pager.MultiFitBgBlurFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgColorFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgGradientFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgImageFragment;
import com.prisario.photoeditor.fragment.pager.MultiFitBgMatteFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.prisario.photoeditor.view.viewpager.TabLayoutMediator2;

import bus.EventBus;

import app.onlineconfig.OnlineConfig;

import event.BlurBackgroundUpdateEvent;

import option.FitOption;

import res.ColorIds2;
import res.IdRes;
import res.LayoutIds;

import com.prisario.photoeditor.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiFitBgMenu extends BaseMenu implements View.OnClickListener {
    private MultiFitActivity mActivity;
    /**
     * Page order is built-in groups first, then one per online group; the pager, tabs and page
     * callback all index into this list.
     */
    private final List<BgGroup> allGroupList = new ArrayList<>(); // 所有包含在线的分组数据
    /**
     * Filled once in initView; its size is the page offset of the first online group, which
     * openGroup relies on.
     */
    private final List<BgGroup> defaultGroupList = new ArrayList<>(); // 默认的分组数据
    /**
     * Null until a load returns a list; online BgGroups refer to entries here by their
     * non-negative resourcesIndex.
     */
    private List<ResourceBean.GroupBean> onlineGroupList;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Holds the selected page's group so initData can select the same page after replacing the
     * adapter.
     */
    private BgGroup currentGroup;

    public MultiFitBgMenu(MultiFitActivity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.layout_multi_fit_bg_menu;
    }

    @Override
    public void initView() {

        view.findViewById(IdRes.btn_shop).setOnClickListener(this);
        // The shop button is shown only when the editor config enables the shop.
        view.findViewById(IdRes.btn_shop).setVisibility(AppConfig.getInstance().getEditorConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        view.findViewById(IdRes.iv_ok).setOnClickListener(this);

        tabLayout = view.findViewById(IdRes.tab_layout);
        viewPager = view.findViewById(IdRes.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The group object is stored rather than the position, and initData looks it up
                // again with indexOf.
                currentGroup = allGroupList.get(position);
            }
        });
        // 添加默认的组
        defaultGroupList.add(new BgGroup(-1, ColorIds2.icon_bg_blur, null, null));
        // After the blur group (index -1), each FitOption of type 0, 1 or 2 adds a color (-2),
        // gradient (-3) or matte (-4) group in config order; any other type is skipped.
        List<FitOption> fitOptionList = AppConfig.getInstance().getEditorConfig().getFitBgOptions();
        for (FitOption fitOption : fitOptionList) {
            if (fitOption.getType() == 0) {
                defaultGroupList.add(new BgGroup(-2, fitOption.getIconId(), null, null));
            } else if (fitOption.getType() == 1) {
                defaultGroupList.add(new BgGroup(-3, fitOption.getIconId(), null, null));
            } else if (fitOption.getType() == 2) {
                defaultGroupList.add(new BgGroup(-4, fitOption.getIconId(), null, null));
            }
        }
        // Starts on the blur group, which is always at position 0.
        currentGroup = defaultGroupList.get(0);

        // The first initData shows only built-in groups, because onlineGroupList is still null;
        // refreshData then asks for online data.
        initData();
        refreshData();
        OnlineConfig.loadResourceConfig();
    }

    private void initData() {
        // Starting from an empty list keeps repeated initData calls from adding groups twice.
        allGroupList.clear();
        allGroupList.addAll(defaultGroupList);

        if (onlineGroupList != null) {
            for (int i = 0; i < onlineGroupList.size(); i++) {
                ResourceBean.GroupBean groupBean = onlineGroupList.get(i);
                // 组的Icon，本地没有的话就去拉取
                String localPath = DownloadConfig.iconCacheDir + groupBean.getGroup_bg_url().hashCode();
                // The cache file name is the hashCode of the relative URL, so a URL always maps to
                // the same file; if that file exists the tab uses it, otherwise it uses the remote
                // URL while a download to that path starts.
                if (new File(localPath).exists()) {
                    // The loop index becomes resourcesIndex, tying this group to
                    // onlineGroupList.get(i) in createFragment.
                    allGroupList.add(new BgGroup(i, 0, localPath, null));
                } else {
                    allGroupList.add(new BgGroup(i, 0, DownloadConfig.BASE_URL + groupBean.getGroup_bg_url(), null));
                    // 下载
                    DownloadManager.download(DownloadConfig.BASE_URL + groupBean.getGroup_bg_url(), localPath, true, null);
                }
            }
        }

        // A fresh adapter replaces the old one, so pages are created again for the merged list.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public int getItemCount() {
                return allGroupList.size();
            }

            @Override
            public Fragment createFragment(int position) {
                BgGroup group = allGroupList.get(position);
                // 负数为内置分组，其余为在线分组的索引
                if (group.getResourcesIndex() == -1) {
                    return new MultiFitBgBlurFragment();
                } else if (group.getResourcesIndex() == -2) {
                    return new MultiFitBgColorFragment();
                } else if (group.getResourcesIndex() == -3) {
                    return new MultiFitBgGradientFragment();
                } else if (group.getResourcesIndex() == -4) {
                    return new MultiFitBgMatteFragment();
                } else {
                    // This branch is reached only for groups added from onlineGroupList, so the
                    // list is set and the index is in range.
                    return MultiFitBgImageFragment.create(onlineGroupList.get(group.getResourcesIndex()));
                }
            }
        });

        // The mediator calls onConfigureTab for each position so every tab gets a custom icon
        // view.
        new TabLayoutMediator2(tabLayout, viewPager, new TabLayoutMediator2.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(LayoutIds.item_bg_group_tab, tab.view, false);
                ImageView image = customView.findViewById(IdRes.iv_tab_icon);
                BgGroup group = allGroupList.get(position);

                if (group.getResourcesIndex() == -1) {
                    // Clears whatever ImageLoader holds for this view, then sets the blur icon
                    // directly as a resource.
                    ImageLoader.clear(mActivity, image);
                    image.setImageResource(group.getIconId());
                } else if (group.getResourcesIndex() == -2 ||
                        group.getResourcesIndex() == -3 ||
                        group.getResourcesIndex() == -4) {
                    // The other built-in groups load their configured icon id; online groups load
                    // their local or remote path in the branch below.
                    ImageLoader.loadImage(mActivity, group.getIconId(), image, 20);
                } else {
                    ImageLoader.loadImage(mActivity, group.getIconPath(), image, 20);
                }
                tab.setCustomView(customView);
            }
        }).attach();

        // Reselects the stored group without animation.
        viewPager.setCurrentItem(allGroupList.indexOf(currentGroup), false);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        ResourceBean bean = OnlineConfig.parseResource();
        // A failed parse returns null, which keeps onlineGroupList null so only the built-in
        // groups are shown.
        return bean != null ? bean.getBackgrounds() : null;
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // The cast holds because the result is what loadDataInBackgroundThread returned: the
        // background groups or null.
        onlineGroupList = (List<ResourceBean.GroupBean>) result;
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_shop) {
            // Opens the shop on its background page.
            ShopActivity.openActivity(mActivity, 4, ShopActivity.PAGER_BACKGROUND, false, 34);
        } else if (v.getId() == IdRes.iv_ok) {
            mActivity.hideMenu();
        }
    }


    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 200f);
    }

    @Override
    public void show() {
        // Posts a BlurBackgroundUpdateEvent on the default bus each time the menu is shown.
        EventBus.getDefault().post(new BlurBackgroundUpdateEvent());
    }

    public void openGroup(String keyword) {
        // Does nothing before online groups have loaded or when no group name matches.
        if (onlineGroupList != null) {
            int index = -1;
            for (ResourceBean.GroupBean groupBean : onlineGroupList) {
                // 获取到索引
                if (ObjectUtil.isEqual(groupBean.getGroup_name(), keyword)) {
                    index = onlineGroupList.indexOf(groupBean);
                    break;
                }
            }
            if (index != -1) {
                // Online pages follow the built-in ones, e.g. with 4 built-in groups, online index
                // 2 becomes page 6.
                int groupIndex = defaultGroupList.size() + index;
                // The page change is posted so it runs on a later pass of the main thread's
                // message queue rather than at once.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(groupIndex, false);
                    }
                });
            }
        }
    }

    public void refreshData() {
        loadData();
    }

}
