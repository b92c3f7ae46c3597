/*
 * Shows the app's built-in stickers as a seven-column grid split into titled sections. refresh
 * reloads the list from StickerHelper on every bind. Entries of type 0 become full-width titles
 * and all others single-cell stickers. Tapping a sticker posts its path on the event bus.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.DefaultSticker;
import com.prisario.photoeditor.utils.CategoryNameUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.sticker.StickerHelper;

import event.DownloadMessage;

import java.util.List;

import bus.EventBus;

public class DefaultStickerViewHolder extends BaseViewHolder {

    private DefaultStickerAdapter adapter;
    private RecyclerView recyclerView;

    public DefaultStickerViewHolder(View view, AppCompatActivity mActivity) {
        super(view, mActivity);
        recyclerView = view.findViewById(ResourceIds.default_sticker_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                // Titles span all 7 columns, so each section starts on a new row, while stickers
                // take one column; adapter is assigned below and is read only when layout asks for
                // span sizes.
                return adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DefaultStickerAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The group item is ignored; the row always shows StickerHelper's list.
     */
    public void bind(int position, Object item) {
        refresh(position);
    }

    public void refresh(int position) {
        adapter.setStickers(StickerHelper.getDefaultStickers(mActivity));
    }

    private class DefaultStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DefaultSticker> stickers;

        public int getItemCount() {
            return stickers == null ? 0 : stickers.size();
        }

        public int getItemViewType(int position) {
            // Type 0 marks a title entry; every other type value is treated as a sticker.
            return stickers.get(position).getType() == 0 ? 0 : 1;
        }

        public void setStickers(List<DefaultSticker> stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((TitleViewHolder) holder).bind(stickers.get(position).getTitle());
            } else {
                ((DefaultStickerHolder) holder).bind(stickers.get(position).getPath());
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is the value from getItemViewType, 0 for titles.
            if (viewType == 0) {
                return new TitleViewHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.item_sticker_title, parent, false));
            }
            return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.item_default_sticker, parent, false));

        }
    }

    private class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView stickerThumb;
        /**
         * Kept from bind so a click reports the sticker this recycled holder shows now.
         */
        private String path;

        public DefaultStickerHolder(@NonNull View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(ResourceIds.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadImage(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Posts the sticker's path with code 1 on the event bus; custom stickers post code 0
            // instead.
            EventBus.getDefault().post(new DownloadMessage(1, path));
        }
    }


    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View view) {
            super(view);
        }

        /**
         * The stored title is passed through CategoryNameUtils to get a localized name; the item
         * layout's root must be a TextView for this cast.
         */
        public void bind(String title) {
            ((TextView) itemView).setText(CategoryNameUtils.getLocalizedName(mActivity, title));
        }
    }
}
