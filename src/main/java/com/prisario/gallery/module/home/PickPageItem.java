/*
 * Panel that shows all image groups in a grid. While attached it subscribes to the event bus: data
 * and slide-mode events reload from ImageDatabaseManager, and column events change the span count
 * in place. After a load, onLoadEnded gives the groups to the adapter. When needScrollToBottom is
 * set, it scrolls to the end chosen by GalleryConfig.slideReverse before the empty view is set.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.database.ImageDatabaseManager;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.recyclerview.AdapterItemDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.List;

import event.AlbumChangeEvent;
import event.AlbumDataChangeEvent;
import event.AlbumDataChangedEvent;
import event.ColumnsChangedEvent;
import event.SlideModeChangeEvent;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

import bus.Subscribe;

public class PickPageItem extends HomePageItem {
    private GalleryRecyclerView recyclerView;
    private PickAdapter adapter;
    private GridLayoutManager layoutManager;
    private View emptyView;
    /**
     * True at start and after data or slide-mode events, and cleared once the posted scroll has
     * run, so later reloads from AlbumChangeEvent keep the current position.
     */
    private boolean needScrollToBottom = true;

    public PickPageItem(BaseActivity activity) {
        super(activity);
        initView();
        initData();
    }

    private void initData() {
        layoutManager = new GridLayoutManager(mActivity, GalleryConfig.columnCount);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new PickAdapter(mActivity);
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addItemDecoration(new AdapterItemDecoration(mActivity, adapter));
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        recyclerView = mContentView.findViewById(R.id.recyclerview);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The empty view is attached to the recycler view only in onLoadEnded, after groups
        // arrive.
        recyclerView.setVisibility(View.GONE);
        emptyView = mContentView.findViewById(R.id.empty_view);
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        // Registered after super.attachToParent, so the first load is already queued when events
        // start arriving.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return ImageDatabaseManager.getInstance().getAllImageGroups();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangedEvent event) {
        if (layoutManager != null) {
            // Adjusts the existing layout manager instead of rebuilding it, reading columnCount at
            // event time.
            layoutManager.setSpanCount(GalleryConfig.columnCount);
        }
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        // Plain reload: needScrollToBottom is left unchanged, so the list keeps its position.
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangeEvent event) {
        needScrollToBottom = true;
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        needScrollToBottom = true;
        load();
    }

    @Override
    protected void onLoadEnded(Object data) {
        adapter.setGroups((List) data);
        if (needScrollToBottom) {
            // Posted so the scroll runs after the current UI-thread work, once the adapter holds
            // the new groups. With slideReverse and 50 items it goes to position 49, otherwise to
            // 0.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(GalleryConfig.slideReverse ? (adapter.getItemCount() - 1) : 0);
                    needScrollToBottom = false;
                    recyclerView.setEmptyView(emptyView);
                }
            });
        } else {
            recyclerView.setEmptyView(emptyView);
        }
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        needScrollToBottom = true;
        load();
    }
}
