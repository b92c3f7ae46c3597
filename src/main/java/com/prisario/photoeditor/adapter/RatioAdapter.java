/*
 * Displays a list of RatioEntity items, each as an icon and a name tinted by whether the listener
 * reports it checked. A click hands the row's entity to onItemSelected and then repaints every row
 * with the "check" payload. Both the new choice and the previous one update this way without
 * rebinding icons or names. Which entity counts as checked is decided entirely by isChecked.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import resources.LayoutIds;
import resources.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.RatioEntity;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {

    /**
     * The checked tint comes from the primary color resource, while the unchecked tint is a fixed
     * ARGB literal set in the constructor.
     */
    private int checkedColor;
    private int uncheckedColor;
    private AppCompatActivity activity;
    private List<RatioEntity> ratios;
    private RatioListener listener;

    public RatioAdapter(AppCompatActivity activity, List<RatioEntity> ratios, RatioListener listener) {
        this.activity = activity;
        this.ratios = ratios;
        this.listener = listener;
        checkedColor = ContextCompat.getColor(activity, ColorRes.primary);
        uncheckedColor = 0xff8e8e8e;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor must not be null.
        return ratios.size();
    }

    public void refreshChecks() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RatioHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // A partial bind only recolors the row; the entity and its icon stay as bound.
            holder.refreshCheckState(position);
        }
    }

    @Override
    public RatioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(LayoutInflater.from(activity).inflate(LayoutIds.layoutRatio, parent, false));
    }

    class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private TextView tvName;
        /**
         * Set in bind and read by both onClick and refreshCheckState, so a refresh relies on an
         * earlier bind of this holder.
         */
        private RatioEntity ratioEntity;

        public RatioHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(ViewIds.icon);
            tvName = (TextView) itemView.findViewById(ViewIds.name);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            ratioEntity = ratios.get(position);
            ivIcon.setImageResource(ratioEntity.getDrawableId());
            tvName.setText(ratioEntity.getRatioName());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            listener.onItemSelected(ratioEntity);
            // The listener updates the selection first, then every row recolors against it, which
            // clears the old highlight.
            refreshChecks();
        }

        public void refreshCheckState(int position) {
            // The same color tints the icon through a color filter and is also applied to the name
            // text.
            if (listener.isChecked(ratioEntity)) {
                ivIcon.setColorFilter(checkedColor);
                tvName.setTextColor(checkedColor);
            } else {
                ivIcon.setColorFilter(uncheckedColor);
                tvName.setTextColor(uncheckedColor);
            }
        }
    }

    public interface RatioListener {

        boolean isChecked(RatioEntity ratioEntity);

        void onItemSelected(RatioEntity ratioEntity);

    }
}
