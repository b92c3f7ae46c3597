/*
 * Lists brush icons in a grid and reports a tapped Brush to PenSelectListener, which owns the
 * selection. After each tap, every item is rebound with the "check" payload so only the selection
 * borders are redrawn. The item count comes from the icon array supplied by BubbleResources, not
 * from the pen list. Position i pairs icon i with brush i, so bind requires the pen list to have
 * at least as many entries as there are icons.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import resources.LayoutIds;
import resources.ViewIds;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.gallery.view.square.SquareFrameLayout;
import com.lb.library.DensityUtils;

import java.util.List;

import app.brush.Brush;

public class DrawPenAdapter extends RecyclerView.Adapter<DrawPenAdapter.PenHolder> {

    private AppCompatActivity activity;
    private GradientDrawable checkedForeground;
    /**
     * Drawable resource ids, index-aligned with pens; despite the name, they are used as image
     * resources.
     */
    private final int[] colors;
    private List<Brush> pens;
    private PenSelectListener listener;

    public DrawPenAdapter(AppCompatActivity activity, List<Brush> penList, PenSelectListener listener) {
        this.activity = activity;
        this.pens = penList;
        this.listener = listener;
        colors = BubbleResources.getPenIconIds();
        checkedForeground = new GradientDrawable();
        // 2dp stroke and 4dp corners, converted to pixels for the screen density, drawn in the
        // selected color.
        checkedForeground.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, ColorRes.selectedColor));
        checkedForeground.setCornerRadius(DensityUtils.dp2px(activity, 4.0f));
    }

    @Override
    public int getItemCount() {
        // Counts icons, so any extra pens beyond the icon array are never shown.
        return colors.length;
    }

    public void refreshAllCheckStates() {
        // The "check" payload makes each visible item take the short path in the three-argument
        // onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull PenHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull PenHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload means a full bind through the superclass; otherwise only the border is
        // updated.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshCheckState(position);
    }

    @Override
    public PenHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PenHolder(LayoutInflater.from(activity).inflate(LayoutIds.editorTabPenItem, parent, false));
    }

    class PenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SquareFrameLayout frameLayout;
        private ImageView thumb;
        private Brush pen;

        public PenHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(ViewIds.frameLayout);
            thumb = itemView.findViewById(ViewIds.thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            thumb.setImageResource(colors[position]);
            // Stored so that onClick and refreshCheckState can use it; both depend on bind having
            // run first.
            pen = pens.get(position);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            listener.onSelect(pen);
            // All items are refreshed so that the border moves from the old pen to the new one.
            refreshAllCheckStates();
        }

        public void refreshCheckState(int position) {
            // The result depends on the brush stored by bind and the listener's selection; the
            // position argument is unused.
            frameLayout.setForeground(pen.equals(listener.getSelected()) ? checkedForeground : null);
        }
    }

    /**
     * The owner keeps the selected brush, and the adapter reads it back through getSelected to
     * draw borders.
     */
    public interface PenSelectListener {
        void onSelect(Brush bubble);

        Brush getSelected();
    }
}
