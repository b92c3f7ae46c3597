/*
 * Lists makeup style presets in a grid built on BaseFuAdapter, whose holders draw each MakeupItem
 * and react to selection, theme and language changes. For items whose index is 0 or 1, a
 * DownloadProgressView tracks the item's sticker. A click on such an item can apply it and start
 * the download before the base click handling runs, while other items go straight to the base
 * handling. The none and custom entries get a themed vector icon in explainTag instead of a loaded
 * thumbnail.
 */
package com.prisario.camera.activity.camera.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.model.download.StickerDownloads;
import com.lb.library.ViewUtil;
import com.lb.library.ColorUtil2;

import photo.camera.beauty.makeup.camera.R;

import app.controller.MakeupController;
import app.controller.StickerController;

import app.makeup.MakeupItem;

import app.camera.common.ImageLoader;

import ui.style.OverlayTheme;

import resources.ContextDrawables;

import callback.ItemCallback;

public class StyleAdapter extends BaseFuAdapter<MakeupItem, StyleAdapter.MakeupEffectHolder> {

    private final MakeupController makeupManager;

    public StyleAdapter(MakeupController makeupManager, LayoutInflater inflater, ItemCallback<MakeupItem> callback) {
        super(inflater, 4, callback);
        this.makeupManager = makeupManager;
    }

    @Override
    public MakeupEffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder receives this adapter, so it can read the shared selectedItem and reach the
        // MakeupController on click.
        return new MakeupEffectHolder(this, inflater.inflate(R.layout.layout_makeup_combination, parent, false));
    }


    public static class MakeupEffectHolder extends BaseFuHolder<MakeupItem> {
        public final ImageView imageView;
        public final TextView textView;
        public final AppCompatImageView selectView;
        public final DownloadProgressView progressView;

        public MakeupEffectHolder(BaseFuAdapter<MakeupItem, ? extends BaseFuHolder<MakeupItem>> adapter, View itemView) {
            super(adapter, itemView);
            this.selectView = itemView.findViewById(R.id.cosmetic_item_select);
            this.imageView = itemView.findViewById(R.id.cosmetic_item_image);
            this.textView = itemView.findViewById(R.id.cosmetic_item_text);
            this.progressView = itemView.findViewById(R.id.effect_progress);
        }

        @Override
        public void updateViews(MakeupItem item) {
            // None and custom items drop the check-mark drawable and leave the thumbnail to
            // explainTag, which tints a vector to the theme.
            if (item.isNone() || item.isCustom()) {
                selectView.setImageDrawable(null);
            } else {
                ImageLoader.loadFuSticker(imageView,item.getDisplayName());
                selectView.setImageResource(R.drawable.vector_beauty_filter_select);
            }
            // Items whose index is not 0 or 1 bind NO_STICKER, so the progress view follows no
            // download for them.
            progressView.bindStickerItem((item.getIndex() == 0 || item.getIndex() == 1) ? item.getSticker() : StickerController.NO_STICKER);
            textView.setText(item.getLevel());
            onStateChanged();
            onThemeChanged();
        }

        @Override
        public void onStateChanged() {
            // Selection is decided by equals against the adapter's selectedItem; the check mark is
            // hidden rather than removed when the item is unselected.
            boolean selected = item.equals(adapter.selectedItem);
            ViewUtil.setSelected(itemView, selected);
            ViewUtil.setInvisible(selectView, !selected);
        }

        @Override
        public void explainTag(OverlayTheme overlayTheme, Object tag, View view) {
            if ("beautyItemImage".equals(tag)) {
                if (item.isNone() || item.isCustom()) {
                    // Clearing Glide first drops any thumbnail load left from an earlier item on
                    // this recycled holder, which could otherwise replace the vector when it
                    // finishes.
                    Glide.with(imageView).clear(imageView);
                    Drawable drawable = ContextDrawables.getDrawable(imageView.getContext(), item.isNone() ? R.drawable.vector_makeup_none : R.drawable.vector_makeup_custom);
                    DrawableCompat.setTint(drawable, overlayTheme.getTextColor(overlayTheme.isCompact()));
                    imageView.setImageDrawable(drawable);
                }
            } else if ("beautyItemText".equals(tag)) {
                int colorControl = overlayTheme.getTint();
                // The label colour is a state list built from the theme's text colour and its
                // tint.
                ColorStateList textColor = ColorUtil2.createColorStateList(overlayTheme.getTextColor(overlayTheme.isCompact()), colorControl);
                ((TextView) view).setTextColor(textColor);
            }
        }

        @Override
        public void onLanguageChanged() {
            // The label is re-read from the item so it follows the new language, and a visible
            // progress view is laid out again.
            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.requestLayout();
            }
            textView.setText(item.getLevel());
        }

        @Override
        public void onClick(View v) {
            // Items of kind 0 and 1 need their sticker downloaded before they can be applied
            if (item.getIndex() == 0 || item.getIndex() == 1) {
                // State 0 moves the view to state 1, applies the item and starts the download,
                // then stops. Any other state except 3 swallows the tap, and state 3 falls through
                // to the base click handling.
                int state = progressView.getState();
                if (state == 0) {
                    progressView.setState(1);
                    ((StyleAdapter)adapter).makeupManager.applyCollectionItem(item );

                    StickerDownloads.startDownload((BaseActivity) itemView.getContext(), item.getSticker(), null);
                    return;
                } else if (state != 3) {
                    return;
                }
            }
            super.onClick(v);
        }
    }

}
