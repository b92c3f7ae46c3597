/*
 * Lists EffectParams entries in item_beauty_filter rows. Each row's icon comes from getIndex and
 * its label from getCount, and both values are used as resource ids. Selection is set through
 * selectItem, which accepts only items present in the current list, and the marker shows only on
 * the selected row.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lb.library.ViewUtil;

import effect.EffectParams;
import photo.camera.beauty.makeup.camera.R;
import callback.ItemCallback;

public class FilterAdapter extends BaseFuAdapter<EffectParams, FilterAdapter.FilterHolder> {
    public FilterAdapter(LayoutInflater inflater, int viewType, ItemCallback<EffectParams> clickListener) {
        super(inflater, viewType, clickListener);
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every row inflates item_beauty_filter.
        return new FilterHolder(this, inflater.inflate(R.layout.item_beauty_filter, parent, false));
    }

    public void selectItem(EffectParams item) {
        // An item missing from the list, or a null list, clears the selection to null so no row
        // appears selected. Either way, a state payload refreshes all rows.
        setSelectedItem(items != null && items.contains(item) ? item : null);
    }

    public static class FilterHolder extends BaseFuHolder<EffectParams> {
        public final View selectView;
        public final ImageView imageView;
        public final TextView textView;

        public FilterHolder(BaseFuAdapter<EffectParams, ? extends BaseFuHolder<EffectParams>> adapter, View itemView) {
            super(adapter, itemView);
            selectView = itemView.findViewById(R.id.beauty_item_select);
            imageView = itemView.findViewById(R.id.beauty_item_image);
            textView = itemView.findViewById(R.id.beauty_item_text);
        }

        @Override
        public void onStateChanged() {
            // Compared with equals against the adapter's selection, and a null selection matches
            // nothing.
            boolean selected = item.equals(adapter.selectedItem);
            ViewUtil.setSelected(itemView, selected);
            ViewUtil.setInvisible(selectView, !selected);
        }

        @Override
        public void onLanguageChanged() {
            // getCount is passed to setText(int), so it must be a string resource id.
            textView.setText(item.getCount());
        }

        @Override
        public void updateViews(EffectParams item) {
            // getIndex is passed to setImageResource, so it must be a drawable resource id.
            imageView.setImageResource(item.getIndex());
            textView.setText(item.getCount());

            onStateChanged();
            onThemeChanged();
        }
    }
}
