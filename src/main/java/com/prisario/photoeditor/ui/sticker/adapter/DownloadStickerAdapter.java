/*
 * Shows one group's sticker thumbnails in a grid, from either remote URLs or downloaded file
 * paths, and reports taps through StickerClickListener. The owner calls setStickers to replace the
 * path list and its isLocal flag together. Each holder loads its path with ImageLoader and keeps
 * that path, so a tap reports exactly what the cell shows.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.square.SquareImageView;

import java.util.List;

public class DownloadStickerAdapter extends RecyclerView.Adapter<DownloadStickerAdapter.DownloadStickerHolder> {
    private AppCompatActivity activity;
    /**
     * Set only in setStickers, together with stickerPaths, so it describes whichever list is
     * current.
     */
    private boolean isLocal;
    private List<String> stickerPaths;
    private StickerClickListener listener;

    public interface StickerClickListener {
        void onStickerClick(String path);
    }

    public DownloadStickerAdapter(AppCompatActivity activity, StickerClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Until setStickers runs the list is null and the grid is empty.
        return stickerPaths == null ? 0 : stickerPaths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadStickerHolder holder, int position) {
        holder.bind(stickerPaths.get(position));
    }

    @NonNull
    @Override
    public DownloadStickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloadStickerHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.item_sticker, parent, false));
    }

    public void setStickers(List<String> stickerPaths, boolean isLocal) {
        this.stickerPaths = stickerPaths;
        this.isLocal = isLocal;
        // Every row is redrawn because the whole list may have been swapped, not just edited.
        notifyDataSetChanged();
    }

    class DownloadStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SquareImageView stickerThumb;
        /**
         * The path bound last; onClick reports this value, so a recycled holder always reports its
         * current sticker.
         */
        private String path;

        public DownloadStickerHolder(@NonNull View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(ResourceIds.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            if (isLocal) {
                ImageLoader.loadImage(activity, path, stickerThumb);
            } else {
                ImageLoader.loadImage(activity, path, stickerThumb);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener decides what a tap means: DecorateStickerViewHolder opens the shop
            // screen for remote lists and posts the path for local ones.
            listener.onStickerClick(path);
        }
    }
}
