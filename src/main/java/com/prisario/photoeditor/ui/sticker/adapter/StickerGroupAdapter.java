/*
 * Lays out the sticker panel as a list of group rows whose kind depends only on position. Row 0
 * holds the user's custom stickers, row 1 the built-in default stickers, and every later row a
 * downloadable group. getItemViewType, getLayoutId and createViewHolder must keep the same
 * mapping, since the layout chosen for a position has to match the holder built for its view type.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import app.resources.ResourceIdsPrimary;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.holder.CustomStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DefaultStickerViewHolder;
import com.prisario.photoeditor.ui.sticker.holder.DownloadStickerViewHolder;

import java.util.List;

public class StickerGroupAdapter extends BaseRecyclerAdapter {
    private List<ResourceBean.GroupBean> groups;

    public StickerGroupAdapter(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Example: position 0 gives 0, position 1 gives 1, and positions 2, 3 and beyond all give 2,
     * so every download group shares one recycled holder type.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return position == 1 ? 1 : 2;
        }
    }

    @Override
    public int getLayoutId(int position) {
        if (position == 0) {
            return ResourceIdsPrimary.item_sticker_group_custom;
        } else {
            return position == 1 ? ResourceIdsPrimary.item_sticker_group_default : ResourceIdsPrimary.item_sticker_group;
        }
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 0) {
            return new CustomStickerViewHolder(view, activity);
        } else if (viewType == 1) {
            return new DefaultStickerViewHolder(view, activity);
        } else {
            return new DownloadStickerViewHolder(view, activity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Rows 0 and 1 also receive their group object, but their holders ignore it and read their
        // own sources.
        holder.bind(position, this.groups.get(position));
    }

    /**
     * Replaces the list wholesale; a null list empties the panel through getItemCount.
     */
    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }
}
