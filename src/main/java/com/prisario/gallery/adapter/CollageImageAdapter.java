/*
 * Feeds the collage picture grid from a list of ImageEntity and asks CollageSelector how many
 * times each picture is already picked. Tapping a cell calls the activity's addPhoto, and tapping
 * the expand icon calls expandPhoto with the whole list and the cell's position. After the
 * selection changes, refreshSelection rebinds every cell with a payload, so only the pick counts
 * are redrawn and no thumbnail is loaded again.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.album.CollageSelector;
import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

/** Picture grid of the collage picker: a tap adds the picture, the corner icon opens it large; picked ones show their count. */
public class CollageImageAdapter extends BaseAlbumAdapter {
    /**
     * Payload marker; bindHolder only checks whether any payload came, so any non-empty payload
     * list gives the light rebind.
     */
    private static final String PAYLOAD_SELECTION = "selection";
    private final CollageSelectActivity activity;
    private final CollageSelector selector;
    private List<ImageEntity> images = new ArrayList<>();

    public CollageImageAdapter(CollageSelectActivity activity, CollageSelector selector) {
        this.activity = activity;
        this.selector = selector;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images == null ? new ArrayList<>() : images;
        notifyDataSetChanged();
    }

    /** Redraws only the pick counts. */
    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), PAYLOAD_SELECTION);
    }

    @Override
    protected int getCount() {
        return images.size();
    }

    @Override
    protected AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        return new Holder(activity.getLayoutInflater().inflate(R.layout.item_collage_image, parent, false));
    }

    /**
     * A full bind, with the thumbnail load, happens only when payloads is empty; a rebind
     * triggered by refreshSelection updates just the count badge.
     */
    @Override
    protected void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        ((Holder) holder).bind(images.get(position), payloads.isEmpty());
    }

    private class Holder extends AlbumBaseHolder implements View.OnClickListener {
        final ImageView image;
        final TextView count;
        ImageEntity entity;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.collage_image_view);
            count = itemView.findViewById(R.id.collage_image_count);
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.collage_image_expand).setOnClickListener(this);
        }

        void bind(ImageEntity entity, boolean full) {
            this.entity = entity;
            if (full) GalleryImageLoader.loadThumbnailCropped(activity, entity, image);
            // Example: a picture picked twice gives n = 2 and a visible "2" badge; n = 0 hides the
            // badge with GONE, though its text is still set to "0".
            int n = selector.getCount(entity);
            count.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
            count.setText(String.valueOf(n));
        }

        @Override
        public void onClick(View v) {
            // The row and its expand icon share this listener, so the clicked view's id tells them
            // apart; every other click adds the bound picture.
            if (v.getId() == R.id.collage_image_expand) {
                activity.expandPhoto(images, getAdapterPosition());
            } else {
                activity.addPhoto(entity);
            }
        }
    }
}
