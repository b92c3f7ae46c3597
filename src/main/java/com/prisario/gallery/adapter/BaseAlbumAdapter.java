/*
 * A template adapter: RecyclerView's callbacks are forwarded to three abstract methods, so
 * subclasses supply the count, holder creation and a single bind that always receives a payload
 * list. The plain bind passes an empty list, which subclasses treat as a full bind.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Base of the gallery's list adapters: subclasses give a count, make holders and bind them with the change payloads. */
public abstract class BaseAlbumAdapter extends RecyclerView.Adapter<BaseAlbumAdapter.AlbumBaseHolder> {

    /** View holder of the gallery lists. */
    public static class AlbumBaseHolder extends RecyclerView.ViewHolder {
        public AlbumBaseHolder(View itemView) {
            super(itemView);
        }
    }

    protected abstract int getCount();

    protected abstract AlbumBaseHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads);

    /** Rows are of type 1; type 0 is kept for a header row that a subclass may add. */
    @Override
    public int getItemViewType(int position) {
        // Every row shares type 1, so any holder can be recycled into any row unless a subclass
        // overrides this.
        return 1;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public AlbumBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        bindHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(AlbumBaseHolder holder, int position) {
        // Passes an empty list, never null, which signals a full bind.
        bindHolder(holder, position, java.util.Collections.emptyList());
    }
}
