/*
 * Shows the pictures picked so far as a strip and reads them straight from CollageSelector on
 * every count and bind, so it keeps no list of its own. The delete icon of a row calls
 * selector.removeImage with that row's position.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.gallery.activity.CollageSelectActivity;

import java.util.List;

import app.album.CollageSelector;
import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

/** The strip of picked pictures in collage order; the corner icon takes one out. */
public class CollageSelectAdapter extends BaseAlbumAdapter {
    private final CollageSelectActivity activity;
    private final CollageSelector selector;

    public CollageSelectAdapter(CollageSelectActivity activity, CollageSelector selector) {
        this.activity = activity;
        this.selector = selector;
    }

    @Override
    protected int getCount() {
        return selector.getSelectedImages().size();
    }

    @Override
    protected AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.item_collage_select, parent, false);
        AlbumBaseHolder holder = new AlbumBaseHolder(view);
        // Wired once per holder; the position is looked up at click time, so it still matches the
        // row after earlier rows were removed.
        view.findViewById(R.id.collage_select_delete).setOnClickListener(v -> selector.removeImage(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    protected void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        ImageView image = holder.itemView.findViewById(R.id.collage_select_image);
        GalleryImageLoader.loadThumbnailCropped(activity, selector.getSelectedImages().get(position), image);
    }
}
