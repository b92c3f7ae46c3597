/*
 * Lists the photos returned by the callback's getSelectedPhotos and lets each one be removed or
 * dragged. A tap on a row's remove button reports the adapter position through onRemoveClick. Drag
 * start and end arrive through the drag.ItemDragListener methods: start hides the remove button
 * and plays a lift animation, and end restores both.
 */
package com.prisario.photoeditor.adapter;

import resources.LayoutIds;
import resources.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoSelectHolder> {

    private PhotoSelectActivity activity;
    private PhotoSelectCallback callback;
    private List<Photo> photos;

    public PhotoSelectAdapter(PhotoSelectActivity activity, PhotoSelectCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The list is read only here. If the callback later switches to a different list object,
        // this adapter keeps showing the one it got.
        photos = callback.getSelectedPhotos();
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoSelectHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public PhotoSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoSelectHolder(LayoutInflater.from(activity).inflate(LayoutIds.layoutPhotoSelect, parent, false));
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, drag.ItemDragListener {

        private ImageView ivPhoto;

        public PhotoSelectHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(ViewIds.photoImage);
            // Only the remove button is given a click listener; taps elsewhere on the row are not
            // handled here.
            itemView.findViewById(ViewIds.removeButton).setOnClickListener(this);
        }

        public void bind(int position) {
            ImageLoader.loadImage(activity, photos.get(position).getData(), ivPhoto);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // The callback receives the position, not the photo, and must resolve which item to
            // drop.
            callback.onRemoveClick(position);
        }

        @Override
        public void onItemDragStart() {
            itemView.findViewById(ViewIds.removeButton).setVisibility(View.GONE);
            AnimationSet animationSet = new AnimationSet(true);
            // The row scales from 100% to 110% about its own center while alpha fades from 1.0 to
            // 0.8, with both running over 200 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            // fillAfter holds the enlarged, faded look after the animation ends, until
            // onItemDragEnd clears it.
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        @Override
        public void onItemDragEnd() {
            itemView.findViewById(ViewIds.removeButton).setVisibility(View.VISIBLE);
            // clearAnimation drops the held transform and returns the row to normal size and
            // opacity.
            itemView.clearAnimation();
        }
    }
}
