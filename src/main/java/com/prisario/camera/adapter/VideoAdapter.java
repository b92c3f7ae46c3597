/*
 * Fills a RecyclerView with media entries for VideoSelectActivity and sends a tapped entry back to
 * it. The list arrives through setImages, and until then the adapter shows no items. Each item
 * shows a thumbnail, and entries that are not images also get a duration label and a video icon.
 */
package com.prisario.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.TimeUtils;

import app.camera.common.ImageLoader;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ImageHolder> {
    private VideoSelectActivity activity;
    private List<ImageEntity> images;

    public VideoAdapter(VideoSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.bind(images.get(position));
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(R.layout.select_video_item, parent, false));
    }

    /**
     * Replaces the whole list and redraws every row; the list is held, not copied, so later
     * changes to it need another notify call.
     */
    public void setImages(List<ImageEntity> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mSelectVideo;
        private TextView mVideoDurationTextView;
        private final View mVideoIcon;

        public ImageHolder(View itemView) {
            super(itemView);
            mSelectVideo = itemView.findViewById(R.id.select_video);
            mVideoIcon = itemView.findViewById(R.id.video_icon);
            mVideoDurationTextView = itemView.findViewById(R.id.item_image_mark_time);
            itemView.setOnClickListener(this);
        }

        public void bind(ImageEntity item) {
            // Holders are reused, so both the label and the icon visibility are set on every bind
            // to clear a previous video's state.
            if (item.isImage()) {
                mVideoDurationTextView.setVisibility(View.GONE);
            } else {
                mVideoDurationTextView.setVisibility(View.VISIBLE);
                mVideoDurationTextView.setText(TimeUtils.formatDuration(item.getDuration())); // 时间
            }
            mVideoIcon.setVisibility(item.isImage() ? View.GONE : View.VISIBLE);

            ImageLoader.loadPuzzleThumb(activity, item.getPath(), mSelectVideo);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns a negative value (NO_POSITION) when the item is no longer
            // bound, e.g. during removal, and the tap is dropped then.
            if (getAdapterPosition() >= 0) {
                activity.notifyAddPath(images.get(position));
            }
        }
    }
}
