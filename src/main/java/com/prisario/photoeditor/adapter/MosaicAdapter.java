/*
 * Shows the mosaic entities of the first group that MosaicManager returns, each as a thumbnail.
 * Selection state lives in the caller's MosaicSelectionCallback: a click reports the entity unless
 * it is already checked and deselecting is off, and then repaints all rows with a "check" payload.
 * The selected foreground is drawn only when an entity is checked and deselecting is off.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.MosaicGroup;
import com.lb.library.ListUtil;

import java.util.List;

import com.prisario.photoeditor.utils.ImageLoader;
import helper.MosaicManager;
import app.resources.ResourceIdsDrawable;
import resources.ViewIds;
import resources.LayoutIds;

public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicHolder> {
    private List<MosaicGroup.MosaicEntity> mosaicList;
    private MosaicSelectionCallback callback;
    private AppCompatActivity activity;

    public interface MosaicSelectionCallback {
        boolean isDeselectable();
        MosaicGroup.MosaicEntity getCheckedMosaic();
        void onMosaicSelected(MosaicGroup.MosaicEntity entity);
    }

    public MosaicAdapter(AppCompatActivity activity, MosaicSelectionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The list is read once from group 0 and has no setter, so it stays fixed for the
        // adapter's lifetime; at least one group must exist.
        mosaicList = ((MosaicGroup) MosaicManager.getInstance().getGroups().get(0)).getMosaicList();
    }

    @Override
    public int getItemCount() {
        // ListUtil.size is used so a null list reads as zero items.
        return ListUtil.size(mosaicList);
    }

    /**
     * The "check" payload makes each row run only refreshCheckState, without reloading thumbnails.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(MosaicHolder mosaicHolder, int i) {
        mosaicHolder.bind(i);
    }

    @Override
    public void onBindViewHolder(MosaicHolder mosaicHolder, int i, List<Object> list) {
        // An empty payload list means a full bind through the base class, which calls the
        // two-argument onBindViewHolder.
        if (list.isEmpty()) {
            super.onBindViewHolder(mosaicHolder, i, list);
        } else {
            mosaicHolder.refreshCheckState(i);
        }
    }

    @Override
    public MosaicHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new MosaicHolder(LayoutInflater.from(activity).inflate(LayoutIds.layoutMosaicItem, parent, false));
    }

    class MosaicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private MosaicGroup.MosaicEntity mosaicEntity;
        private ImageView ivMosaicThumb;

        public MosaicHolder(View view) {
            super(view);
            this.ivMosaicThumb = view.findViewById(ViewIds.mosaicThumb);
            view.setOnClickListener(this);
        }

        public void bind(int i) {
            this.mosaicEntity = mosaicList.get(i);
            ImageLoader.loadImage(activity, this.mosaicEntity.getThumbPath(), this.ivMosaicThumb);
            refreshCheckState(i);
        }

        @Override
        public void onClick(View view) {
            // Clicking the checked entity while isDeselectable is false does nothing; any other
            // click reports the entity and repaints every row.
            if (!this.mosaicEntity.equals(callback.getCheckedMosaic()) || callback.isDeselectable()) {
                callback.onMosaicSelected(this.mosaicEntity);
                notifyCheckChanged();
            }
        }

        /**
         * Casts itemView to FrameLayout, so the item layout's root must be one. The highlight is
         * set only when this entity is checked and isDeselectable is false; otherwise the
         * foreground is cleared.
         */
        public void refreshCheckState(int i) {
            ((FrameLayout) this.itemView).setForeground(!this.mosaicEntity.equals(callback.getCheckedMosaic()) || callback.isDeselectable() ? null : ContextCompat.getDrawable(MosaicAdapter.this.activity, ResourceIdsDrawable.colorMosaicSelected));
        }
    }
}
