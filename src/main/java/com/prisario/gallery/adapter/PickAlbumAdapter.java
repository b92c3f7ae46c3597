/*
 * Shows albums as rows for the pick flow. setGroups replaces the album list and asks for a full
 * refresh, and getCount and bindHolder read from that list. Each row shows the album cover, its
 * bucket name, its formatted item count and an optional SD card badge. A tap on a row opens
 * PickImageActivity to pick inside that album.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.PickImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.CountFormat;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.StorageUtils;

import app.album.AlbumHelper;
import app.imageload.GalleryImageLoader;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class PickAlbumAdapter extends BaseAlbumAdapter {

    private final BaseActivity activity;
    private List<GroupEntity> groups;

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    public PickAlbumAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setGroups call, counts as zero albums.
        List<GroupEntity> list = this.groups;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void bindHolder(BaseAlbumAdapter.AlbumBaseHolder albumBaseHolder, int i, List<Object> list) {
        // Holders of view type 0 are not bound here; any other type is cast to AlbumHolder and
        // bound only when there are no payloads.
        if (albumBaseHolder.getItemViewType() != 0) {
            AlbumHolder albumHolder = (AlbumHolder) albumBaseHolder;
            if (list == null || list.isEmpty()) {
                albumHolder.bind(this.groups.get(i));
            }
        }
    }

    @Override
    public BaseAlbumAdapter.AlbumBaseHolder createHolder(ViewGroup viewGroup, int i) {
        return new AlbumHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_album, null));
    }

    private class AlbumHolder extends BaseAlbumAdapter.AlbumBaseHolder implements View.OnClickListener {
        ClickAnimImageView album;
        TextView count;
        GroupEntity groupEntity;
        ImageView sdCard;
        TextView title;

        AlbumHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.album_item_image);
            this.sdCard = (ImageView) view.findViewById(R.id.album_item_sdcard);
            this.title = (TextView) view.findViewById(R.id.album_item_title);
            this.count = (TextView) view.findViewById(R.id.album_item_count);
            view.setOnClickListener(this);
        }

        void bind(GroupEntity groupEntity) {
            GalleryImageLoader.loadGroupCover(PickAlbumAdapter.this.activity, groupEntity, this.album);
            // the SD card badge is shown only for non-system albums stored on the SD card
            this.sdCard.setVisibility((!GalleryConfig.showSDLogo || AlbumHelper.isSystemAlbum(groupEntity) || !StorageUtils.isSdCardPath(PickAlbumAdapter.this.activity, groupEntity.getPath())) ? 8 : 0);
            this.count.setText(CountFormat.format(groupEntity.getCount()));
            this.title.setText(groupEntity.getBucketName());
            // The group is kept so the click handler knows which album to open.
            this.groupEntity = groupEntity;
        }

        @Override
        public void onClick(View view) {
            this.album.startAlpha();
            // The host activity is the context that opens the album for picking.
            PickImageActivity.openAlbumForPick(PickAlbumAdapter.this.activity, this.groupEntity);
        }
    }

    public void setGroups(List<GroupEntity> list) {
        this.groups = list;
        notifyDataSetChanged();
    }
}
