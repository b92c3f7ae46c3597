/*
 * Shows an album's pictures grouped under date headers through an ImageTimelineAdapter. It loads
 * grouped data instead of a flat list and makes each header span the full width of the grid.
 * Besides the base page's reload events, a date-view change also reloads and regroups.
 */
package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import app.album.PictureSelector;
import app.database.ImageDatabaseManager;

import java.util.List;

import bus.Subscribe;
import event.DateViewChangedEvent;

/** An album's pictures under date headers. */
public class AlbumImageTimelinePageItem extends AlbumImageBasePageItem {
    private final ImageTimelineAdapter mAdapter;

    public AlbumImageTimelinePageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity, group, dataType);
        mAdapter = new ImageTimelineAdapter(activity, group);
        mAdapter.setSlidingLayout(mSlidingSelectLayout, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Date headers take a whole row.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the span count on every call, so headers still fill the row after
                // onColumnsChange changes it; with 4 columns a header takes 4 spans and a picture
                // takes 1.
                return mAdapter.isHeaderPosition(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public PictureSelector getPictureSelector() {
        return mAdapter.getSelectManager();
    }

    @Override
    public List<ImageEntity> getAllImages() {
        return mAdapter.getAllImages();
    }

    @Override
    public void changeAllSelected(boolean selectAll) {
        mAdapter.setSelectMode(selectAll);
    }

    @Override
    public void startSelectedModel() {
        mAdapter.selectAll();
    }

    @Override
    public void stopSelectedModel() {
        mAdapter.unselectAll();
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.notifyCheckChanged();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangedEvent event) {
        load();
    }

    @Override
    protected Object loadInBackground() {
        // Returns a list of ImageGroupEntity, one per header, which onLoadEnded casts back.
        return ImageDatabaseManager.getInstance().getGroupedImages(mGroupEntity, mDataType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadEnded(Object result) {
        mAdapter.setGroups((List<ImageGroupEntity>) result);
        // Runs after setGroups, so the cache is cleared only once the new groups are in place.
        mAdapter.resetPositionCache();
        // Counts pictures across all groups, so header rows are not part of the count shown.
        onImagesLoaded(mAdapter.getAllImages().size());
    }

    @Override
    public int scrollToItem(ImageEntity imageEntity) {
        // The index comes from the adapter, whose positions include header rows, and goes straight
        // to scrollToPosition; a negative value means not found and nothing scrolls.
        int index = mAdapter.indexOfImage(imageEntity);
        if (index >= 0) mRecyclerView.scrollToPosition(index);
        return index;
    }
}
