/*
 * Shows one image tile per entry of BubbleResources.matteIds, with the matte as the tile's
 * background and a selection mark drawn over the tile whose position equals the listener's
 * getSelectedItem. The selection is held by the listener, and the adapter only reads it. A click
 * reports the position and the matte id, then sends a "check" payload to every item, so each
 * holder redraws only its mark and is not fully rebound.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIdsPrimary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.BubbleResources;

import java.util.List;

public class BgMatteAdapter extends RecyclerView.Adapter<BgMatteAdapter.BgMatteHolder> {
    private AppCompatActivity activity;
    private SelectListener listener;

    public BgMatteAdapter(AppCompatActivity activity, SelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count follows the static matteIds array, so an adapter position indexes that array
        // directly.
        return BubbleResources.matteIds.length;
    }

    public void refreshAllCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(BgMatteHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(BgMatteHolder holder, int position, List<Object> payloads) {
        // An empty payload list asks for a full bind, and the superclass then calls the
        // two-argument onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public BgMatteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BgMatteHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.bgMatteItem, parent, false));
    }

    class BgMatteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView;

        public BgMatteHolder(View itemView) {
            super(itemView);

            // The whole inflated item is cast to ImageView, so the item layout's root must be an
            // ImageView.
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            imageView.setBackgroundResource(BubbleResources.matteIds[position]);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            listener.onItemSelected(position, BubbleResources.matteIds[position]);
            // The listener is told first, so getSelectedItem already returns the new position when
            // every mark is redrawn.
            refreshAllCheckStates();
        }

        public void refreshCheckState(int position) {
            // The mark sits on the image layer and the matte on the background, so clearing the
            // image leaves the matte visible.
            if (listener.getSelectedItem() == position) {
                imageView.setImageResource(ResourceIdsDrawable.selectedMark);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    public interface SelectListener {
        int getSelectedItem();

        void onItemSelected(int position, int res);
    }
}
