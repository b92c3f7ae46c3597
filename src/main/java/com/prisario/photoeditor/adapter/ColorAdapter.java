/*
 * Lists a caller-supplied array of colors as ColorButton items. The item whose color equals the
 * listener's getSelectedColor gets an outline from one shared rounded stroke drawable. The
 * listener owns the selection, and clicks only report the position and color to it. The outline
 * moves only after the caller calls refreshAllCheckStates or setColors. A "check" payload refresh
 * updates outlines alone and does not rebind colors.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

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

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    private BaseActivity activity;
    private int shape;
    private int[] colors;
    private final SelectListener listener;
    /**
     * A single drawable is built per adapter and set as the foreground of every checked item.
     */
    private final GradientDrawable selectedDrawable;

    public ColorAdapter(BaseActivity activity, int[] colors, SelectListener listener) {
        // The shape defaults to 0.
        this(activity, 0, colors, listener);
    }

    public ColorAdapter(BaseActivity activity, int shape, int[] colors, SelectListener listener) {
        this.activity = activity;
        this.shape = shape;
        this.colors = colors;
        this.listener = listener;
        this.selectedDrawable = new GradientDrawable();
        // Shape 1 gives 20dp corners and any other shape gives 4dp; the stroke is 2dp wide in
        // ColorRes.strokeColor.
        int radius = DensityUtils.dp2px(activity, shape == 1 ? 20 : 4);
        selectedDrawable.setStroke(DensityUtils.dp2px(activity, 2), ContextCompat.getColor(activity,
                ColorRes.strokeColor));
        selectedDrawable.setCornerRadius(radius);
    }

    @Override
    public int getItemCount() {
        return colors.length;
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
        // A non-empty payload, sent only by refreshAllCheckStates here, skips bind and touches
        // just the foreground.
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

    public void setColors(int[] colors) {
        this.colors = colors;
        // Replaces the array and rebinds every item, so the item count follows the new array's
        // length.
        notifyDataSetChanged();
    }

    class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ColorButton colorButton;

        public ColorHolder(View itemView) {
            super(itemView);

            colorButton = itemView.findViewById(ResourceIds.colorButtonId);
            // The shape is applied once, when the holder is created, from the adapter's field.
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            colorButton.setColor(colors[position], false);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Nothing is refreshed here; the outline stays where it was until the caller
            // refreshes.
            listener.onColorSelected(position, colors[position]);
        }

        /**
         * Matches by color value and not by position, so a color that appears twice in the array
         * outlines both items. The item root must be a FrameLayout for the foreground cast.
         */
        public void refreshCheckState(int position) {
            ((FrameLayout) itemView).setForeground(listener.getSelectedColor() == colors[position] ? selectedDrawable : null);
        }
    }

    public interface SelectListener {
        int getSelectedColor();

        void onColorSelected(int position, int color);
    }
}
