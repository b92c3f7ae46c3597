/*
 * Binds a list of Filter objects to rows that show a thumbnail, a name and a selection frame. The
 * listener owns the selection: each row asks getSelected() whether to show its frame, and a click
 * reports the new choice through onItemSelected(). After a click, every row is rebound with the
 * "check" payload. That path only calls onRefresh, so thumbnails and names stay as bound while the
 * frames follow the listener. Row 0 takes its look from fixed no-effect resources instead of from
 * its Filter.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import app.resources.ResourceIdsDrawable;
import resources.LayoutIds;
import app.resources.StringRes;
import resources.ViewIds;
import photo.filter.base.Filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {

    private AppCompatActivity activity;
    private List<Filter> glitches;
    private GlitchListener listener;

    public GlitchAdapter(AppCompatActivity activity, List<Filter> glitches, GlitchListener listener) {
        this.activity = activity;
        this.glitches = glitches;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows. Clicks and refreshes still read glitches.get(0) for
        // selection, so the no-effect row needs an entry in the list as well.
        return glitches == null ? 0 : glitches.size();
    }

    public void refreshChecks() {
        // The non-empty payload sends every row through the partial bind below, so only selection
        // frames are redrawn.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(GlitchHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public void onBindViewHolder(GlitchHolder holder, int position, List<Object> payloads) {
        // An empty payload means a full bind, which the superclass routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.onRefresh(position);
        }
    }

    @Override
    public GlitchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GlitchHolder(LayoutInflater.from(activity).inflate(LayoutIds.layoutGlitch, parent, false));
    }

    class GlitchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivGlitchThumb;
        private TextView tvGlitchName;
        private ImageView ivSelectFrame;

        public GlitchHolder(View itemView) {
            super(itemView);
            ivGlitchThumb = (ImageView) itemView.findViewById(ViewIds.glitchThumb);
            tvGlitchName = (TextView) itemView.findViewById(ViewIds.glitchName);
            ivSelectFrame = (ImageView) itemView.findViewById(ViewIds.selectFrame);
            itemView.setOnClickListener(this);
        }

        public void onBind(int position) {
            // Position 0 shows a fixed thumbnail and label from resources instead of the Filter
            // stored at that index.
            if (position == 0) {
                ivGlitchThumb.setImageResource(ResourceIdsDrawable.glitchNoneThumb);
                tvGlitchName.setText(StringRes.noEffect);
            } else {
                Filter glitch = glitches.get(position);
                ivGlitchThumb.setImageResource(glitch.getThumbResId());
                tvGlitchName.setText(glitch.getFilterName());
            }
            onRefresh(position);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Clicking the filter that is already selected does nothing. getSelected() must not
            // return null here, because equals is called on it.
            if (!listener.getSelected().equals(glitches.get(position))) {
                listener.onItemSelected(position, glitches.get(position));
                // All rows are refreshed, not just this one, so the frame on the previously
                // selected row is hidden.
                refreshChecks();
            }
        }

        public void onRefresh(int position) {
            if (listener.getSelected().equals(glitches.get(position))) {
                ivSelectFrame.setVisibility(View.VISIBLE);
                // The no-effect row gets a transparent background and its own frame drawable.
                // Other rows get the accent color behind the glitch frame.
                if (position == 0) {
                    ivSelectFrame.setBackgroundColor(Color.TRANSPARENT);
                    ivSelectFrame.setImageResource(ResourceIdsDrawable.noneSelectFrame);
                } else {
                    ivSelectFrame.setBackgroundColor(ContextCompat.getColor(activity, ColorRes.accent));
                    ivSelectFrame.setImageResource(ResourceIdsDrawable.glitchSelectFrame);
                }
            } else {
                ivSelectFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by whoever holds the selection; the adapter stores none of its own and asks
     * getSelected() on every refresh.
     */
    public interface GlitchListener {
        void onItemSelected(int positon, Filter glitch);

        Filter getSelected();
    }
}
