/*
 * Lists background-image groups in a horizontal strip and opens the tapped group's images in the
 * second-level panel. Group data comes from loadDataInBackgroundThread and is applied in
 * onDataLoaded, which rebuilds the groups list with a placeholder first and passes the list to the
 * adapter. While attached, the pager is registered on the event bus, so a ResourceLoadedEvent
 * starts another load. FitBgView sets the highlighted group through setSelectedPosition, and the
 * adapter reads it back through getSelectedIndex.
 */
package com.prisario.photoeditor.ui.fit;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageGroupAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.utils.CategoryNameUtils;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;

import bus.EventBus;
import app.onlineconfig.OnlineConfig;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import event.ResourceLoadedEvent;

import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;

public class FitBgImagePager extends BasePagerItem {

    private PhotoEditorActivity activity;
    private FitFragment fragment;
    private FitView fitView;
    private FitBgView bgView;

    private RecyclerView recyclerView;
    private BgImageGroupAdapter adapter;
    /**
     * Passed to the adapter by initData. After a load, index 0 holds the empty placeholder, so an
     * index from indexOf here matches the placeholder-first list the adapter was given.
     */
    private List<GroupBean> groups = new ArrayList<>();
    /**
     * A value of -1 means no image group is highlighted. FitBgView sets -1 whenever another kind
     * of background is chosen.
     */
    private int selectedIndex = -1;
    private FitTwoLevelView twoLevelView;

    public FitBgImagePager(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitBgView bgView, FitTwoLevelView twoLevelView) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.fitView = fitView;
        this.bgView = bgView;
        this.twoLevelView = twoLevelView;
        initView();
    }

    /**
     * Builds the group's image paths and attaches a new FitBgImageView to the two-level panel. The
     * view gets the group's list index and its localized name. The strip then scrolls so the group
     * stays visible behind the panel.
     */
    private void showGroup(GroupBean group) {
        int position = groups.indexOf(group);
        List<String> paths = FileUtils.getImagePaths(group.getDataList(),
                group.getGroup_name(), 0);
        FitBgImageView imageView = new FitBgImageView(activity, fitView, bgView, position, paths,
                CategoryNameUtils.getLocalizedName(activity, group.getGroup_name()));
        imageView.attach(twoLevelView);
        recyclerView.scrollToPosition(position);
    }

    /**
     * Does a linear search by name using ObjectUtil.isEqual, and the first match wins if names
     * repeat. Returns false while nothing matches, which includes the empty list before the first
     * load finishes.
     */
    private boolean showGroupByName(String groupName) {
        for (GroupBean group : groups) {
            if (ObjectUtil.isEqual(group.getGroup_name(), groupName)) {
                showGroup(group);
                return true;
            }
        }
        return false;
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Stays registered until detachFromParent, so resource events only reach the pager while
        // it is on screen.
        EventBus.getDefault().register(this);
        OnlineConfig.loadResourceConfig();
    }

    @Override
    public void detachFromParent() {
        // Unregisters before the base detach, the reverse of the attach order.
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    /**
     * Stores the index that the adapter reads through getSelectedIndex, then redraws the checks.
     * Pass -1 to clear the highlight. Safe to call any time after construction, because initView
     * creates the adapter.
     */
    public void setSelectedPosition(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        adapter.refreshSelection();
    }

    /**
     * Called from initView while the list is still empty, and again after every load.
     */
    public void initData() {
        adapter.setGroups(groups);
    }

    /**
     * Sets up a horizontal list with 4dp spacing. The adapter gets the current, still empty,
     * groups before refreshData starts the first load.
     */
    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsPrimary.fit_bg_image_pager, null);
        int dp = DensityUtils.dp2px(activity, 4.0f);
        recyclerView = mContentView.findViewById(ResourceIds.bg_image_group_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, dp, dp));

        adapter = new BgImageGroupAdapter(activity, new BgImageGroupAdapter.GroupSelectListener() {
            @Override
            public void onGroupSelected(int position, GroupBean group) {
                // Position 0 is the placeholder, so tapping it opens the shop instead of a group.
                if (position == 0) {
                    ShopActivity.openActivity(FitBgImagePager.this.fragment, 0, 4, false, 34);
                } else {
                    showGroup(group);
                }
            }

            @Override
            public int getSelectedIndex() {
                return selectedIndex;
            }

            @Override
            public void onGroupDetails(GroupBean group) {
                ShopDetailsActivity.openActivity(FitBgImagePager.this.fragment, 0, group, 39);
            }
        });
        recyclerView.setAdapter(adapter);
        initData();
        refreshData();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // May return null, in which case onDataLoaded keeps the groups already shown.
        return OnlineConfig.parseResource();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        if (result == null)
            return;
        List<GroupBean> groupBeans = ((ResourceBean) result).getBackgrounds();
        // Clearing first stops repeated loads from piling up entries. For example, 5 background
        // groups become a list of 6, with the placeholder at 0 and the first real group at 1.
        groups.clear();
        // Placeholder entry at position 0, which opens the shop
        GroupBean groupBean = new GroupBean();
        groups.add(groupBean);
        groups.addAll(groupBeans);
        initData();
    }

    @Subscribe
    public void onResourceUpdate(ResourceLoadedEvent event) {
        refreshData();
    }

    public void openGroup(String name) {
        if (groups != null && recyclerView != null) {
            // If the name is not found, a reload is started and the lookup runs again against
            // whatever groups holds at that moment.
            if (!showGroupByName(name)) {
                refreshData();
                showGroupByName(name);
            }
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }
}
