/*
 * Shows MakeupGroup entries in item_beauty rows, with labels and icons built by the group from the
 * row's Context. The group whose isNone is true is drawn with dimmed colors, hides its marker and
 * has its enabled flag derived from the whole list. Every other row keys its marker only to the
 * group's own isAtDefault and never reads selectedItem. A state payload therefore refreshes the
 * markers and the none row's enabled flag from current group values.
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

import com.lb.library.ColorUtil2;
import com.lb.library.ViewUtil;

import app.makeup.MakeupGroup;
import photo.camera.beauty.makeup.camera.R;
import callback.ItemCallback;
import ui.style.OverlayTheme;

public class MakeupItemAdapter extends BaseFuAdapter<MakeupGroup, MakeupItemAdapter.MakeupItemHolder> {
    public MakeupItemAdapter(LayoutInflater inflater, ItemCallback<MakeupGroup> clickListener) {
        // Every row of this adapter gets view type 6.
        super(inflater, 6, clickListener);
    }

    @NonNull
    @Override
    public MakeupItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored; every row inflates item_beauty.
        return new MakeupItemHolder(this, inflater.inflate(R.layout.item_beauty, parent, false));
    }

    public static class MakeupItemHolder extends BaseFuHolder<MakeupGroup> {
        public final View selectView;
        public final ImageView imageView;
        public final TextView textView;

        public MakeupItemHolder(BaseFuAdapter<MakeupGroup, ? extends BaseFuHolder<MakeupGroup>> adapter, View itemView) {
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
                    // otherwise. For an opaque black base in non-compact mode that is 0x80000000.
                    // Other groups use the base class tinting.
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
                // the "none" item is only enabled when some group is not at its default
                boolean isAllDefault = true;
                // Stops at the first group whose isAtDefault is false, so one changed group is
                // enough to enable this row.
                for (MakeupGroup beautyItem : adapter.items) {
                    if (!beautyItem.isAtDefault()) {
                        isAllDefault = false;
                        break;
                    }
                }
                ViewUtil.setEnabled(itemView, !isAllDefault);
            } else {
                // Here the flag holds whether the group is at its default, not whether it is
                // selected. The marker visibility follows that flag through ViewUtil.setInvisible.
                boolean selected = item.isAtDefault();
                ViewUtil.setInvisible(selectView, selected);
            }
        }

        @Override
        public void onLanguageChanged() {
            // The label is rebuilt from the row's Context, so a language payload picks up the
            // current locale's text.
            textView.setText(item.getLabel(textView.getContext()));
        }

        @Override
        public void updateViews(MakeupGroup item) {
            // A new drawable is requested from the group on each full bind.
            imageView.setImageDrawable(item.createIcon(imageView.getContext()));
            textView.setText(item.getLabel(textView.getContext()));

            onStateChanged();
            onThemeChanged();
        }
    }
}
