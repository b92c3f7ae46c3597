/*
 * Shows one album's images, given as a GroupEntity extra, as a grid the user picks from; the
 * screen is started for result with request code 5. run() reads grouped images from
 * ImageDatabaseManager on the background executor, filtered by GalleryConfig.pickImageType, and
 * passes them to onLoadEnded on the UI thread. Bus events either re-run that load or change the
 * grid's column count. The scroll flag decides whether a finished load also moves the list to one
 * end.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.AdapterItemDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.List;

import app.database.ImageDatabaseManager;
import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;
import event.ColumnsChangedEvent;

import executor.BackgroundExecutor;

import photo.camera.beauty.makeup.camera.R;

import bus.Subscribe;

public class PickImageActivity extends BaseActivity implements Runnable {
    private PickAdapter mAdapter;
    private GroupEntity groupEntity;
    private View mEmptyView;
    private GridLayoutManager mLayoutManager;
    private GalleryRecyclerView mRecyclerView;
    /**
     * Starts true so the first load scrolls, and onLoadEnded clears it after scrolling. Only an
     * AlbumDataChangedEvent sets it again, so a reload from an AlbumChangeEvent keeps the current
     * position.
     */
    private boolean isScrollToBottom = true;

    private void onLoadEnded(List<ImageGroupEntity> list) {
       // An empty result for a group whose id is 0 or 6 closes the activity instead of showing the
       // empty view; an empty result for any other group falls through and shows it.
       if(list.size() == 0 && (groupEntity.getId() == 0 || groupEntity.getId() == 6)){
           finish();
           return;
       }
        this.mAdapter.setGroups(list);
        if (this.isScrollToBottom) {
            // Posting runs the scroll after the current UI message, once setGroups has been
            // applied. The target is the last item when GalleryConfig.slideReverse is set and the
            // first otherwise; for example, 40 items in reverse mode scroll to position 39.
            this.mRecyclerView.post(new Runnable() {
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConfig.slideReverse ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
            return;
        }
        this.mRecyclerView.setEmptyView(this.mEmptyView);
    }

    public static void openAlbumForPick(BaseActivity baseActivity, GroupEntity groupEntity) {
        Intent intent = new Intent(baseActivity, PickImageActivity.class);
        intent.putExtra("group_entity", groupEntity);
        // PickPhotoActivity.onActivityResult matches request code 5 to pass the picked image back
        // to its own caller.
        baseActivity.startActivityForResult(intent, 5);
    }

    protected void bindView(View view, Bundle bundle) {
        super.bindView(view, bundle);
        // The extra is read without a null check, so the screen must be opened through
        // openAlbumForPick or with the same extra; the toolbar title and every load depend on it.
        this.groupEntity = (GroupEntity) getIntent().getParcelableExtra("group_entity");
        ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).attachToActivity(this, this.groupEntity.getBucketName());
        this.mRecyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);
        this.mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The list stays hidden until the first load ends and onLoadEnded attaches the empty view.
        this.mRecyclerView.setVisibility(View.GONE);
        this.mEmptyView = findViewById(R.id.empty_view);
        this.mLayoutManager = new GridLayoutManager(this, GalleryConfig.columnCount);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        if (this.mAdapter == null) {
            PickAdapter pickAdapter = new PickAdapter(this);
            this.mAdapter = pickAdapter;
            this.mRecyclerView.setAdapter(pickAdapter);
        }
        this.mRecyclerView.addItemDecoration(new AdapterItemDecoration(this, this.mAdapter));
        BackgroundExecutor.getExecutor().execute(this);
    }

    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    protected boolean needRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangedEvent columnsChangedEvent) {
        if (this.mLayoutManager != null) {
            // The new count comes from GalleryConfig, not from the event.
            this.mLayoutManager.setSpanCount(GalleryConfig.columnCount);
        }
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent albumChangeEvent) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent albumChangedEvent) {
        this.isScrollToBottom = true;
        BackgroundExecutor.getExecutor().execute(this);
    }

    /**
     * Runs on the background executor, and each bus event queues one more run. Each run hands its
     * own result to onLoadEnded through runOnUiThread.
     */
    public void run() {
        final List groupImageGroups = ImageDatabaseManager.getInstance().getGroupedImages(this.groupEntity, GalleryConfig.pickImageType);
        runOnUiThread(new Runnable() {
            public void run() {
                onLoadEnded(groupImageGroups);
            }
        });
    }
}
