/*
 * Shows sticker groups as pages, and each page holds its own five-column grid of stickers run by a
 * StickerItemAdapter. The outer adapter only hands each page its StickerGroup. Item clicks go from
 * the inner adapters straight to the shared ItemCallback. A border refresh travels in two steps:
 * refreshBorders sends the "BORDER" payload to every page, and each page forwards the same payload
 * to all items of its inner grid, so selection borders redraw without rebinding whole groups.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.model.ui.EmptyRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.face.entity.StickerItem;
import com.lb.library.ListUtil;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import app.controller.StickerController;

import effect.StickerGroup;

import callback.ItemCallback;

public class EffectGroupAdapter extends RecyclerView.Adapter<EffectGroupAdapter.GroupHolder> {
    private List<StickerGroup> groups;
    private final Activity activity;
    private final StickerController stickerManager;
    private final LayoutInflater inflater;
    private final ItemCallback<StickerItem> callback;
    /**
     * Gap between grid items, converted once from 64 dp to pixels and shared by every page's item
     * decoration.
     */
    private final int spacing;

    public EffectGroupAdapter(Activity activity, StickerController stickerManager, ItemCallback<StickerItem> callback) {
        this.activity = activity;
        this.stickerManager = stickerManager;
        this.inflater = activity.getLayoutInflater();
        this.callback = callback;
        spacing = DensityUtils.dp2px(activity, 64.0F);
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(groups);
    }

    /**
     * Falls back to the literal "Unknown" for any position that ListUtil rejects as invalid.
     */
    public CharSequence getPageTitle(int position) {
        if (ListUtil.isInvalidIndex(groups, position)) {
            return "Unknown";
        }
        return groups.get(position).getLocalizedName(activity);
    }

    public List<StickerGroup> getGroups() {
        return groups;
    }

    public void refreshBorders() {
        // A count of zero skips the notify entirely.
        int count = getItemCount();
        if (count > 0) {
            notifyItemRangeChanged(0, count, "BORDER");
        }
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.bindGroup(groups.get(position));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position, List<Object> payloads) {
        // A non-empty payload, such as the "BORDER" one from refreshBorders, only refreshes the
        // inner grid; an empty one re-sets the whole group.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.updateSelect();
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(inflater.inflate(R.layout.item_effect_group, parent, false));
    }

    /**
     * Only stores the list and sends no notify, so the caller has to refresh the adapter after
     * swapping groups.
     */
    public void setGroups(List<StickerGroup> groups) {
        this.groups = groups;
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        private final EmptyRecyclerView recyclerView;
        private final StickerItemAdapter adapter;

        /**
         * The inner grid and its adapter are built once per holder and then reused; when a holder
         * is recycled onto another page, bindGroup only swaps the group.
         */
        public GroupHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.effect_item_recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
            recyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true, true));
            recyclerView.setEmptyView(itemView.findViewById(R.id.effect_item_empty));
            adapter = new StickerItemAdapter(activity, stickerManager, callback);
            recyclerView.setAdapter(adapter);
        }

        public void bindGroup(StickerGroup group) {
            adapter.setCategory(group);
        }

        public void updateSelect() {
            if (null != adapter) {
                // Notifies every item of the inner grid with the same "BORDER" payload, so each
                // sticker redraws without a full rebind.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "BORDER");
            }
        }

    }

}
