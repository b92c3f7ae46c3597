/*
 * Shows a flat list of media entities as a grid and lets the user pick items, with selection state
 * kept in a PictureSelector owned by the adapter. Taps and long presses on each ItemHolder write
 * to that selector and then request partial rebinds tagged with the "check" payload, so only check
 * marks are redrawn and thumbnails are not reloaded. A SlidingSelectLayout, wired in through
 * setSlidingLayout, reports drag gestures: onSlidingStart records the start item and the state to
 * apply, and onSlidingRangeChecked applies that state across the dragged range. setSlidingLayout
 * must run before any sliding callback, since those callbacks use recyclerView without checking
 * it.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.TimeUtils;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import app.album.PictureSelector;
import app.imageload.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class ImageGridAdapter extends BaseAlbumAdapter implements SlidingSelectLayout.OnSlidingCheckListener {

    private final BaseActivity activity;
    private final GroupEntity group;
    private final List<ImageEntity> images = new ArrayList<>();
    private final PictureSelector selectManager;
    private RecyclerView recyclerView;
    private SlidingSelectLayout slidingLayout;
    /**
     * Set when a long press has just entered select mode and selected its item; while it is true
     * the drag handler skips the start position, so that item is not toggled a second time.
     */
    private boolean longPressStarted;
    private int startPosition;
    /**
     * State given to the drag's start side: the inverse of the start item's check state when the
     * drag began, or the previous drag's value if that view could not be found.
     */
    private boolean startChecked = false;

    public ImageGridAdapter(BaseActivity activity, GroupEntity group) {
        this.activity = activity;
        this.group = group;
        this.selectManager = new PictureSelector();
    }

    public PictureSelector getSelectManager() {
        return selectManager;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Copies the given list into the adapter's own list, and in select mode also hands the given
     * list to the selector, before a full rebind.
     */
    public void setImages(List<ImageEntity> images) {
        this.images.clear();
        this.images.addAll(images);
        if (selectManager.isSelectMode()) {
            selectManager.setImages(images);
        }
        notifyDataSetChanged();
    }

    /**
     * Only switches select mode on and redraws check marks; which images count as selected is
     * whatever the selector reports.
     */
    public void selectAll() {
        selectManager.setSelectMode(true);
        notifyCheckChanged();
    }

    /**
     * Switches select mode off, after which refreshCheckState hides every check mark.
     */
    public void unselectAll() {
        selectManager.setSelectMode(false);
        notifyCheckChanged();
    }

    @Override
    public void onSlidingTouch(int position) {
    }

    @Override
    public void onSlidingRangeChecked(int from, int to) {
        // Drags outside select mode do nothing.
        if (!selectManager.isSelectMode()) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int min = Math.min(from, to);
            int max = Math.max(from, to);
            for (int i = min; i <= max; i++) {
                // Example with startPosition 5 and startChecked true: a drag from 8 to 3 walks
                // 3..8, giving false for 6, 7 and 8 and true for 3, 4 and 5; a drag from 5 to 8
                // gives true for every position, since none is below 5.
                boolean check = (i < startPosition && from < to) || (i > startPosition && from > to)
                        ? !startChecked : startChecked;
                if (longPressStarted && i == startPosition) continue;
                // Only items that currently have a laid-out view are changed; positions without a
                // view return null here and are skipped.
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder instanceof ItemHolder) {
                        ((ItemHolder) holder).checkItem(check);
                    }
                }
            }
        }
    }

    @Override
    public void onSlidingEnd() {
    }

    @Override
    public void onSlidingStart(int position) {
        // Clears the long-press flag so a fresh drag also applies its state to its start item.
        longPressStarted = false;
        this.startPosition = position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof ItemHolder) {
                    // The drag applies the opposite of the start item's current state, so starting
                    // on an unchecked item checks and starting on a checked one unchecks.
                    startChecked = !((ItemHolder) holder).checked.isSelected();
                }
            }
        }
    }

    @Override
    protected int getCount() {
        return images.size();
    }

    @Override
    public void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        ItemHolder vh = (ItemHolder) holder;
        // With no payload the holder gets a full bind; with the "check" payload only the check
        // mark is refreshed, which keeps the thumbnail from reloading.
        if (payloads == null || payloads.isEmpty()) {
            vh.bind(images.get(position));
        }
        vh.refreshCheckState();
    }

    @Override
    public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_image, parent, false));
    }

    /**
     * Registers this adapter as the layout's drag listener and attaches the layout to the
     * selector; when recyclerView is null it is looked up inside the sliding layout by its id.
     */
    public void setSlidingLayout(SlidingSelectLayout slidingLayout, RecyclerView recyclerView) {
        if (slidingLayout != null) {
            this.slidingLayout = slidingLayout;
            this.slidingLayout.setOnSlidingCheckListener(this);
            selectManager.attachSlidingLayout(this.slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = this.slidingLayout.findViewById(R.id.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Enters select mode if needed, then clears every selection when the argument is false or
     * selects every image in the list when it is true, and redraws the check marks.
     */
    public void setSelectMode(boolean selectMode) {
        if (!selectManager.isSelectMode()) {
            selectManager.setSelectMode(true);
        }
        if (!selectMode) {
            selectManager.clearSelection();
        } else {
            selectManager.selectAll(images);
        }
        notifyCheckChanged();
    }

    /**
     * Returns the index of the first image equal to the argument, e.g. a match on the third
     * element returns 2; an empty list returns -1, and when nothing matches the loop ends on the
     * last index.
     */
    public int indexOfImage(ImageEntity image) {
        int i = -1;
        for (ImageEntity child : images) {
            i++;
            if (child.equals(image)) break;
        }
        return i;
    }

    /**
     * Returns the adapter's own list rather than a copy.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    /**
     * Holds one grid cell; both the whole cell and its select area take clicks and long presses.
     */
    private class ItemHolder extends AlbumBaseHolder implements View.OnClickListener, View.OnLongClickListener {

        ClickAnimImageView album;
        ColorImageView checked;
        TextView videoTime;
        LinearLayout gifMark;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        ImageEntity imageEntity;

        ItemHolder(View view) {
            super(view);
            album = view.findViewById(R.id.item_image_view);
            checked = view.findViewById(R.id.item_image_select);
            checked.setBackgroundView(view.findViewById(R.id.item_image_select_bg));
            gifMark = view.findViewById(R.id.item_image_gif_view);
            videoMark = view.findViewById(R.id.item_image_mark_view);
            videoMarkIcon = view.findViewById(R.id.item_image_mark);
            videoTime = view.findViewById(R.id.item_image_mark_time);
            view.findViewById(R.id.item_select_layout).setOnClickListener(this);
            view.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void selectChange(boolean checked) {
            this.checked.setVisibility(View.VISIBLE);
            this.checked.setSelected(checked);
        }

        void bind(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            GalleryImageLoader.loadThumbnail(activity, imageEntity, album);
            if (!imageEntity.isImage()) {
                videoMark.setVisibility(View.VISIBLE);
                // The video icon shows only below five columns; the duration text is set either
                // way.
                videoMarkIcon.setVisibility(GalleryConfig.columnCount < 5 ? View.VISIBLE : View.GONE);
                videoTime.setText(TimeUtils.formatDuration(imageEntity.getDuration()));
            } else {
                videoMark.setVisibility(View.GONE);
            }
            gifMark.setVisibility(MediaFileUtils.isGifEntity(imageEntity) ? View.VISIBLE : View.GONE);
            refreshCheckState();
        }

        /**
         * Writes the new state to the selector first, updates the mark at once, then posts a
         * "check" rebind of this position so bindHolder refreshes it from the selector.
         */
        void checkItem(boolean check) {
            selectManager.setSelected(imageEntity, check);
            checked.setSelected(check);
            notifyItemChanged(getAdapterPosition(), "check");
            selectChange(check);
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            // In select mode, tapping the select area scrolls the item into view and toggles it;
            // any other tap opens the preview, in picking form while select mode is on.
            if (selectManager.isSelectMode() && v.getId() == R.id.item_select_layout) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                checkItem(!checked.isSelected());
                return;
            }
            if (selectManager.isSelectMode()) {
                PhotoPreviewActivity.openSelectActivity(activity, images, selectManager, getAdapterPosition());
            } else {
                PhotoPreviewActivity.openPreviewActivity(activity, images, getAdapterPosition(), group, false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // A long press only acts outside select mode: it enters select mode, selects this
            // item, redraws every check mark, and scrolls to the item after 500 ms.
            if (!selectManager.isSelectMode()) {
                selectManager.setSelectMode(true);
                longPressStarted = true;
                selectManager.setSelected(imageEntity, true);
                notifyCheckChanged();
                int pos = getAdapterPosition();
                if (recyclerView != null && pos >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(pos), 500L);
                }
            }
            // Returning true consumes the press so no click follows it.
            return true;
        }

        /**
         * Outside select mode the mark is hidden; its selected flag is left as it was.
         */
        void refreshCheckState() {
            if (selectManager.isSelectMode()) {
                selectChange(selectManager.isSelected(imageEntity));
            } else {
                checked.setVisibility(View.GONE);
            }
        }
    }
}
