/*
 * Shows MakeupVariant entries in layout_makeup_custom_item rows with an icon, a label and a marker
 * image. For a variant whose isAdjustable is true, the marker image is cleared and the icon
 * drawable is tinted with the theme text color on top of the base tag tinting. Other variants show
 * a fixed select drawable, and its visibility follows whether the row matches the adapter's
 * selectedItem.
 */
package com.prisario.camera.activity.camera.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import com.lb.library.ViewUtil;

import app.makeup.MakeupVariant;
import photo.camera.beauty.makeup.camera.R;
import callback.ItemCallback;
import ui.style.OverlayTheme;

public class MakeupSecondItemAdapter extends BaseFuAdapter<MakeupVariant, MakeupSecondItemAdapter.MakeupSecondItemHolder> {
    public MakeupSecondItemAdapter(LayoutInflater inflater, ItemCallback<MakeupVariant> clickListener) {
        // Every row of this adapter gets view type 7.
        super(inflater, 7, clickListener);
    }

    @NonNull
    @Override
    public MakeupSecondItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MakeupSecondItemHolder(this, inflater.inflate(R.layout.layout_makeup_custom_item, parent, false));
    }

    public static class MakeupSecondItemHolder extends BaseFuHolder<MakeupVariant> {
        public final ImageView selectView;
        public final ImageView imageView;
        public final TextView textView;

        public MakeupSecondItemHolder(BaseFuAdapter<MakeupVariant, ? extends BaseFuHolder<MakeupVariant>> adapter, View itemView) {
            super(adapter, itemView);
            selectView = itemView.findViewById(R.id.makeup_item_select);
            imageView = itemView.findViewById(R.id.makeup_item_image);
            textView = itemView.findViewById(R.id.makeup_item_text);
            // Removes any tag the layout set on the icon view, so the base explainTag, which acts
            // only on its two tag strings, does not match this view through a tag.
            imageView.setTag(null);
        }

        @Override
        public void explainTag(OverlayTheme theme, Object tag, View view) {
            // The base tinting runs first. For adjustable variants, the icon's current drawable is
            // then tinted again with the theme text color for its compact mode and set back on the
            // view.
            super.explainTag(theme, tag, view);
            if (item.isAdjustable()) {
                Drawable drawable = imageView.getDrawable();
                DrawableCompat.setTint(drawable, theme.getTextColor(theme.isCompact()));
                imageView.setImageDrawable(drawable);
            }
        }

        @Override
        public void onStateChanged() {
            boolean selected = item.equals(adapter.selectedItem);
            ViewUtil.setSelected(itemView, selected);
            // The marker visibility is the inverse of the selection, applied through
            // ViewUtil.setInvisible.
            ViewUtil.setInvisible(selectView, !selected);
        }

        @Override
        public void onLanguageChanged() {
            textView.setText(item.getLabel(textView.getContext()));
        }

        @Override
        public void updateViews(MakeupVariant item) {
            imageView.setImageDrawable(item.createIcon(imageView.getContext()));
            textView.setText(item.getLabel(textView.getContext()));

            // An adjustable variant gets no marker drawable, so its marker shows nothing even when
            // selected.
            if (item.isAdjustable()) {
                selectView.setImageDrawable(null);
            } else {
                selectView.setImageResource(R.drawable.vector_beauty_filter_select);
            }

            onStateChanged();
            onThemeChanged();
        }
    }
}
