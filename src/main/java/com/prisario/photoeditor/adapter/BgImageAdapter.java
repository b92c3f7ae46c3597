/*
 * Shows local image paths as tiles loaded through ImageLoader, keeping its own copy of the list
 * set by setImagePaths. Selection is an index held by the Callback. A tile shows the selectedMark
 * foreground when its position equals getSelectedPosition. A tap reports position and path, then
 * sends the "check" payload to every tile, so only the foregrounds are redrawn and the images are
 * not reloaded.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIdsPrimary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Grid of one downloaded background group's pictures, by local path; the callback says which one is current. */
public class BgImageAdapter extends RecyclerView.Adapter<BgImageAdapter.ImageHolder> {
    private final AppCompatActivity activity;
    private final Callback callback;
    /**
     * Filled from the caller's list in setImagePaths, so later changes to that list do not show
     * here.
     */
    private final List<String> imagePaths = new ArrayList<>();

    public BgImageAdapter(AppCompatActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setImagePaths(List<String> paths) {
        // Clear then addAll replaces the whole contents, and every row is then rebound in full.
        imagePaths.clear();
        imagePaths.addAll(paths);
        notifyDataSetChanged();
    }

    /** Redraws only the selection marks. */
    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind; any payload, such as the "check" from refreshSelection,
        // only swaps the foreground.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.bgMatteItem, parent, false));
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            // The root of the item layout must be an ImageView for this cast to succeed.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            ImageLoader.loadImage(activity, imagePaths.get(position), imageView);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Drops taps on rows whose position is NO_POSITION (-1).
            if (position < 0) {
                return;
            }
            // The callback must update its selected position here, because refreshSelection reads
            // it straight afterwards.
            callback.onImageSelected(position, imagePaths.get(position));
            refreshSelection();
        }

        void refreshCheckState(int position) {
            // The mark goes on the foreground because the image drawable already holds the loaded
            // picture.
            imageView.setForeground(callback.getSelectedPosition() == position
                    ? ContextCompat.getDrawable(activity, ResourceIdsDrawable.selectedMark) : null);
        }
    }

    public interface Callback {
        int getSelectedPosition();

        void onImageSelected(int position, String path);
    }
}
