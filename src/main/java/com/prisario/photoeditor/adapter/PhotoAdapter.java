/*
 * Binds photos, supplied later through setPhotos, to cells that show the image and selection
 * indicators. Selection lives in the listener: getSelectIndex(photo) returns 0 for an unselected
 * photo and otherwise a number. In multi-select mode the cell shows that number; in single-select
 * mode it shows a check icon instead. Clicks and long clicks are forwarded with the adapter
 * position. refreshChecks rebinds every cell with the "check" payload, so only the indicators
 * change and images are not reloaded.
 */
package com.prisario.photoeditor.adapter;

import resources.LayoutIds;
import resources.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    private AppCompatActivity activity;
    private List<Photo> photos;
    /**
     * Fixed at construction. It chooses between a numbered badge and a single check icon for
     * selected photos.
     */
    private boolean multiSelect;
    private PhotoListener listener;

    public PhotoAdapter(AppCompatActivity activity, boolean multiSelect, PhotoListener listener) {
        this.activity = activity;
        this.multiSelect = multiSelect;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero until setPhotos supplies a list.
        return photos == null ? 0 : photos.size();
    }

    public void refreshChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind through the superclass, which reloads the image; the
        // "check" payload only redraws the indicators.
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
        // A full rebind is needed because the whole list is replaced and every holder must take
        // its new photo.
        notifyDataSetChanged();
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
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(Photo photo) {
            // The photo is kept so that clicks and partial refreshes use the item this holder last
            // showed, not a lookup by position.
            this.photo = photo;
            ImageLoader.loadImage(activity, photo.getData(), ivPhoto);
            refreshCheck();
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition(), photo);
        }

        @Override
        public boolean onLongClick(View v) {
            // A long click passes the whole list rather than the single photo. It returns true to
            // consume the event, so no ordinary click follows.
            listener.onItemLongClick(getAdapterPosition(), photos);
            return true;
        }

        public void refreshCheck() {
            int selectIndex = listener.getSelectIndex(photo);
            if (multiSelect) {
                // Example: in multi-select, a photo with index 3 shows the frame and the text "3".
                // In single-select, the same index shows the frame and the check icon. Index 0
                // hides both in either mode.
                ivSelectFrame.setVisibility(selectIndex == 0 ? View.GONE : View.VISIBLE);
                tvSelectSize.setText(String.valueOf(selectIndex));
                tvSelectSize.setVisibility(selectIndex == 0 ? View.GONE : View.VISIBLE);
                ivSelected.setVisibility(View.GONE);
            } else {
                ivSelectFrame.setVisibility(selectIndex == 0 ? View.GONE : View.VISIBLE);
                tvSelectSize.setVisibility(View.GONE);
                ivSelected.setVisibility(selectIndex == 0 ? View.GONE : View.VISIBLE);
            }
            // The delete icon belongs to the shared cell layout and is always hidden in this
            // adapter.
            ivDelete.setVisibility(View.GONE);
        }
    }

    public interface PhotoListener {
        int getSelectIndex(Photo photo);

        void onItemClick(int position, Photo photo);

        void onItemLongClick(int position, List<Photo> photos);
    }
}
