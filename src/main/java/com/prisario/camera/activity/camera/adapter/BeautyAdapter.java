/*
 * Shows BeautyItem entries in item_beauty rows, each with an icon and a name taken from resource
 * ids on the item. The one entry whose isNone is true is drawn with dimmed colors and never shows
 * the marker view. Every other entry reflects selection against the adapter's selectedItem, and
 * its marker follows isChangedFromOff. hasUnselectedItem and isModified scan the list for items
 * that are unchanged or changed from their preset. Because the none row's onStateChanged reads the
 * whole list, its enabled flag is recomputed on every state payload.
 */
package com.prisario.camera.activity.camera.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import com.prisario.face.entity.BeautyItem;
import com.lb.library.ColorUtil2;
import com.lb.library.ViewUtil;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;
import callback.ItemCallback;
import ui.style.OverlayTheme;

public class BeautyAdapter extends BaseFuAdapter<BeautyItem, BeautyAdapter.BeautyHolder> {
    public BeautyAdapter(LayoutInflater inflater, int viewType, ItemCallback<BeautyItem> clickListener) {
        super(inflater, viewType, clickListener);
    }

    /**
     * Returns true at the first item whose isChangedFromPreset is false. A null list, an empty
     * list, or one where every item has changed gives false. Example: for [changed, unchanged] it
     * returns true on the second entry.
     */
    public boolean hasUnselectedItem() {
        List<BeautyItem> items = this.items;
        if (items == null) {
            return false;
        }
        for (BeautyItem item : items) {
            if (!item.isChangedFromPreset()) {
                return true;
            }
        }
        return false;
    }

    /** True if any item was moved from its preset: the recover button is enabled then. */
    public boolean isModified() {
        // A null or empty list gives false.
        if (items != null) {
            for (BeautyItem item : items) {
                if (item.isChangedFromPreset()) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    public BeautyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every row inflates item_beauty.
        return new BeautyHolder(this, inflater.inflate(R.layout.item_beauty, parent, false));
    }

    public static class BeautyHolder extends BaseFuHolder<BeautyItem> {
        public final View selectView;
        public final ImageView imageView;
        public final TextView textView;

        public BeautyHolder(BaseFuAdapter<BeautyItem, ? extends BaseFuHolder<BeautyItem>> adapter, View itemView) {
            super(adapter, itemView);
            selectView = itemView.findViewById(R.id.beauty_item_select);
            imageView = itemView.findViewById(R.id.beauty_item_image);
            textView = itemView.findViewById(R.id.beauty_item_text);
        }

        @Override
        public void explainTag(OverlayTheme theme, Object tag, View view) {
            if (item.isNone()) {
                if ("beautyItemImage".equals(tag)) {
                    boolean lightIfCompact = theme.isCompact();
                    int baseColor = theme.getTextColor(lightIfCompact);
                    // The second color is the base color with alpha 102 in compact mode and 128
                    // otherwise. For an opaque white base in compact mode that is 0x66FFFFFF. Rows
                    // other than the none row use the base class tinting.
                    ColorStateList stateList = ColorUtil2.createDimmedColorList(baseColor, ColorUtils.setAlphaComponent(baseColor, lightIfCompact ? 102 : 128));
                    ImageViewCompat.setImageTintList(((ImageView) view), stateList);
                } else if ("beautyItemText".equals(tag)) {
                    boolean lightIfCompact = theme.isCompact();
                    int baseColor = theme.getTextColor(lightIfCompact);
                    ColorStateList stateList = ColorUtil2.createDimmedColorList(baseColor, ColorUtils.setAlphaComponent(baseColor, lightIfCompact ? 102 : 128));
                    ((TextView) view).setTextColor(stateList);
                }
            } else {
                super.explainTag(theme, tag, view);
            }
        }

        @Override
        public void onStateChanged() {
            if (item.isNone()) {
                selectView.setVisibility(View.GONE);
                // the "none" item is only enabled when some item differs from its preset
                boolean isAllUnchangedInPreset = true;
                // Reads the adapter's whole list, which is non-null whenever a row is bound, and
                // stops at the first item whose value differs from its preset value.
                for (BeautyItem beautyItem : adapter.items) {
                    if (beautyItem.getValue() != beautyItem.getPresetValue()) {
                        isAllUnchangedInPreset = false;
                        break;
                    }
                }
                ViewUtil.setEnabled(itemView, !isAllUnchangedInPreset);
            } else {
                boolean isChangedFromOff = item.isChangedFromOff();
                // equals against a null selectedItem gives false, so with no selection every row
                // is unselected.
                boolean selected = item.equals(adapter.selectedItem);
                ViewUtil.setSelected(itemView, selected);
                // Enabled is set explicitly because a recycled view may last have shown the
                // disabled none row.
                ViewUtil.setEnabled(itemView, true);
                ViewUtil.setInvisible(selectView, isChangedFromOff);
            }
        }

        @Override
        public void onLanguageChanged() {
            // Only the text is reloaded, since the icon does not depend on language.
            textView.setText(item.getNameId());
        }

        @Override
        public void updateViews(BeautyItem item) {
            // Both calls take resource ids from the item; the state and theme hooks that follow
            // also run again from bindItem.
            imageView.setImageResource(item.getIconId());
            textView.setText(item.getNameId());

            onStateChanged();
            onThemeChanged();
        }
    }
}
