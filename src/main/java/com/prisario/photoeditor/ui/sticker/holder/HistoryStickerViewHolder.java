/*
 * Shows the recently used stickers from StickerLibrary in a four-column grid and lets the user
 * reuse or delete them. A tap on a cell posts a StickerEvent with code 1 and the sticker path on
 * the EventBus. A long press flips the deleteMode flag shared by every cell and refreshes all
 * cells so their delete buttons appear or hide together. The delete button removes the sticker
 * from the library and from the adapter's list, and delete mode is switched off whenever the page
 * is hidden.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.prisario.photoeditor.view.sticker.StickerLibrary;
import com.prisario.photoeditor.view.recycler.EmptyRecyclerView;

import event.StickerEvent;

import java.util.List;

import bus.EventBus;

import com.prisario.photoeditor.utils.ImageLoader;

import res.LayoutIds;
import res.ViewIds;

public class HistoryStickerViewHolder extends BaseViewHolder {

    private HistoryStickerAdapter historyAdapter;
    private EmptyRecyclerView historyList;
    /**
     * Shared by all cells of the grid and true while delete buttons are shown; a long press on any
     * cell toggles it and hiding the page resets it.
     */
    private boolean deleteMode;

    /**
     * itemView must be a VisibleFrameLayout holding the history_list and empty_layout views, or
     * the cast below fails; its visibility listener is how this holder learns the page was hidden.
     */
    public HistoryStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        historyList = itemView.findViewById(ViewIds.history_list);
        historyList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        historyAdapter = new HistoryStickerAdapter();
        historyList.setAdapter(historyAdapter);
        historyList.setEmptyView(itemView.findViewById(ViewIds.empty_layout));
        ((VisibleFrameLayout) itemView).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                // Leaving delete mode on hide means the grid reopens with delete buttons hidden;
                // the check payload redraws only the buttons, not the thumbnails.
                if (visibility == View.GONE || visibility == View.INVISIBLE) {
                    deleteMode = false;
                    historyAdapter.notifyCheckChanged();
                }
            }
        });
    }

    @Override
    public void bind(int position, Object o) {
        // The bound object is ignored; the list always comes from the sticker library.
        refresh(position);
    }

    @Override
    public void refresh(int position) {
        // Reads the history list again on every call and redraws the whole grid, so the grid
        // matches the library's current history.
        historyAdapter.setStickers(StickerLibrary.getHistoryStickers());
    }

    private class HistoryStickerAdapter extends RecyclerView.Adapter<HistoryStickerHolder> {
        private List<LocalSticker> stickers;

        @Override
        public int getItemCount() {
            return stickers == null ? 0 : stickers.size();
        }

        /**
         * Removes from the adapter's list and animates only that cell; if the sticker is not
         * found, nothing changes.
         */
        public void removeSticker(LocalSticker sticker) {
            // indexOf matches by equals, so the first equal sticker in the list is the one
            // removed.
            int position = stickers.indexOf(sticker);
            if (position < 0) return;
            stickers.remove(position);
            notifyItemRemoved(position);
        }

        public void notifyCheckChanged() {
            // Marks every cell with the check payload, which the three-argument onBindViewHolder
            // turns into a delete-button update without reloading the thumbnail.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(HistoryStickerHolder holder, int position) {
            holder.bind(stickers.get(position));
        }

        @Override
        public void onBindViewHolder(HistoryStickerHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full rebind, which the base class routes to the
            // two-argument onBindViewHolder; any payload only updates the delete button.
            if (payloads.isEmpty())
                super.onBindViewHolder(holder, position, payloads);
            else
                holder.refreshState();
        }

        @Override
        public HistoryStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryStickerHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.sticker_grid_item, parent, false));
        }

        public void setStickers(List<LocalSticker> stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }
    }

    private class HistoryStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View stickerDeleteBtn;
        private LocalSticker defaultSticker;
        private AppCompatImageView stickerThumb;

        public HistoryStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(ViewIds.sticker_delete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerThumb = (AppCompatImageView) itemView.findViewById(ViewIds.sticker_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(LocalSticker defaultSticker) {
            this.defaultSticker = defaultSticker;
            ImageLoader.loadImage(mActivity, defaultSticker.getPath(), stickerThumb);
            refreshState();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ViewIds.sticker_delete) {
                // The sticker is removed from the library first so it stays gone on the next
                // refresh, then from this adapter's list so only that cell animates out.
                StickerLibrary.removeHistorySticker(defaultSticker);
                historyAdapter.removeSticker(defaultSticker);
            } else {
                // Any click other than the delete button reuses the sticker by posting its path
                // with event code 1, the same code the local sticker grid posts.
                EventBus.getDefault().post(new StickerEvent(1, defaultSticker.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press so no click follows; one flip of the shared
            // flag plus a full-range refresh keeps every visible cell in the same mode.
            deleteMode = !deleteMode;
            historyAdapter.notifyCheckChanged();
            return true;
        }

        public void refreshState() {
            // INVISIBLE rather than GONE keeps each cell's layout the same size in both modes.
            stickerDeleteBtn.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
