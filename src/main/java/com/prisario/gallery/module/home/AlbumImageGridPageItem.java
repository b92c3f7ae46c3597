/*
 * Feeds an ImageGridAdapter with the album's images as one flat list, so an image's index in the
 * adapter is also its grid position. Selection lives in the adapter's select manager.
 */
package com.prisario.gallery.module.home;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.adapter.ImageGridAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import app.album.PictureSelector;
import app.database.ImageDatabaseManager;

import java.util.List;

/** An album's pictures as one flat grid. */
public class AlbumImageGridPageItem extends AlbumImageBasePageItem {
    private final ImageGridAdapter mAdapter;

    public AlbumImageGridPageItem(AlbumImageActivity activity, GroupEntity group, int dataType) {
        super(activity, group, dataType);
        mAdapter = new ImageGridAdapter(activity, group);
        mAdapter.setSlidingLayout(mSlidingSelectLayout, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public PictureSelector getPictureSelector() {
        return mAdapter.getSelectManager();
    }

    @Override
    public List<ImageEntity> getAllImages() {
        return mAdapter.getImages();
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

    /**
     * Queries by this album and mDataType; onLoadEnded casts the returned value back.
     */
    @Override
    protected Object loadInBackground() {
        return ImageDatabaseManager.getInstance().getGroupImages(mGroupEntity, mDataType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadEnded(Object result) {
        // The cast relies on loadInBackground returning a List of ImageEntity, and the count
        // passed on is the number of images.
        List<ImageEntity> images = (List<ImageEntity>) result;
        mAdapter.setImages(images);
        onImagesLoaded(images.size());
    }

    @Override
    public int scrollToItem(ImageEntity imageEntity) {
        // A negative index means the image is not in this album, so nothing scrolls and the caller
        // gets that value. With no header rows, the index is used directly as the position.
        int index = mAdapter.indexOfImage(imageEntity);
        if (index >= 0) mRecyclerView.scrollToPosition(index);
        return index;
    }
}
