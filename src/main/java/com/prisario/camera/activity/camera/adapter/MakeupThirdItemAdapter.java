/*
 * Shows MakeupOption entries as list_item_control_colorful_circle rows, whose one view gets the
 * option's createIcon drawable as its background. Selection is shown only through the item view's
 * selected state, compared against the adapter's selectedItem. These rows have no text, so
 * onLanguageChanged does nothing.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lb.library.ViewUtil;

import app.makeup.MakeupOption;
import photo.camera.beauty.makeup.camera.R;
import callback.ItemCallback;

public class MakeupThirdItemAdapter extends BaseFuAdapter<MakeupOption, MakeupThirdItemAdapter.MakeupThirdHolder> {
    public MakeupThirdItemAdapter(LayoutInflater inflater, ItemCallback<MakeupOption> clickListener) {
        // Every row of this adapter gets view type 8.
        super(inflater, 8, clickListener);
    }

    @NonNull
    @Override
    public MakeupThirdHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MakeupThirdHolder(this, inflater.inflate(R.layout.list_item_control_colorful_circle, parent, false));
    }

    public static class MakeupThirdHolder extends BaseFuHolder<MakeupOption> {
        public final View imageView;

        public MakeupThirdHolder(BaseFuAdapter<MakeupOption, ? extends BaseFuHolder<MakeupOption>> adapter, View itemView) {
            super(adapter, itemView);
            imageView = itemView.findViewById(R.id.colorful_item_image);
        }

        @Override
        public void onStateChanged() {
            // There is no marker view, so the item view's selected state is the only visual
            // change.
            boolean selected = item.equals(adapter.selectedItem);
            ViewUtil.setSelected(itemView, selected);
        }

        @Override
        public void onLanguageChanged() {

        }

        @Override
        public void updateViews(MakeupOption item) {
            // The drawable becomes the view's background rather than an image, and a new one is
            // built on each full bind.
            imageView.setBackground(item.createIcon(imageView.getContext()));

            onStateChanged();
            onThemeChanged();
        }
    }
}
