/*
 * Lists the filter sets from ToolFactory, each with its icon and its name on a background in the
 * set's color, and draws a selection foreground over the index that the listener reports. Position
 * 0 is handled separately. Tapping it calls onNoneClick unless index 0 is already selected, then
 * redraws the borders locally. Tapping any other position passes that index to onSelect, and the
 * adapter does not redraw borders itself on that path. The selected index lives in the listener,
 * and the adapter only reads it.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ResourceIdsDrawable;
import resources.LayoutIds;
import resources.ViewIds;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.component.ToolFactory;
import filterset.FilterSet;

import java.util.List;

public class FilterSetAdapter extends RecyclerView.Adapter<FilterSetAdapter.FilterSetHolder> {
    private AppCompatActivity activity;
    /**
     * Loaded once and shared by every holder as the foreground of the selected set.
     */
    private final Drawable checkedForeground;
    private final List<FilterSet> filterSets;
    private FilterSetSelectListener listener;

    public FilterSetAdapter(AppCompatActivity activity, ToolFactory filterStateFactory, FilterSetSelectListener listener) {
        this.activity = activity;
        // The list is read once at construction, so getItemCount follows this one list for the
        // adapter's lifetime.
        filterSets = filterStateFactory.getToolInfos();
        this.listener = listener;
        checkedForeground = ContextCompat.getDrawable(activity, ResourceIdsDrawable.selectedForeground);
    }

    @Override
    public int getItemCount() {
        // Includes the entry at position 0, which onClick treats differently from the rest.
        return filterSets.size();
    }

    public void refreshAllCheckStates() {
        // The "check" payload makes visible items update only their border through the
        // three-argument onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload means a full bind through the superclass.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.setUpBorder(position);
    }

    @Override
    public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterSetHolder(LayoutInflater.from(activity).inflate(LayoutIds.editorTabFilterSetItem,
                parent, false));
    }

    class FilterSetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mFilterSetThumb;
        private TextView mFilterSetName;
        private FilterSet filterSet;

        public FilterSetHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mFilterSetThumb = itemView.findViewById(ViewIds.filterSetIcon);
            mFilterSetName = itemView.findViewById(ViewIds.text);
        }

        public void bind(int position) {
            this.filterSet = filterSets.get(position);
            mFilterSetThumb.setImageResource(filterSet.getIconRes());
            mFilterSetName.setText(filterSet.getName());
            // Only the name label gets the set's color; the foreground is applied to the whole
            // item.
            mFilterSetName.setBackgroundColor(filterSet.getColor());
            setUpBorder(position);
        }

        @Override
        public void onClick(View view) {
            // Position 0 is ignored when it is already selected. Otherwise it is reported through
            // onNoneClick and the borders are refreshed here.
            if (getAdapterPosition() == 0) {
                if (listener.getSelectedIndex() == 0)
                    return;
                listener.onNoneClick();
                refreshAllCheckStates();
            } else
                listener.onSelect(getAdapterPosition());
        }

        /**
         * The cast requires the root view of the item layout to be a FrameLayout; otherwise a
         * ClassCastException is thrown. The item is framed when the listener's selected index
         * equals this position.
         */
        public void setUpBorder(int position) {
            ((FrameLayout) itemView).setForeground(listener.getSelectedIndex() == position ? checkedForeground : null);
        }
    }

    /**
     * Implemented by the owner, which holds the selected set index and decides what selecting a
     * set or choosing the first entry does.
     */
    public interface FilterSetSelectListener {
        int getSelectedIndex();

        void onSelect(int index);

        void onNoneClick();
    }
}
