/*
 * Shows media grouped into sections, each a header followed by its images, on top of
 * SectionedAdapter, and lets the user pick items with a PictureSelector owned by the adapter. Item
 * taps, header taps and long presses all write to that selector and then request rebinds with the
 * "check" payload, which refresh only check marks; a header's mark shows whether every image in
 * its group is selected. A SlidingSelectLayout, set through setSlidingLayout, drives drag
 * selection: onSlidingStart records the start item and the state to apply, and
 * onSlidingRangeChecked applies it to the visible items in range. setSlidingLayout must run before
 * any sliding callback, because those callbacks use recyclerView unchecked.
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
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.TimeUtils;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.HeaderTitleProvider;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import app.album.AlbumHelper;
import app.album.PictureSelector;
import app.imageload.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class ImageTimelineAdapter extends SectionedAdapter<RecyclerView.ViewHolder>
        implements HeaderTitleProvider, SlidingSelectLayout.OnSlidingCheckListener {

    private final BaseActivity activity;
    private GroupEntity group;
    private List<ImageGroupEntity> groups = new ArrayList<>();
    private final PictureSelector selectManager;
    private RecyclerView recyclerView;
    /**
     * Read only when an ItemHolder is built, so changing it affects only holders created
     * afterwards.
     */
    private boolean longClickEnabled = true;
    private SlidingSelectLayout slidingLayout;
    /**
     * Set by a long press that entered select mode; the drag handler then skips the start position
     * so the long-pressed item is not toggled again.
     */
    private boolean longPressStarted;
    private int startPosition;
    /**
     * Inverse of the start item's check state at drag start, kept from the previous drag if that
     * view was not found.
     */
    private boolean startChecked = false;

    public ImageTimelineAdapter(BaseActivity activity, GroupEntity group) {
        this.activity = activity;
        this.group = group;
        this.selectManager = new PictureSelector();
    }

    /**
     * The argument chooses between clearing and selecting everything, not whether select mode is
     * on; select mode is left on in both cases.
     */
    public void setSelectMode(boolean selectAll) {
        // 确保处于选择模式
        if (!selectManager.isSelectMode()) {
            selectManager.setSelectMode(true);
        }
        if (!selectAll) {
            // 取消全选，清空所有选择状态
            selectManager.clearSelection();
        } else {
            // 全选，委托 PictureSelector 处理
            selectManager.selectAll(getAllImages());
        }
        notifyCheckChanged();
    }

    /**
     * Delegates to AlbumHelper.flattenImages over the current groups; used wherever one index
     * across all sections is needed.
     */
    public List<ImageEntity> getAllImages() {
        return AlbumHelper.flattenImages(groups);
    }

    /**
     * Counts adapter positions with one slot per header and one per image. Example: groups A with
     * 2 images and B with 3, target being B's second image: A's header is 0, its images 1 and 2,
     * B's header 3, then 4 and 5, so 5 is returned. No groups gives -1; no match ends on the last
     * position.
     */
    public int indexOfImage(ImageEntity image) {
        int itemCount = -1;
        loop:
        for (ImageGroupEntity group : groups) {
            itemCount++;
            for (ImageEntity child : group.getImages()) {
                itemCount++;
                if (child.equals(image)) {
                    break loop;
                }
            }
        }
        return itemCount;
    }

    /**
     * Counts by each image's own isSelected flag over the flattened list, not by asking the
     * selector.
     */
    public int countSelected() {
        int checkedCount = 0;
        List<ImageEntity> images = this.getAllImages();
        for (ImageEntity image : images) {
            if (image.isSelected()) {
                checkedCount++;
            }
        }
        return checkedCount;
    }

    public PictureSelector getSelectManager() {
        return selectManager;
    }

    /**
     * Mirrors countSelected with the flag negated, so together the two cover the flattened list.
     */
    public int countUnselected() {
        int uncheckedCount = 0;
        List<ImageEntity> images = this.getAllImages();
        for (ImageEntity image : images) {
            if (!image.isSelected()) {
                uncheckedCount++;
            }
        }
        return uncheckedCount;
    }

    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Keeps the caller's list itself, refreshes the selector's image list in select mode, then
     * calls resetPositionCache.
     */
    public void setGroups(List<ImageGroupEntity> groups) {
        this.groups = groups;
        if (selectManager.isSelectMode()) {
            selectManager.setImages(getAllImages());
        }
        resetPositionCache();
    }

    /**
     * Only switches select mode on and redraws check marks on items and headers.
     */
    public void selectAll() {
        selectManager.setSelectMode(true);
        notifyCheckChanged();
    }

    /**
     * Switches select mode off; item marks are then cleared and hidden, header marks hidden.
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
                // Example with startPosition 10 and startChecked false: a drag from 10 to 14 sets
                // false on 10..14, while a drag from 14 to 7 sets true on 11..14 and false on
                // 7..10.
                boolean check = (i < startPosition && from < to) || (i > startPosition && from > to)
                        ? !startChecked : startChecked;
                if (longPressStarted && i == startPosition) continue;
                View view = layoutManager.findViewByPosition(i);
                if (view != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    // Header rows in the range fail this test and are left alone; only visible
                    // image items change.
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
                    // The drag applies the opposite of the start item's current state.
                    startChecked = !((ItemHolder) holder).checked.isSelected();
                }
            }
        }
    }

    @Override
    public String getHeaderTitle(int position) {
        // The first entry of getSectionPosition is taken as the section index; an empty result or
        // an index past the last group yields an empty title.
        if (this.getSectionPosition(position).length > 0) {
            int section = this.getSectionPosition(position)[0];
            if (section < groups.size()) {
                return groups.get(section).getTitle();
            }
        }
        return "";
    }

    @Override
    public int getItemCountInSection(int groupPosition) {
        return groups.get(groupPosition).getImages().size();
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition, List<Object> payloads) {
        ItemHolder vh = (ItemHolder) holder;
        // A full bind also stores childPosition so checkItem can later find the header; any
        // payload only refreshes the check mark.
        if (payloads == null || payloads.isEmpty()) {
            vh.bind(groups.get(groupPosition).getImages().get(childPosition), childPosition);
        } else {
            vh.refreshCheckState();
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition, List<Object> payloads) {
        HeaderHolder vh = (HeaderHolder) holder;
        // Headers follow the same split: any payload refreshes only whether the group is fully
        // selected.
        if (payloads == null || payloads.isEmpty()) {
            vh.bind(groups.get(groupPosition), groupPosition);
        } else {
            vh.refreshCheckState();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_image, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(
                activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, parent, false));
    }

    /**
     * Same cell layout as the grid holder, plus childPosition, the image's index inside its
     * section.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ColorImageView checked;
        TextView videoTime;
        LinearLayout gifMark;
        private int childPosition;
        ImageEntity imageEntity;
        LinearLayout videoMark;
        ImageView videoMarkIcon;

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
            itemView.setOnClickListener(this);
            // Long presses are wired only if enabled when the holder is created; plain clicks are
            // always wired.
            if (longClickEnabled) {
                view.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
                itemView.setOnLongClickListener(this);
            }
        }

        void bind(ImageEntity imageEntity, int childPosition) {
            this.imageEntity = imageEntity;
            this.childPosition = childPosition;
            GalleryImageLoader.loadThumbnail(activity, imageEntity, album);
            if (!imageEntity.isImage()) {
                videoTime.setText(TimeUtils.formatDuration(imageEntity.getDuration()));
                videoMarkIcon.setVisibility(GalleryConfig.columnCount < 5 ? View.VISIBLE : View.GONE);
                videoMark.setVisibility(View.VISIBLE);
            } else {
                videoMark.setVisibility(View.GONE);
            }
            gifMark.setVisibility(MediaFileUtils.isGifEntity(imageEntity) ? View.VISIBLE : View.GONE);
            refreshCheckState();
        }

        void checkItem(boolean check) {
            selectManager.setSelected(imageEntity, check);
            checked.setSelected(check);
            // position of this item's section header
            int position = getAdapterPosition() - childPosition - 1;
            // The image's own mark is set directly above, so only the header is rebound, letting
            // its all-selected mark catch up. Example: header at 3 and childPosition 2 put this
            // item at 6, and 6 - 2 - 1 = 3.
            notifyItemChanged(position, "check");
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            if (selectManager.isSelectMode() && v.getId() == R.id.item_select_layout) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                checkItem(!checked.isSelected());
                return;
            }
            // Adapter positions include headers, so the preview index is looked up in the
            // flattened image list instead.
            List<ImageEntity> imageEntities = getAllImages();
            if (selectManager.isSelectMode()) {
                PhotoPreviewActivity.openSelectActivity(activity, imageEntities, selectManager,
                        imageEntities.indexOf(imageEntity));
            } else {
                PhotoPreviewActivity.openPreviewActivity(activity, imageEntities, imageEntities.indexOf(imageEntity), group, false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // A long press only acts outside select mode: it enters select mode, selects this
            // item, redraws every mark, and scrolls to the item after 500 ms; returning true keeps
            // a click from following.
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
            return true;
        }

        /**
         * Leaving select mode also clears the selected flag before hiding the mark.
         */
        void refreshCheckState() {
            if (selectManager.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                checked.setSelected(selectManager.isSelected(imageEntity));
            } else {
                checked.setSelected(false);
                checked.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Section header whose check icon, its only clickable part, selects or clears the whole group.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageGroupEntity groupEntity;
        ColorImageView checked;
        int groupPosition;

        HeaderHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_header_title);
            checked = view.findViewById(R.id.item_header_checked);
            checked.setBackgroundView(view.findViewById(R.id.item_header_checked_bg));
            checked.setOnClickListener(this);
        }

        void bind(ImageGroupEntity group, int groupPosition) {
            this.groupEntity = group;
            this.groupPosition = groupPosition;
            title.setText(group.getTitle());
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // The new state is the inverse of the icon's current one; it is written to the
            // selector for every image in the group, and a full check refresh then updates the
            // items and the other headers.
            boolean checked = !v.isSelected();
            selectManager.setSelected(groupEntity.getImages(), checked);
            v.setSelected(checked);
            notifyCheckChanged();
        }

        void refreshCheckState() {
            if (selectManager.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                // In select mode the mark is on only when the selector reports every image of the
                // group as selected.
                checked.setSelected(selectManager.isAllSelected(groupEntity.getImages()));
            } else {
                checked.setVisibility(View.GONE);
            }
        }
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
}
