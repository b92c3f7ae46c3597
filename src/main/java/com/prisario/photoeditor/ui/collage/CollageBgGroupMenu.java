/*
 * Shows a horizontal strip of background-image groups for the collage and opens a group's image
 * list when one is tapped. refreshData delegates to the inherited loadData. The
 * loadDataInBackgroundThread override parses the online resource config, and onDataLoaded rebuilds
 * the shared groups list from its backgrounds, puts a blank entry first, and hands the same list
 * to the adapter again. While attached to a parent, the menu is registered on the event bus, so a
 * ResourceLoadedEvent starts another load. Tapping a group attaches a CollageBgImageView to the
 * shared CollageMenuContainer, and onBackPressed dismisses that view first.
 */
package com.prisario.photoeditor.ui.collage;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageGroupAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.utils.CategoryNameUtils;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import event.ResourceLoadedEvent;
import bus.EventBus;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import bus.Subscribe;
import app.onlineconfig.OnlineConfig;

import java.util.ArrayList;
import java.util.List;

public class CollageBgGroupMenu extends BasePagerItem {
    private CollageActivity activity;
    private CollageMenuContainer menuContainer;
    private CollageParentView parentView;
    private CollageBgMenu bgMenu;
    private List<ResourceBean.GroupBean> groups;
    private RecyclerView recyclerView;
    private BgImageGroupAdapter adapter;
    /**
     * Highlighted row, -1 until setSelectedIndex is called; the adapter reads it back through the
     * listener's getSelectedIndex rather than keeping its own copy.
     */
    private int selectedIndex = -1;

    public CollageBgGroupMenu(CollageActivity activity, CollageParentView parentView, CollageBgMenu bgMenu, CollageMenuContainer menuContainer) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        this.bgMenu = bgMenu;
        this.menuContainer = menuContainer;
        this.groups = new ArrayList<>();
        initView();
    }

    private void showGroup(ResourceBean.GroupBean group) {
        // Position in groups counting the blank entry at 0, so the first real group gives 1; it is
        // passed to the image view and used to scroll the strip to that group.
        int index = groups.indexOf(group);
        List<String> paths = FileUtils.getImagePaths(group.getDataList(), group.getGroup_name(), 0);
        // The title is the localized form of the group name; attaching to menuContainer means a
        // back press dismisses this view before this menu.
        new CollageBgImageView(activity, parentView, bgMenu, index, paths, CategoryNameUtils.getLocalizedName(activity,group.getGroup_name())).attach(menuContainer);
        recyclerView.scrollToPosition(index);
    }

    /**
     * Linear search by group name; returns false when no group matches, for example before the
     * first load has filled the list.
     */
    private boolean showGroupByName(String name) {
        for (ResourceBean.GroupBean group : groups) {
            if (ObjectUtil.isEqual(group.getGroup_name(), name)) {
                showGroup(group);
                return true;
            }
        }
        return false;
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registered only between attach and detach, so resource updates are ignored while the
        // menu is detached; detachFromParent unregisters before the base detach.
        EventBus.getDefault().register(this);
        OnlineConfig.loadResourceConfig();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Only asks the adapter to redraw; the new value reaches it through getSelectedIndex.
        adapter.refreshSelection();
    }

    public void initData() {
        // Passes the same list instance every time, because groups is only cleared and refilled,
        // never reassigned.
        adapter.setGroups(groups);
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.collage_bg_group_menu, null);
        // A 4dp gap converted to pixels, used on both sides of each group item.
        int space = DensityUtils.dp2px(activity, 4.0f);
        recyclerView = mContentView.findViewById(ResourceIds.bg_group_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        adapter = new BgImageGroupAdapter(activity, new BgImageGroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(int position, ResourceBean.GroupBean bean) {
                // Position 0 is the shop entry rather than a group, matching the blank placeholder
                // that onDataLoaded puts at index 0.
                if (position == 0) {
                    ShopActivity.openActivity(activity, 1, 4, false, 34);
                } else {
                    showGroup(bean);
                }
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }

            @Override
            public void onGroupDetails(ResourceBean.GroupBean bean) {
                ShopDetailsActivity.openActivity(activity, 0, bean, 39);
            }
        });
        recyclerView.setAdapter(adapter);
        // initData first binds the still-empty list so the adapter has it before any data arrives;
        // refreshData then starts loading the real groups.
        initData();
        refreshData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return OnlineConfig.parseResource();
    }

    @Override
    public boolean onBackPressed() {
        // An open image view in the container takes the back press first; the base handling runs
        // only when there is nothing to dismiss.
        if (menuContainer.dismissTop()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    protected void onDataLoaded(Object data, Object returnObject) {
        // A null result leaves the current list unchanged.
        if (returnObject == null) {
            return;
        }
        List<ResourceBean.GroupBean> all = ((ResourceBean) returnObject).getBackgrounds();
        this.groups.clear();
        // An empty placeholder that occupies slot 0 for the shop entry, so real groups start at
        // index 1.
        ResourceBean.GroupBean main = new ResourceBean.GroupBean();
        groups.add(main);
        groups.addAll(all);
        initData();
    }

    @Subscribe
    public void onResourceUpdate(ResourceLoadedEvent event) {
        refreshData();
    }


    public void openGroup(String name) {
        if (groups == null || recyclerView == null) {
            return;
        }
        // If the group is not in the list yet, reload and try the lookup once more; a second miss
        // is ignored silently.
        if (showGroupByName(name)) {
            return;
        }
        refreshData();
        showGroupByName(name);
    }

    @Override
    public void refreshData() {
        loadData();
    }

}
