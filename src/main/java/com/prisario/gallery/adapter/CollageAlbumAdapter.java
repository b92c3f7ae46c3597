/*
 * Feeds a RecyclerView of albums for the collage picker. setAlbums replaces the backing list and
 * redraws every row, and getCount and bindHolder read that same list. Each Holder fills its cover,
 * name and count from one GroupEntity. Tapping a row hands the bound album to
 * CollageSelectActivity.showAlbum, so the activity, not the adapter, decides what opening an album
 * does.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

/** Album list of the collage picker: cover, name and count; a tap opens the album's pictures. */
public class CollageAlbumAdapter extends BaseAlbumAdapter {
    private final CollageSelectActivity activity;
    /**
     * Never null: it starts empty and setAlbums swaps a null argument for an empty list, so
     * getCount can call size() without a check. A non-null list is kept by reference, not copied.
     */
    private List<GroupEntity> albums = new ArrayList<>();

    public CollageAlbumAdapter(CollageSelectActivity activity) {
        this.activity = activity;
    }

    public void setAlbums(List<GroupEntity> albums) {
        this.albums = albums == null ? new ArrayList<>() : albums;
        notifyDataSetChanged();
    }

    @Override
    protected int getCount() {
        return albums.size();
    }

    @Override
    protected AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_collage_album, parent, false));
    }

    @Override
    protected void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        ((Holder) holder).bind(albums.get(position));
    }

    private class Holder extends AlbumBaseHolder implements View.OnClickListener {
        final ImageView cover;
        final TextView name;
        final TextView count;
        /**
         * Set on every bind and read by the click listener that the constructor installs once, so
         * a recycled row always opens the album it shows now.
         */
        GroupEntity album;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.collage_album_cover);
            name = itemView.findViewById(R.id.collage_album_name);
            count = itemView.findViewById(R.id.collage_album_count);
            itemView.setOnClickListener(this);
        }

        void bind(GroupEntity album) {
            this.album = album;
            GalleryImageLoader.loadGroupCover(activity, album, cover);
            name.setText(album.getBucketName());
            count.setText(String.valueOf(album.getCount()));
        }

        @Override
        public void onClick(View v) {
            activity.showAlbum(album);
        }
    }
}
