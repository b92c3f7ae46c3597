/*
 * Shows a fixed list of GradientColorEntity items as image tiles, each painted with a top-left to
 * bottom-right GradientDrawable built from its colors. Selection lives in the listener: a tile is
 * marked when its entity is the same instance that getSelectedEntity returns. A tap reports the
 * entity, then sends the "check" payload to every tile. That payload reaches refreshCheckState
 * instead of a full bind, so the backgrounds are not rebuilt just to move the mark.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIdsPrimary;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gradient.GradientColorEntity;

/** Grid of gradient backgrounds; the listener says which gradient is the current one. */
public class BgGradientAdapter extends RecyclerView.Adapter<BgGradientAdapter.GradientHolder> {
    private final AppCompatActivity activity;
    /**
     * Kept as given; the adapter never changes it and gets no notice of outside changes.
     */
    private final List<GradientColorEntity> entities;
    private final OnGradientSelectListener listener;

    public BgGradientAdapter(AppCompatActivity activity, List<GradientColorEntity> entities, OnGradientSelectListener listener) {
        this.activity = activity;
        this.entities = entities;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /** Redraws only the selection marks. */
    public void refreshSelection() {
        // Any non-empty payload takes the partial bind below; the string's value is never read.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(GradientHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(GradientHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload the base method falls through to the two-argument bind, which
            // rebuilds both the background and the mark.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public GradientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GradientHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.bgMatteItem, parent, false));
    }

    class GradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imageView;

        GradientHolder(View itemView) {
            super(itemView);
            // The root of the item layout must itself be an ImageView, or this cast fails.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(int position) {
            int[] colors = entities.get(position).getColors();
            // A gradient is drawn only with two or more colors; with fewer the background is
            // removed, so a recycled tile does not keep the previous gradient.
            imageView.setBackground(colors.length > 1 ? new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors) : null);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION is -1, so this check drops taps on rows that are leaving the list.
            if (position < 0) {
                return;
            }
            // The listener updates its selection first, so refreshSelection then marks the new
            // tile and clears the old one.
            listener.onGradientSelected(position, entities.get(position));
            refreshSelection();
        }

        void refreshCheckState(int position) {
            // Reference equality, not equals: the selected entity must be an element of this same
            // list.
            if (entities.get(position) == listener.getSelectedEntity()) {
                imageView.setImageResource(ResourceIdsDrawable.selectedMark);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    public interface OnGradientSelectListener {
        GradientColorEntity getSelectedEntity();

        void onGradientSelected(int position, GradientColorEntity entity);
    }
}
