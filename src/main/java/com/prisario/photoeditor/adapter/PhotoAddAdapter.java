/*
 * Shows an add tile at position 0, followed by the photos from setPhotos, each shifted one place.
 * The listener supplies selection numbers through getSelectIndex, where 0 means unselected. The
 * mode field picks which indicators a selected photo shows: mode 0 can add the check icon or a
 * delete button, while every other mode shows only the frame and number. Taps on the tile, a photo
 * or its delete button all reach the listener with the adapter position. setMode and refreshChecks
 * repaint the indicators through the "check" payload without reloading images.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import app.resources.ResourceIdsDrawable;
import resources.LayoutIds;
import resources.ViewIds;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class PhotoAddAdapter extends RecyclerView.Adapter<PhotoAddAdapter.PhotoHolder> {

    private AppCompatActivity activity;
    private List<Photo> photos;
    private boolean multiSelect;
    private PhotoAddListener listener;
    /**
     * Starts at 0 and is changed through setMode, which also repaints every cell.
     */
    private int mode = 0;

    public PhotoAddAdapter(AppCompatActivity activity, PhotoAddListener listener) {
        // This constructor defaults to multi-select.
        this(activity, true, listener);
    }

    public PhotoAddAdapter(AppCompatActivity activity, boolean multiSelect, PhotoAddListener listener) {
        this.activity = activity;
        this.multiSelect = multiSelect;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra slot is kept for the add tile: 3 photos give 4 items, and a null list still
        // gives the tile alone.
        return photos != null ? photos.size() + 1 : 1;
    }

    public int getMode() {
        return mode;
    }

    public void refreshChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Positions are shifted by one: position 2 binds photos.get(1), and position 0 binds null,
        // which marks the add tile.
        holder.bind(position == 0 ? null : photos.get(position - 1));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheck();
        }
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(activity).inflate(LayoutIds.layoutPhoto, parent, false));
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshChecks();
    }

    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView ivPhoto;
        private ImageView ivSelectFrame;
        private TextView tvSelectSize;
        private ImageView ivSelected;
        private ImageView ivDelete;
        private Photo photo;

        public PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(ViewIds.photoImage);
            ivSelectFrame = (ImageView) itemView.findViewById(ViewIds.selectFrame);
            tvSelectSize = (TextView) itemView.findViewById(ViewIds.selectSize);
            ivSelected = (ImageView) itemView.findViewById(ViewIds.selected);
            ivDelete = (ImageView) itemView.findViewById(ViewIds.delete);
            // One handler serves both the delete button and the whole cell; onClick tells them
            // apart by view id.
            ivDelete.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(Photo photo) {
            this.photo = photo;
            if (photo == null) {
                // first item is the "add" button
                ivPhoto.setBackground(new ColorDrawable(ContextCompat.getColor(activity, ColorRes.placeholder)));
                // Holders are recycled between the tile and photo cells. Each branch therefore
                // resets the background, scale type and image that the other branch sets.
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.clear(activity, ivPhoto);
                ivPhoto.setImageResource(ResourceIdsDrawable.addPhoto);
            } else {
                ivPhoto.setBackground(null);
                ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(activity, photo.getData(), ivPhoto);
            }
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.delete) {
                listener.onDeleteClick(getAdapterPosition(), photo);
            } else {
                // For the add tile, photo is null, so the listener receives null at position 0.
                listener.onItemClick(getAdapterPosition(), photo);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The add tile ignores long presses but still consumes them by returning true.
            if (photo != null) listener.onItemLongClick(photo);
            return true;
        }

        public void refreshCheck() {
            // The add tile never shows selection state and does not query the listener.
            if (photo == null) {
                ivSelectFrame.setVisibility(View.GONE);
                tvSelectSize.setVisibility(View.GONE);
                ivSelected.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                return;
            }
            int selectIndex = listener.getSelectIndex(photo);
            // Mode 0 example with multiSelect: index 2 shows the frame, the text "2" and the
            // delete button. Without multiSelect, the same index shows the frame and the check
            // icon and hides the delete button.
            if (mode == 0){
                ivSelectFrame.setVisibility(selectIndex == 0 ? View.GONE : View.VISIBLE);
                tvSelectSize.setText(String.valueOf(selectIndex));
                tvSelectSize.setVisibility(selectIndex == 0 || !multiSelect ? View.GONE : View.VISIBLE);
                ivSelected.setVisibility(selectIndex == 0 || multiSelect ? View.GONE : View.VISIBLE);
                ivDelete.setVisibility(selectIndex == 0 || !multiSelect ? View.GONE : View.VISIBLE);
            } else if (mode == 2) {
                ivSelectFrame.setVisibility(selectIndex == 0 ? View.GONE : View.VISIBLE);
                tvSelectSize.setText(String.valueOf(selectIndex));
                tvSelectSize.setVisibility(selectIndex == 0 || !multiSelect ? View.GONE : View.VISIBLE);
                ivSelected.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            } else {
                ivSelectFrame.setVisibility(selectIndex == 0 ? View.GONE : View.VISIBLE);
                tvSelectSize.setText(String.valueOf(selectIndex));
                tvSelectSize.setVisibility(selectIndex == 0 || !multiSelect ? View.GONE : View.VISIBLE);
                ivSelected.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }
        }
    }

    public interface PhotoAddListener {
        int getSelectIndex(Photo photo);

        void onItemClick(int position, Photo photo);

        void onDeleteClick(int position, Photo photo);

        /**
         * Takes only the photo, and the add tile never triggers it.
         */
        void onItemLongClick(Photo photo);
    }
}
