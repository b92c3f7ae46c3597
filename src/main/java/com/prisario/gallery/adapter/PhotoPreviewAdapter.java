/*
 * Feeds a RecyclerView with one page per ImageEntity from a list that the constructor stores by
 * reference, not as a copy. Each PreviewHolder loads a full image for photos and a plain display
 * for videos, and sends taps either to video playback through the shared PlaybackController or to
 * the host activity's changeViewShowHide. Partial rebinds use string payloads: resetItemScale
 * posts "RESET" to undo zoom on a page, and a "ROTATE" payload reloads the image without a full
 * bind.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.PhotoPreviewIntentActivity;
import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.subscaleview.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

import playback.PlaybackController;

public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.PreviewHolder> {
    private final BaseGalleryActivity activity;
    /**
     * Shared with the caller, so the item count and positions follow whatever that list holds at
     * the moment of each call.
     */
    private final List<ImageEntity> entities;

    public PhotoPreviewAdapter(BaseGalleryActivity baseGalleryActivity, List<ImageEntity> list) {
        this.activity = baseGalleryActivity;
        this.entities = list;
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    /**
     * Builds a new list of every non-image entry in adapter order; it becomes the playlist when a
     * video icon is tapped, so the playlist holds videos only.
     */
    public List<ImageEntity> getVideoEntities() {
        ArrayList arrayList = new ArrayList();
        for (ImageEntity next : this.entities) {
            if (!next.isImage()) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    @Override
    public void onBindViewHolder(PreviewHolder previewHolder, int i) {
        previewHolder.loadImage(this.entities.get(i));
    }

    @Override
    public void onBindViewHolder(PreviewHolder previewHolder, int i, List<Object> list) {
        // Only the first payload is checked: "ROTATE" reloads the full image, "RESET" resets zoom,
        // and an empty list or any other payload goes to super, which runs the full two-argument
        // bind.
        if (!list.isEmpty() && "ROTATE".equals(list.get(0))) {
            previewHolder.rotateImage(this.entities.get(i));
        } else if (list.isEmpty() || !"RESET".equals(list.get(0))) {
            super.onBindViewHolder(previewHolder, i, list);
        } else if (previewHolder.mImageView.isReady()) {
            previewHolder.mImageView.resetScaleAndCenter();
        }
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PreviewHolder(this.activity.getLayoutInflater().inflate(R.layout.item_photo_preview, viewGroup, false));
    }

    /**
     * Nothing is posted when the list is null or holds zero or one entries; an exception thrown by
     * notifyItemChanged is ignored.
     */
    public void resetItemScale(int i) {
        List<ImageEntity> list = this.entities;
        if (list != null && list.size() > 1) {
            try {
                notifyItemChanged(i, "RESET");
            } catch (Exception e) {
            }
        }
    }

    class PreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageEntity imageEntity;
        ImageView mVideoIcon;
        ScaleImageView mImageView;

        PreviewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(R.id.preview_video_icon);
            this.mVideoIcon = imageView;
            imageView.setOnClickListener(this);
            ScaleImageView scaleImageView = (ScaleImageView) view.findViewById(R.id.preview_image_view);
            this.mImageView = scaleImageView;
            scaleImageView.setOnClickListener(this);
        }

        void loadImage(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            // 8 is View.GONE and 0 is View.VISIBLE, so the play icon appears only on videos.
            this.mVideoIcon.setVisibility(imageEntity.isImage() ? 8 : 0);
            if (!imageEntity.isImage()) {
                GalleryImageLoader.displayImage(PhotoPreviewAdapter.this.activity, imageEntity, this.mImageView);
            } else {
                GalleryImageLoader.displayImageFull(PhotoPreviewAdapter.this.activity, imageEntity, this.mImageView);
            }
            // Zoom is enabled only for photos, so a recycled holder that showed a photo does not
            // keep zoom for a video.
            this.mImageView.setZoomEnabled(this.imageEntity.isImage());
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.preview_video_icon) {
                // display type 2 (the floating window) plays in place; any other opens the player screen
                if (PlaybackController.getInstance().getDisplaySurface().getType() != 2) {
                    // Both branches pass every video in the adapter with this entity as the
                    // current one; only the last argument differs.
                    PlaybackController.getInstance().setPlayList(PhotoPreviewAdapter.this.getVideoEntities(), this.imageEntity, 0);
                    VideoPlayActivity.open(PhotoPreviewAdapter.this.activity, true);
                } else {
                    PlaybackController.getInstance().setPlayList(PhotoPreviewAdapter.this.getVideoEntities(), this.imageEntity, 1);
                }
            } else if (PhotoPreviewAdapter.this.activity instanceof PhotoPreviewActivity) {
                ((PhotoPreviewActivity) PhotoPreviewAdapter.this.activity).changeViewShowHide();
            } else if (PhotoPreviewAdapter.this.activity instanceof PhotoPreviewIntentActivity) {
                ((PhotoPreviewIntentActivity) PhotoPreviewAdapter.this.activity).changeViewShowHide();
            } else if (PhotoPreviewAdapter.this.activity instanceof PhotoPreviewTrashActivity) {
                ((PhotoPreviewTrashActivity) PhotoPreviewAdapter.this.activity).changeViewShowHide();
            }
        }

        void rotateImage(ImageEntity imageEntity) {
            // Unlike loadImage, only the image is reloaded; the video icon and the zoom setting
            // keep their earlier values.
            this.imageEntity = imageEntity;
            GalleryImageLoader.displayImageFull(PhotoPreviewAdapter.this.activity, imageEntity, this.mImageView);
        }
    }
}
