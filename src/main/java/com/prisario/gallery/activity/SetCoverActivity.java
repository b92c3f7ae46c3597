/*
 * Lets the user choose a cover for one album. It shows that album's images, filtered by
 * GalleryConfig.mediaType, in a grid, and when saveAlbumCover is called with a chosen image it
 * stores that image's path as the cover. Loading follows the pick screen's pattern: a database
 * query in run() on the background executor, with the result applied on the UI thread. This
 * screen, however, is started without a result and scrolls after every load.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.AdapterItemDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.List;

import app.database.ImageDatabaseManager;
import event.AlbumChangeEvent;

import bus.EventBus;
import executor.BackgroundExecutor;

import photo.camera.beauty.makeup.camera.R;

public class SetCoverActivity extends BaseActivity implements Runnable {
    private PickAdapter mAdapter;
    private GroupEntity mTargetAlbum;
    private GalleryRecyclerView mRecyclerView;

    private void onLoadEnded(List<ImageGroupEntity> list) {
        this.mAdapter.setGroups(list);
        // Every load scrolls to the last item when GalleryConfig.slideReverse is set and to the
        // first otherwise, so a reload does not keep the previous position.
        this.mRecyclerView.post(new Runnable() {
            public void run() {
                mRecyclerView.scrollToPosition(GalleryConfig.slideReverse ? mAdapter.getItemCount() - 1 : 0);
            }
        });
    }

    public static void open(BaseActivity baseActivity, GroupEntity groupEntity) {
        Intent intent = new Intent(baseActivity, SetCoverActivity.class);
        intent.putExtra("group_entity", groupEntity);
        baseActivity.startActivity(intent);
    }

    protected void bindView(View view, Bundle bundle) {
        super.bindView(view, bundle);
        // Read without a null check; open() is the path that sets this extra.
        this.mTargetAlbum = (GroupEntity) getIntent().getParcelableExtra("group_entity");
       ((CustomToolbarLayout) findViewById(R.id.custom_toolbar_layout)).attachToActivity(this, R.string.set_cover);
        this.mRecyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(this, GalleryConfig.columnCount));
        PickAdapter pickAdapter = new PickAdapter(this);
        this.mAdapter = pickAdapter;
        this.mRecyclerView.setAdapter(pickAdapter);
        this.mRecyclerView.addItemDecoration(new AdapterItemDecoration(this, this.mAdapter));
        BackgroundExecutor.getExecutor().execute(this);
    }

    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    public void run() {
        final List groupedImages = ImageDatabaseManager.getInstance().getGroupedImages(this.mTargetAlbum, GalleryConfig.mediaType);
        runOnUiThread(new Runnable() {
            public void run() {
                onLoadEnded(groupedImages);
            }
        });
    }

    public void saveAlbumCover(ImageEntity imageEntity) {
        // Only the image path is stored. The AlbumChangeEvent posted next makes listeners such as
        // PickImageActivity.onDataChange reload, and then this screen closes.
        ImageDatabaseManager.getInstance().saveAlbumCover(this.mTargetAlbum, imageEntity.getPath());
        EventBus.getDefault().post(AlbumChangeEvent.create(0));
        finish();
    }
}
