/*
 * Shows the background groups of the multi-fit editor as a horizontal strip and opens a chosen
 * group's images in a new panel. refreshData calls the base class's loadData, and
 * loadDataInBackgroundThread returns the parsed resource. onDataLoaded then rebuilds the groups
 * list with a placeholder at index 0 and hands the list to the adapter, so positions in groups
 * match adapter positions. A tap at position 0 opens the shop, and any other tap opens that group.
 * While attached, the view listens on the event bus and reloads on each ResourceLoadedEvent.
 */
package com.prisario.photoeditor.ui.multifit;

import app.onlineconfig.OnlineConfig;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageGroupAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.utils.CategoryNameUtils;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;

import bus.Subscribe;
import bus.EventBus;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import event.ResourceLoadedEvent;

import java.util.ArrayList;
import java.util.List;

public class MultiFitBgGroupView extends BasePagerItem {
    private MultiFitPanelContainer container;
    private MultiFitActivity activity;
    private MultiFitConfigure configure;
    private MultiFitBgView bgView;
    private RecyclerView groupList;
    /**
     * Passed to the adapter through initData. It starts empty, so the strip is blank until the
     * first load finishes.
     */
    private List<ResourceBean.GroupBean> groups = new ArrayList<>();
    private BgImageGroupAdapter groupAdapter;
    /**
     * Adapter position read back through getSelectedIndex; stays -1 until setSelectedIndex is
     * called.
     */
    private int selectedIndex = -1;

    public MultiFitBgGroupView(MultiFitActivity activity, MultiFitConfigure configure, MultiFitBgView bgView, MultiFitPanelContainer container) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        this.bgView = bgView;
        this.container = container;
        initView();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registering before the config load request lets onResourceUpdate catch a
        // ResourceLoadedEvent posted after it.
        EventBus.getDefault().register(this);
        OnlineConfig.loadResourceConfig();
    }

    @Override
    public void detachFromParent() {
        // Unregistering before the base detach stops event-driven reloads for a view that is
        // leaving its parent.
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    private void showGroup(ResourceBean.GroupBean group) {
        // The index counts the placeholder: for backgrounds [A, B] the list is [placeholder, A,
        // B], so B gives index 2, which is passed to the image panel and used for the scroll.
        int index = groups.indexOf(group);
        List<String> list = FileUtils.getImagePaths(group.getDataList(), group.getGroup_name(), 0);
        new MultiFitBgImageView(activity, configure, bgView, index, list, CategoryNameUtils.getLocalizedName(activity, group.getGroup_name())).attach(container);
        groupList.scrollToPosition(index);
    }

    /**
     * Opens the first group whose name equals groupName and reports whether one was found; the
     * placeholder is compared too.
     */
    private boolean openMatchingGroup(String groupName) {
        for (ResourceBean.GroupBean group : groups) {
            if (ObjectUtil.isEqual(group.getGroup_name(), groupName)) {
                showGroup(group);
                return true;
            }
        }
        return false;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        groupAdapter.refreshSelection();
    }

    public void initData() {
        groupAdapter.setGroups(groups);
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.layout_multi_fit_bg_group, null);
        int space = DensityUtils.dp2px(activity, 4F);
        groupList = (RecyclerView) mContentView.findViewById(ResourceIds.rv_bg_group);
        groupList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        groupList.addItemDecoration(new SpaceItemDecoration(0, true, false, space, space));
        groupAdapter = new BgImageGroupAdapter(activity, new BgImageGroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(int position, ResourceBean.GroupBean group) {
                // The first entry opens the shop instead of a group.
                if (position == 0) {
                    ShopActivity.openActivity(activity, 4, 4, false, 34);
                } else {
                    showGroup(group);
                }
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }

            @Override
            public void onGroupDetails(ResourceBean.GroupBean group) {
                ShopDetailsActivity.openActivity(activity, 0, group, 39);
            }
        });
        groupList.setAdapter(groupAdapter);
        // The first initData binds the still-empty list, and refreshData then starts the load that
        // fills it.
        initData();
        refreshData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // Runs off the main thread; a null result is ignored in onDataLoaded, and the current list
        // is kept.
        return OnlineConfig.parseResource();
    }

    @Override
    protected void onDataLoaded(Object prevData, Object loadedData) {
        if (loadedData == null) {
            return;
        }
        List<ResourceBean.GroupBean> groups = ((ResourceBean) loadedData).getBackgrounds();
        // The list is cleared and refilled in place rather than replaced, so the object the
        // adapter received stays the same.
        this.groups.clear();
        // Placeholder for the shop entry at position 0.
        ResourceBean.GroupBean group = new ResourceBean.GroupBean();
        this.groups.add(group);
        this.groups.addAll(groups);
        initData();
    }

    @Subscribe
    public void onResourceUpdate(ResourceLoadedEvent event) {
        refreshData();
    }

    public void openGroup(String groupName) {
        if (groups != null && groupList != null) {
            // If the name is not found, a reload is requested and the current list is searched
            // once more.
            if (!openMatchingGroup(groupName)) {
                refreshData();
                openMatchingGroup(groupName);
            }
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }
}
