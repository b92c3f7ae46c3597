/*
 * Lists the stickers of one StickerGroup at a time, each in an item_effect row with an image, a
 * selection marker and a download progress view. A null entry is drawn as an action button that
 * opens the remover for a group named My or the video picker for one named Custom. Tapping a
 * sticker either starts its download through StickerDownloads or, in another progress state,
 * reports the click to the callback. The row also listens for download end to show a completion or
 * failure message. Selection comes from StickerController.getCurrentItem and is refreshed by any
 * non-empty payload without a full rebind.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.common.ImageLoader;
import app.controller.StickerController;
import com.prisario.camera.activity.FURemoveStickerActivity;
import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.DebugConfig;
import com.lb.library.ListUtil;
import com.lb.library.ToastUtil;

import downloader.DownloadListener;
import effect.StickerGroup;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;
import callback.ItemCallback;

public class StickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final StickerController listener;
    private final ItemCallback<StickerItem> clickListener;
    private final Activity activity;
    /**
     * Holds the group's own list as returned by getItems, replaced on each setCategory.
     */
    private List<StickerItem> stickers;
    /**
     * Read during binding and clicks, so setCategory must run before any row is bound.
     */
    private StickerGroup category;

    public StickerItemAdapter(Activity activity, StickerController listener, ItemCallback<StickerItem> clickListener) {
        this.activity = activity;
        this.listener = listener;
        this.clickListener = clickListener;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        // Row count for the current group's list.
        return ListUtil.size(stickers);
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the action button of the "My" and "Custom" groups
        return stickers.get(position) == null ? 0 : 1;
    }

    public void setCategory(StickerGroup category) {
        this.category = category;
        // Keeps the list returned by the group and sends a full change notification, so every row
        // is rebound against the new group's name.
        stickers = category.getItems();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ((EffectHolder) viewHolder).bind(stickers.get(i));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list does a full bind. Any non-empty list only re-evaluates the marker,
        // whatever the payload objects are.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            ((EffectHolder) holder).updateSelect();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share the same layout; the null check in bind decides how the row looks.
        return new EffectHolder(inflater.inflate(R.layout.item_effect, parent, false));
    }

    private class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final AppCompatImageView mImageView;
        private final ImageView mSelectedView;
        private final DownloadProgressView mDownloadProgressView;
        /**
         * Null when this row is the action button, which makes the click and select paths take
         * their other branches.
         */
        private StickerItem mStickerItem;

        public EffectHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.effect_image);
            mSelectedView = view.findViewById(R.id.effect_selected);
            mDownloadProgressView = view.findViewById(R.id.effect_progress);
            view.setOnClickListener(this);
        }

        public void bind(StickerItem item) {
            mStickerItem = item;
            if (item != null) {
                // Non-null sticker: the image is loaded, the progress view is bound to the item,
                // and the holder registers for that item's download events except in the Custom
                // group.
                ImageLoader.loadSticker(mImageView, item, 0);
                mDownloadProgressView.bindStickerItem(item);

                if (!"Custom".equals(category.getName())) {
                    StickerDownloads.addItemListener(item, this);
                }

                updateSelect();
            } else {
                // The marker and progress are hidden through alpha, not visibility. Only the names
                // My and Custom set an action icon here.
                mSelectedView.setAlpha(0);
                mDownloadProgressView.setAlpha(0);

                String name = category.getName();
                if ("My".equals(name)) {
                    mImageView.setImageResource(R.drawable.vector_my_sticker_remove);
                } else if ("Custom".equals(name)) {
                    mImageView.setImageResource(R.drawable.vector_custom_segment_add);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (mStickerItem != null) {
                // When DebugConfig.debug is set, a toast shows the bundle name and a text chosen
                // by isSelected.
                if (DebugConfig.debug) {
                    ToastUtil.show(itemView.getContext(), mStickerItem.getBundleName() + "," + (mStickerItem.isSelected() ? "有美妆" : "无美妆"));
                }
                // Progress state 0 moves to 1 and starts a download with this holder as listener,
                // after recording the item as pending on the controller. The row's Context must be
                // a BaseActivity for the cast. State 3 reports the click, and taps in any other
                // state do nothing.
                if (mDownloadProgressView.getState() == 0) {
                    mDownloadProgressView.setState(1);
                    listener.setPendingItem(mStickerItem);
                    StickerDownloads.startDownload((BaseActivity) mImageView.getContext(), mStickerItem, this);
                } else if (mDownloadProgressView.getState() == 3) {
                    clickListener.onItemClick(mStickerItem, v, getAdapterPosition());
                }
            } else {
                String name = category.getName();
                if ("My".equals(name)) {
                    List<StickerItem> stickerItems = StickerItemAdapter.this.stickers;
                    // Opens the remover with the group's list converted to an array. The meaning
                    // of the arguments null and 1 belongs to ListUtil.copyRange.
                    if (ListUtil.size(stickerItems) > 0) {
                        // Opens the remover with the group's list converted to an array.
                        FURemoveStickerActivity.open(itemView.getContext(), ListUtil.copyRange(stickerItems, null, 1, stickerItems.size()));
                    }
                } else if ("Custom".equals(name)) {
                    // Opens the picker through the adapter's Activity rather than the view's
                    // Context.
                    VideoSelectActivity.open(activity, 0);
                }
            }
        }

        @Override
        public void onDownloadStart(String url) {
        }

        @Override
        public void onDownloadEnd(String url, int resultState) {
            // Filters out events for other stickers, since a recycled holder may now be bound to a
            // different item than the one that started the download.
            if (StickerDownloads.isMatchingItem(url, mStickerItem)) {
                // resultState 2 shows the download-complete message, 1 shows the failure toast
                // with duration 500, and any other value shows nothing.
                if (resultState == 2) {// 下载成功
                    DownloadManager.showDownloadComplete((Activity) itemView.getContext());
                } else if (resultState == 1) {
                    ToastUtil.show(itemView.getContext(), R.string.download_failed, 500);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long currentLength, long totalLength) {

        }

        public void updateSelect() {
            if (mStickerItem != null) {
                // Alpha 1 shows the marker when this sticker equals the controller's current item,
                // and 0 hides it. Action-button rows are left unchanged.
                boolean current = mStickerItem.equals(listener.getCurrentItem());
                mSelectedView.setAlpha(current ? 1 : 0);
            }
        }
    }
}
