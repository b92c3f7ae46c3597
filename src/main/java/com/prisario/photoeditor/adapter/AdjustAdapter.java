/*
 * Shows a list of Filter items as icon-and-name rows and leaves selection to the AdjustListener.
 * The adapter keeps no selected index of its own but asks getSelectedIndex each time a row is
 * bound. A tap reads the old index, lets the listener apply the new filter, then redraws just the
 * two rows whose alpha may have changed. Rows appear only after setData; until then the count is
 * 0.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;
import photo.filter.base.Filter;

/** The row of adjust filters under the adjust seek bar; the selected one is shown opaque, the others dimmed. */
public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder> {
    private final AppCompatActivity activity;
    private final AdjustListener listener;
    /**
     * Null until setData; the caller's list is kept by reference, so later changes to it show only
     * after a notify.
     */
    private List<Filter> items;

    public AdjustAdapter(AppCompatActivity activity, AdjustListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setData(List<Filter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public AdjustHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdjustHolder(LayoutInflater.from(activity).inflate(R.layout.edfilter_item_adjust, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdjustHolder holder, int position) {
        Filter filter = items.get(position);
        holder.icon.setImageResource(filter.getThumbResId());
        holder.name.setText(filter.getFilterName());
        // Full opacity for the listener's selected index, half for the rest; an index that matches
        // no position leaves every row dimmed.
        holder.itemView.setAlpha(position == listener.getSelectedIndex() ? 1f : 0.5f);
    }

    class AdjustHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView name;

        AdjustHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.edfilter_adjust_icon);
            name = itemView.findViewById(R.id.edfilter_adjust_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While a row is being removed or a data change is waiting for layout, the position is
            // NO_POSITION and the click is dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Read before onItemClick so the previously selected row can be redrawn dimmed;
            // reading it afterwards would return the new index twice.
            int old = listener.getSelectedIndex();
            listener.onItemClick(position, items.get(position));
            notifyItemChanged(old);
            notifyItemChanged(position);
        }
    }

    public interface AdjustListener {
        void onItemClick(int position, Filter filter);

        int getSelectedIndex();
    }
}
