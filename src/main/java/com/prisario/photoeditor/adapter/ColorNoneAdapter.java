/*
 * Shows a "none" slot at position 0 followed by one ColorButton per color from the colorArray
 * resource, so position p shows colors[p - 1]. The listener owns the selection: isNoneSelected
 * decides the first slot's outline and getSelectedColor decides the rest. A click reports the
 * position, plus Color.TRANSPARENT for the none slot or the color otherwise. Outlines move only
 * after refreshAllCheckStates, and the checked items share one rounded stroke drawable as their
 * foreground.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsArray;
import app.resources.ResourceIdsPrimary;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.ColorButton;
import com.lb.library.DensityUtils;

import java.util.List;

public class ColorNoneAdapter extends RecyclerView.Adapter<ColorNoneAdapter.ColorHolder> {
    private BaseActivity activity;
    private int theme;
    private int shape;
    private SelectListener listener;
    private int[] colors;
    private final GradientDrawable selectedDrawable;

    public ColorNoneAdapter(BaseActivity activity, SelectListener listener) {
        // Theme and shape both default to 0.
        this(activity, 0, 0, listener);
    }

    public ColorNoneAdapter(BaseActivity activity, int theme, int shape, SelectListener listener) {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        // The colors are read once from resources, and this adapter has no setter to replace them.
        this.colors = activity.getResources().getIntArray(ResourceIdsArray.colorArray);
        selectedDrawable = new GradientDrawable();
        // Shape 1 gives 20dp corners and any other shape gives 4dp.
        int radius = DensityUtils.dp2px(activity, shape == 1 ? 20 : 4);
        selectedDrawable.setStroke(DensityUtils.dp2px(activity, 2), ContextCompat.getColor(activity, ColorRes.strokeColor));
        selectedDrawable.setCornerRadius(radius);
    }

    @Override
    public int getItemCount() {
        // One extra item holds the none slot; for example, 12 colors give 13 items.
        return colors.length + 1;
    }

    public void refreshAllCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.colorItem,
                parent, false));
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);

            colorButton = itemView.findViewById(ResourceIds.colorButtonId);
            // Theme and shape come from the adapter and are set once per holder.
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Positions are shifted by one for the none slot; for example, position 3 shows
            // colors[2].
            if (position == 0) {
                colorButton.setStyle(0);
            } else {
                colorButton.setStyle(3);
                colorButton.setColor(colors[position - 1], false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // The position, not the reported color, tells the none slot apart from a color entry.
            listener.onColorSelected(position, position == 0 ? Color.TRANSPARENT : colors[position - 1]);
        }

        public void refreshCheckState(int position) {
            // Color items compare against the color already bound into the button. A payload
            // refresh therefore relies on the earlier bind for this position, and duplicate values
            // outline every matching item.
            boolean isChecked = position == 0 ? listener.isNoneSelected() : listener.getSelectedColor() == colorButton.getColor();
            ((FrameLayout) itemView).setForeground(isChecked ? selectedDrawable : null);
        }
    }

    public interface SelectListener {
        boolean isNoneSelected();

        int getSelectedColor();

        void onColorSelected(int position, int color);
    }


}
