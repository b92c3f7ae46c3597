/*
 * Lays out a "none" slot at position 0, a picker slot at position 1, and then the colorArray
 * resource colors, so position p shows colors[p - 2]. The listener owns the selection through
 * isNoneSelected, isPickerSelected and getSelectedColor. While the picker is selected, no preset
 * color is outlined even when its value matches. The picker slot has no fixed color: every check
 * refresh repaints it with the selected color or clears it to transparent. getPositionOfColor maps
 * a stored selection back to an adapter position.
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

public class ColorNonePickerAdapter extends RecyclerView.Adapter<ColorNonePickerAdapter.ColorHolder> {
    private BaseActivity activity;
    private int theme;
    private int shape;
    private SelectListener listener;
    private int[] colors;
    private final GradientDrawable selectedDrawable;

    public ColorNonePickerAdapter(BaseActivity activity, SelectListener listener) {
        this(activity, 0, 0, listener);
    }

    public ColorNonePickerAdapter(BaseActivity activity, int theme, int shape, SelectListener listener) {
        this.activity = activity;
        this.theme = theme;
        this.shape = shape;
        this.listener = listener;
        // The colors are loaded once, and the same offset of two applies wherever they are
        // indexed.
        this.colors = activity.getResources().getIntArray(ResourceIdsArray.colorArray);
        selectedDrawable = new GradientDrawable();
        int radius = DensityUtils.dp2px(activity, shape == 1 ? 20 : 4);
        selectedDrawable.setStroke(DensityUtils.dp2px(activity, 2), ContextCompat.getColor(activity, ColorRes.strokeColor));
        selectedDrawable.setCornerRadius(radius);
    }

    @Override
    public int getItemCount() {
        // Two leading slots come before the colors; for example, 12 colors give 14 items.
        return colors.length + 2;
    }

    /**
     * Returns 1 whenever the picker is selected, otherwise the first position holding the color,
     * and 0 if no preset matches. For example, a color equal to colors[3] gives 5, a duplicate
     * resolves to its first occurrence, and an unknown color falls back to the none slot.
     */
    public int getPositionOfColor(int color, boolean isPickerSelected) {
        if (isPickerSelected) {
            return 1;
        }
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                return i + 2;
            }
        }
        return 0;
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
            colorButton.setTheme(theme);
            colorButton.setShape(shape);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (position == 0) {
                // Neither leading slot gets a color in bind; the picker slot's color is set in
                // refreshCheckState, which runs right after.
                colorButton.setStyle(0);
            } else if (position == 1) {
                colorButton.setStyle(1);
            } else {
                colorButton.setStyle(3);
                colorButton.setColor(colors[position - 2], false);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position == 0 || position == 1) {
                // Both leading slots report Color.TRANSPARENT, so only the position separates
                // "none" from the picker.
                listener.onColorSelected(position, Color.TRANSPARENT);
            } else {
                listener.onColorSelected(position, colors[position - 2]);
            }
        }

        public void refreshCheckState(int position) {
            boolean isChecked = false;
            if (position == 0) {
                isChecked = listener.isNoneSelected();
            } else if (position == 1) {
                // The picker swatch is rewritten on every refresh, so a "check" payload updates
                // its shown color as well as its outline.
                if (!listener.isPickerSelected()) {
                    colorButton.setColor(Color.TRANSPARENT, false);
                } else {
                    colorButton.setColor(listener.getSelectedColor(), true);
                    isChecked = true;
                }
            } else {
                // A preset is never outlined while the picker is selected, so the picker and a
                // preset with the same value are not outlined together.
                isChecked = !listener.isPickerSelected() && listener.getSelectedColor() == colorButton.getColor();
            }
            ((FrameLayout) itemView).setForeground(isChecked ? selectedDrawable : null);
        }

    }

    public interface SelectListener {
        boolean isNoneSelected();

        boolean isPickerSelected();

        int getSelectedColor();

        void onColorSelected(int position, int color);
    }


}
