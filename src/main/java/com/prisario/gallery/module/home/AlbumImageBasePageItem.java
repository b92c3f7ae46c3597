/*
 * Provides the shared shell for an album's picture pages: it inflates the page and sets up a
 * spaced grid sized by the photo column count. The adapter, the data loading and the selection are
 * left to subclasses. While attached, it listens on the event bus and to the subclass's picture
 * selector; album, data and sort events reload the page, while column events only change the span.
 * Selection changes go to AlbumImageActivity, and back leaves select mode before the activity sees
 * it.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import app.album.PictureSelector;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import bus.Subscribe;
import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;
import event.ColumnsChangedEvent;
import event.SortEvent;

import photo.camera.beauty.makeup.camera.R;

/** One album's pictures inside AlbumImageActivity; the grid and timeline pages differ in adapter and data shape. */
public abstract class AlbumImageBasePageItem extends HomePageItem implements PictureSelector.PictureSelectListener {
    protected final AlbumImageActivity mAlbumActivity;
    protected final GroupEntity mGroupEntity;
    /**
     * Passed to the database query together with the group to decide which images load.
     */
    protected final int mDataType;
    protected final GalleryRecyclerView mRecyclerView;
    protected final SlidingSelectLayout mSlidingSelectLayout;
    protected final GridLayoutManager mLayoutManager;

    public AlbumImageBasePageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity);
        mAlbumActivity = activity;
        mGroupEntity = group;
        mDataType = dataType;
        mContentView = activity.getLayoutInflater().inflate(R.layout.layout_album_image_page, null);
        mSlidingSelectLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // Uses the photo column count, not the album one; onColumnsChange keeps the two in step.
        mLayoutManager = new GridLayoutManager(activity, GalleryConfig.columnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    public abstract PictureSelector getPictureSelector();

    public abstract List<ImageEntity> getAllImages();

    /** Selects every picture (true) or none (false), staying in select mode. */
    public abstract void changeAllSelected(boolean selectAll);

    public abstract void startSelectedModel();

    public abstract void stopSelectedModel();

    /**
     * Returns a new list, so callers may change it without altering the selector's list.
     */
    public List<ImageEntity> getSelectImages() {
        return new ArrayList<>(getPictureSelector().getSelectedImages());
    }

    /** Shows the empty view when the album has nothing, and the count in the title. */
    protected void onImagesLoaded(int count) {
        mRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
        mAlbumActivity.setPicCount(count);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        EventBus.getDefault().register(this);
        // Lets the selector report size and mode changes to the two forwarding methods below.
        getPictureSelector().addListener(this);
    }

    @Override
    public void detachFromParent() {
        // Unregisters before the parent's teardown, so no event reaches a page that is being
        // removed.
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when back only ended select mode, so the activity does not also act on it;
        // false leaves back to the activity.
        if (getPictureSelector().isSelectMode()) {
            stopSelectedModel();
            return true;
        }
        return false;
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mAlbumActivity.onSelectSizeChanged(size);
    }

    @Override
    public void onSelectStateChanged(boolean isSelect) {
        mAlbumActivity.onSelectStateChanged(isSelect);
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        // Each of these reloads the whole page through the inherited load(), because the album's
        // content or order may differ afterwards.
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        load();
    }

    @Subscribe
    public void onSortChange(SortEvent event) {
        load();
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangedEvent event) {
        // Only the span changes; notifyDataSetChanged rebinds every cell for the new count. The
        // adapter is never null here because each subclass sets it in its constructor.
        mLayoutManager.setSpanCount(GalleryConfig.columnCount);
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
