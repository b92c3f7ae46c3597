/*
 * Shows trashed images in a flat RecyclerView, each labelled with the days left before removal,
 * and keeps its own PictureSelector for picking. Select mode starts on a long press or through
 * enterSelectMode. While it is on, ticks can be toggled one by one or over a range by sliding
 * across items through a SlidingSelectLayout. setSlidingLayout must be called before sliding or
 * click scrolling, because it supplies the RecyclerView these paths use. refreshAllCheckState
 * sends a "check" payload, but only the two-argument bind is overridden, so every row is fully
 * rebound.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import app.album.PictureSelector;
import app.imageload.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class TrashAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingSelectLayout.OnSlidingCheckListener {
    private final BaseGalleryActivity activity;
    private final PictureSelector selectController;
    private final List<ImageEntity> images = new ArrayList<>();
    private RecyclerView recyclerView;
    private SlidingSelectLayout slidingLayout;
    /**
     * Adapter position where the current slide started.
     */
    private int lastPosition;
    /**
     * True when select mode was just entered by a long press, so the pressed item, already
     * selected, is not toggled again by the slide.
     */
    private boolean sliding;
    /**
     * State applied to items the slide passes over, the opposite of the start item's tick.
     */
    private boolean slidingCheckState = false;

    public TrashAdapter(BaseGalleryActivity baseActivity) {
        this.activity = baseActivity;
        selectController = new PictureSelector();
    }

    private String formatTime(long value) {
        // whole days elapsed since the given time
        int count = (int) ((System.currentTimeMillis() - value) / 24 / 60 / 60 / 1000);
        int tempCount = GalleryConfig.trashDays;
        // Example with trashDays 30: trashed 3 days ago gives 30 - 3 - 1 = 26 days left, and 30 or
        // more days ago gives 0.
        if (count >= tempCount) {
            tempCount = 0;
        } else {
            tempCount = Math.abs(tempCount - count - 1);
        }
        // The singular string is used for 0 and 1, the plural from 2 up.
        return activity.getString(tempCount < 2 ? R.string.setting_trash_time_value : R.string.setting_trash_times_value, String.valueOf(tempCount));
    }

    @Override
    public void onSlidingRangeChecked(int lastPosition, int currentPosition) {
        if (!selectController.isSelectMode()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int min = Math.min(lastPosition, currentPosition);
        int max = Math.max(lastPosition, currentPosition);
        for (int i = min; i <= max; i++) {
            // items on the far side of the start position take the opposite state
            boolean isChecked = slidingCheckState;
            // Example: the slide starts at 5 with state true and the finger moves from 2 to 4;
            // items 2 to 4 lie before the start while moving forward, so they get false and are
            // unticked on the way back.
            if ((i < this.lastPosition && lastPosition < currentPosition) || (i > this.lastPosition && lastPosition > currentPosition)) {
                isChecked = !slidingCheckState;
            }
            // The start item is skipped only after a long press; after a plain slide start it gets
            // the state like the others.
            if (!sliding || i != this.lastPosition) {
                // Only rows that are laid out have views, so items scrolled off screen are not
                // changed here.
                View child = layoutManager.findViewByPosition(i);
                if (child != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    if (holder instanceof ItemHolder) {
                        ((ItemHolder) holder).checkItem(isChecked);
                    }
                }
            }
        }
    }

    @Override
    public void onSlidingTouch(int position) {

    }

    @Override
    public void onSlidingEnd() {

    }

    @Override
    public void onSlidingStart(int position) {
        // Clears the long-press flag so the start item is handled normally in a fresh slide.
        sliding = false;
        lastPosition = position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View child = layoutManager.findViewByPosition(position);
        if (child != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof ItemHolder) {
                // The slide applies the opposite of the start item's current tick, so sliding from
                // a ticked item unticks.
                slidingCheckState = !((ItemHolder) holder).checked.isSelected();
            }
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setSlidingLayout(SlidingSelectLayout slidingLayout, RecyclerView recyclerView) {
        // A null slidingLayout keeps any earlier one; with a null recyclerView, a sliding layout
        // must exist so the RecyclerView can be found by id inside it.
        if (slidingLayout != null) {
            this.slidingLayout = slidingLayout;
            this.slidingLayout.setOnSlidingCheckListener(this);
            selectController.attachSlidingLayout(this.slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = this.slidingLayout.findViewById(R.id.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    public void setSelectMode(boolean selectMode) {
        // Select mode is always switched on; the argument only chooses between selecting every
        // image and clearing the selection.
        if (!selectController.isSelectMode()) {
            selectController.setSelectMode(true);
        }
        if (!selectMode) {
            selectController.clearSelection();
        } else {
            selectController.selectAll(images);
        }
        refreshAllCheckState();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_trash, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        ImageEntity data = images.get(position);
        GalleryImageLoader.loadThumbnail(activity, data, itemHolder.album);
        // The label under each thumbnail shows days left in trash for every item, not a video
        // duration.
        itemHolder.videoTime.setText(formatTime(data.getTrashTime()));
        if (!data.isImage()) {
            itemHolder.videoMark.setVisibility(View.VISIBLE);
        } else {
            itemHolder.videoMark.setVisibility(View.GONE);
        }
        itemHolder.gifMark.setVisibility(MediaFileUtils.isGifEntity(data) ? View.VISIBLE : View.GONE);
        itemHolder.refreshCheckState(data);
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public PictureSelector getSelectController() {
        return this.selectController;
    }

    public void refreshAllCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setImages(List<ImageEntity> images) {
        // The images are copied into this adapter's own list, so later changes to the caller's
        // list do not affect it.
        this.images.clear();
        this.images.addAll(images);
        // The selector is given the new images only while select mode is on.
        if (selectController.isSelectMode()) {
            selectController.setImages(images);
        }
        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        selectController.setSelectMode(true);
        refreshAllCheckState();
    }

    public void exitSelectMode() {
        selectController.setSelectMode(false);
        refreshAllCheckState();
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ClickAnimImageView album;
        ColorImageView checked;
        LinearLayout gifMark;
        ImageView videoMark;
        TextView videoTime;

        ItemHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.item_image_view);
            checked = itemView.findViewById(R.id.item_image_select);
            checked.setBackgroundView(itemView.findViewById(R.id.item_image_select_bg));
            gifMark = itemView.findViewById(R.id.item_image_gif_view);
            videoMark = itemView.findViewById(R.id.item_image_mark);
            videoTime = itemView.findViewById(R.id.item_image_mark_time);
            itemView.findViewById(R.id.item_select_layout).setOnClickListener(this);
            itemView.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void selectChange(boolean check) {
            checked.setVisibility(View.VISIBLE);
            itemView.setSelected(check);
            checked.setSelected(check);
        }

        void checkItem(boolean checkState) {
            // Writes the new state to the selector first, then updates the tick and rebinds the
            // row.
            selectController.setSelected(images.get(getAdapterPosition()), checkState);
            checked.setSelected(checkState);
            notifyItemChanged(getAdapterPosition(), "check");
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            // In select mode a tap on the select area toggles the tick, a tap elsewhere opens the
            // selecting preview, and outside select mode a tap opens the plain preview.
            if (selectController.isSelectMode() && v.getId() == R.id.item_select_layout) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                if (position >= 0) {
                    checkItem(!checked.isSelected());
                }
            } else if (selectController.isSelectMode()) {
                PhotoPreviewTrashActivity.openSelectActivity(activity, images, selectController, getAdapterPosition());
            } else {
                PhotoPreviewTrashActivity.openPreviewActivity(activity, images, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // A long press only acts outside select mode: it turns select mode on, marks sliding,
            // selects the pressed image and redraws all rows.
            if (!selectController.isSelectMode()) {
                int position = getAdapterPosition();
                if (position < 0) {
                    return true;
                }
                selectController.setSelectMode(true);
                sliding = true;
                selectController.setSelected(images.get(position), true);
                refreshAllCheckState();
                if (recyclerView != null && position >= 0) {
                    // The scroll is delayed 500 ms so it runs after the rows have been redrawn in
                    // select mode.
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        void refreshCheckState(ImageEntity data) {
            if (selectController.isSelectMode()) {
                selectChange(selectController.isSelected(data));
            } else {
                // Outside select mode the tick is hidden and no selection state is shown.
                checked.setVisibility(View.GONE);
            }
        }
    }
}
