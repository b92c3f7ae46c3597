/*
 * Lists sticker groups for the decorate screen as one row per group, every row built from the same
 * group layout. Each row's DecorateStickerViewHolder also receives the fragment, which it uses to
 * open the shop screen. Binding passes the row position and its group object.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import app.resources.ResourceIdsPrimary;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseRecyclerAdapter;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.ui.sticker.holder.DecorateStickerViewHolder;

import java.util.List;

public class DecorateStickerAdapter extends BaseRecyclerAdapter {
    private List<ResourceBean.GroupBean> groups;
    private DecorateFragment fragment;

    public DecorateStickerAdapter(AppCompatActivity activity, DecorateFragment fragment, List<ResourceBean.GroupBean> groups) {
        super(activity);
        this.fragment = fragment;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        // A null group list gives zero rows instead of failing.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getLayoutId(int position) {
        return ResourceIdsPrimary.item_sticker_group;
    }

    @Override
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return new DecorateStickerViewHolder(view, activity, fragment);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The group at this position goes to the holder, which rebuilds its URLs, paths and
        // download state from it.
        holder.bind(position, groups.get(position));
    }
}
