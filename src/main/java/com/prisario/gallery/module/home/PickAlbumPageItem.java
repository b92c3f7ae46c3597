/*
 * Panel that shows albums in a grid for picking. The constructor builds the view and adapter.
 * While attached it listens on the event bus, and each album change event reloads the list from
 * AlbumHelper off the UI thread and passes it to the adapter.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.album.AlbumHelper;

import com.prisario.gallery.adapter.PickAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.DensityUtils;

import java.util.List;

import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

import bus.Subscribe;

public class PickAlbumPageItem extends HomePageItem {
    private PickAlbumAdapter adapter;
    private GalleryRecyclerView recyclerView;

    public PickAlbumPageItem(BaseActivity activity) {
        super(activity);
        initView();
        initData();
    }

    private void initData() {
        recyclerView.setHasFixedSize(false);
        int padding = DensityUtils.dp2px(mActivity, 2.0f);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        // The column count is read only once here, and this class has no column-change handler, so
        // a new setting applies only to a new instance.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, GalleryConfig.albumColumnCount));
        adapter = new PickAlbumAdapter(mActivity);
        adapter.setHasStableIds(false);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_recyclerview, null);
        recyclerView = mContentView.findViewById(R.id.recyclerview);
        View emptyView = mContentView.findViewById(R.id.empty_view);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Registered before super.attachToParent starts the first load, so a change event that
        // arrives during that load causes another reload instead of being missed.
        EventBus.getDefault().register(this);
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        // Unregistering stops further reloads; a load already queued still finishes without
        // calling onLoadEnded once the item is detached.
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return AlbumHelper.getAlbumsForDisplay(mActivity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        load();
    }

    @Override
    protected void onLoadEnded(Object data) {
        // Raw cast of the list from AlbumHelper; the adapter takes it as its groups on the UI
        // thread.
        adapter.setGroups((List) data);
    }
}
