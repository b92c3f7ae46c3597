/*
 * Shows groups of similar photos as titled sections and lets the user select items in them. A
 * PictureSelector owned by the adapter holds the select mode and the chosen images, while the
 * holders only display its state. Selections change through item taps, long presses, header
 * checkboxes, toggleSelectAll and drags reported by SlidingSelectLayout. After a change,
 * refreshAllChecks rebinds every position with the "check" payload, so holders refresh only their
 * check marks and do not reload thumbnails. attachLayouts must run before any drag, because the
 * sliding callbacks use the RecyclerView it stores.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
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
import java.util.Iterator;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class PictureSimilarPhotoAdapter extends SectionedAdapter<RecyclerView.ViewHolder> implements HeaderTitleProvider,
        SlidingSelectLayout.OnSlidingCheckListener {
    private final BaseGalleryActivity activity;
    /**
     * Adapter position where the current drag started; positions on either side of it decide which
     * state items take.
     */
    private int anchorPosition;
    private List<ImageGroupEntity> groups = new ArrayList();
    private RecyclerView recyclerView;
    /**
     * Created with the adapter and exposed through getSelection.
     */
    private final PictureSelector selection;
    private SlidingSelectLayout slidingLayout;
    /**
     * Target state for the current drag: the opposite of the start item's check state when the
     * drag began.
     */
    private boolean slideChecked = false;

    public PictureSimilarPhotoAdapter(BaseGalleryActivity baseGalleryActivity) {
        this.activity = baseGalleryActivity;
        this.selection = new PictureSelector();
    }

    // every image of each group except its first one
    private List<ImageEntity> getDuplicateEntities() {
        ArrayList arrayList = new ArrayList(getAllItemCount() - getSectionCount());
        for (int i = 0; i < this.groups.size(); i++) {
            // Groups with one image add nothing; e.g. groups of 3, 1 and 2 images yield 2 + 0 + 1
            // = 3 duplicates.
            if (this.groups.get(i).getImages().size() > 1) {
                arrayList.addAll(this.groups.get(i).getImages().subList(1, this.groups.get(i).getImages().size()));
            }
        }
        return arrayList;
    }

    public PictureSelector getSelection() {
        return this.selection;
    }

    public void refreshAllChecks() {
        // Every position, headers included, is rebound with the "check" payload, which both bind
        // methods treat as a refresh of the check state only.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setGroups(List<ImageGroupEntity> list) {
        this.groups = list;
        // In select mode the selector is given the newly flattened list so that it follows the new
        // groups.
        if (this.selection.isSelectMode()) {
            this.selection.setImages(getAllEntities());
        }
        resetPositionCache();
    }

    /**
     * Switching the mode rebinds every position so that check marks appear or hide.
     */
    public void enterSelectMode() {
        this.selection.setSelectMode(true);
        refreshAllChecks();
    }

    public void exitSelectMode() {
        this.selection.setSelectMode(false);
        refreshAllChecks();
    }

    @Override
    public void onSlidingTouch(int i) {
    }

    @Override
    public void onSlidingRangeChecked(int from, int to) {
        if (this.selection.isSelectMode()) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int position = Math.min(from, to);
                int end = Math.max(from, to);

                while (position <= end) {
                    // For from < to, positions at or after the anchor take slideChecked and those
                    // before it the opposite; for from > to, positions at or before the anchor
                    // take slideChecked and those after it the opposite. E.g. anchor 5, from 3, to
                    // 8: positions 3 and 4 get !slideChecked, and 5 to 8 get slideChecked.
                    boolean checked = (position >= this.anchorPosition || from >= to) && (position <= this.anchorPosition || from <= to) ? this.slideChecked : !this.slideChecked;
                    View findViewByPosition = layoutManager.findViewByPosition(position);
                    if (findViewByPosition != null) {
                        RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(findViewByPosition);
                        if (childViewHolder instanceof ItemHolder) {
                            ((ItemHolder) childViewHolder).checkItem(checked);
                        }
                    }
                    position++;
                }
            }
        }
    }

    @Override
    public void onSlidingStart(int i) {
        // A drag that starts on a checked item unchecks, and one that starts on an unchecked item
        // checks; if the start position is not a visible ItemHolder, slideChecked keeps its
        // previous value.
        if (this.selection.isSelectMode()) {
            this.anchorPosition = i;
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View findViewByPosition = layoutManager.findViewByPosition(i);
                if (findViewByPosition != null) {
                    RecyclerView.ViewHolder childViewHolder = this.recyclerView.getChildViewHolder(findViewByPosition);
                    if (childViewHolder instanceof ItemHolder) {
                        this.slideChecked = !((ItemHolder) childViewHolder).checked.isSelected();
                    }
                }
            }
        }
    }

    @Override
    public void onSlidingEnd() {
    }

    @Override
    public String getHeaderTitle(int i) {
        // Returns the title of the section that holds position i, or an empty string when no
        // section maps to it.
        if (getSectionPosition(i).length > 0) {
            int section = getSectionPosition(i)[0];
            if (section < this.groups.size()) {
                return this.groups.get(section).getTitle();
            }
        }
        return "";
    }

    @Override
    public int getItemCountInSection(int i) {
        // Sections past the end report zero items instead of throwing.
        if (i < this.groups.size()) {
            return this.groups.get(i).getImages().size();
        }
        return 0;
    }

    @Override
    public int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i, int childPosition, List<Object> list) {
        ItemHolder itemHolder = (ItemHolder) holder;
        // Any payload refreshes only the check mark; the thumbnail and marks stay as bound.
        if (list == null || list.isEmpty()) {
            itemHolder.bind(this.groups.get(i).getImages().get(childPosition), i, childPosition);
        } else {
            itemHolder.refreshCheckState();
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i, List<Object> list) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        // Headers follow the same rule: a payload refreshes only the group checkbox.
        if (list == null || list.isEmpty()) {
            headerHolder.bind(this.groups.get(i), i);
        } else {
            headerHolder.refreshCheckState();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.activity.getLayoutInflater().inflate(R.layout.item_image, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
        return new HeaderHolder(this.activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, viewGroup, false));
    }

    /**
     * Either argument may be null, but a null recyclerView is looked up by id inside
     * slidingLayout, so a sliding layout must have been attached in this call or an earlier one.
     */
    public void attachLayouts(SlidingSelectLayout slidingSelectLayout, RecyclerView recyclerView) {
        if (slidingSelectLayout != null) {
            this.slidingLayout = slidingSelectLayout;
            slidingSelectLayout.setOnSlidingCheckListener(this);
            this.selection.attachSlidingLayout(this.slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) this.slidingLayout.findViewById(R.id.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * clearAll true clears all checks. Otherwise, if every duplicate is already checked, all entities are
     * toggled; if not, the duplicates are toggled.
     */
    public void toggleSelectAll(boolean clearAll) {
        if (!this.selection.isSelectMode()) {
            // Every select-all request first switches select mode on.
            this.selection.setSelectMode(true);
        }
        if (!clearAll) {
            if (this.selection.isAllSelected(getDuplicateEntities())) {
                this.selection.selectAll(getAllEntities());

            } else {
                this.selection.selectAll(getDuplicateEntities());

            }
        } else {
            this.selection.clearSelection();
        }
        // All three branches end in a full check refresh, so headers and items show the new state.
        refreshAllChecks();
    }

    public List<ImageEntity> getAllEntities() {
        // Indices into this flattened list are what the preview activities receive.
        return AlbumHelper.flattenImages(this.groups);
    }

    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageGroupEntity groupEntity;
        int groupPosition;
        ColorImageView checked;
        TextView title;

        HeaderHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_header_title);
            this.checked = (ColorImageView) view.findViewById(R.id.item_header_checked);
            this.checked.setBackgroundView(view.findViewById(R.id.item_header_checked_bg));
            this.checked.setOnClickListener(this);
        }

        void bind(ImageGroupEntity imageGroupEntity, int i) {
            this.groupEntity = imageGroupEntity;
            this.groupPosition = i;
            this.title.setText(imageGroupEntity.getTitle());
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            int i = 0;
            // An unchecked header counts the group's selected images; e.g. with 4 images, 3
            // selected gives 3 + 1 >= 4, so all four are checked, while 1 selected gives 2 < 4, so
            // the first is unchecked and the other three are checked.
            if (!view.isSelected()) {
                List arrayList = new ArrayList(this.groupEntity.getImages());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    if (PictureSimilarPhotoAdapter.this.selection.isSelected((ImageEntity) it.next())) {
                        i++;
                    }
                }
                // with at most one unchecked image the whole group is checked, otherwise all but the first
                if (i + 1 >= arrayList.size()) {
                    PictureSimilarPhotoAdapter.this.selection.setSelected(this.groupEntity.getImages(), true);
                    this.checked.setSelected(true);
                } else {
                    PictureSimilarPhotoAdapter.this.selection.setSelected(this.groupEntity.getImages().get(0), false);
                    PictureSimilarPhotoAdapter.this.selection.setSelected(this.groupEntity.getImages().subList(1, this.groupEntity.getImages().size()), true);
                    this.checked.setSelected(false);
                }
            } else {
                // A checked header clears every image in its group.
                view.setSelected(false);
                PictureSimilarPhotoAdapter.this.selection.setSelected(this.groupEntity.getImages(), false);
            }
            // The full refresh lets refreshCheckState settle the header from the real selection,
            // whatever was set on the checkbox just above.
            PictureSimilarPhotoAdapter.this.refreshAllChecks();
        }

        void refreshCheckState() {
            if (PictureSimilarPhotoAdapter.this.selection.isSelectMode()) {
                this.checked.setVisibility(View.VISIBLE);
                // The header shows checked only when every image of the group is selected, so the
                // all-but-first state leaves it unchecked.
                this.checked.setSelected(PictureSimilarPhotoAdapter.this.selection.isAllSelected(this.groupEntity.getImages()));
                return;
            }
            this.checked.setVisibility(View.GONE);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ColorImageView checked;
        ImageEntity imageEntity;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;
        LinearLayout gifMark;
        private int childPosition;

        ItemHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.item_image_view);
            this.checked = (ColorImageView) view.findViewById(R.id.item_image_select);
            this.checked.setBackgroundView(view.findViewById(R.id.item_image_select_bg));
            this.gifMark = (LinearLayout) view.findViewById(R.id.item_image_gif_view);
            this.videoMark = (LinearLayout) view.findViewById(R.id.item_image_mark_view);
            this.videoMarkIcon = (ImageView) view.findViewById(R.id.item_image_mark);
            this.videoTime = (TextView) view.findViewById(R.id.item_image_mark_time);
            // Both the select area and the whole cell take clicks and long clicks; onClick tells
            // them apart by view id.
            view.findViewById(R.id.item_select_layout).setOnClickListener(this);
            view.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        void bind(ImageEntity imageEntity, int i, int childPosition) {
            this.imageEntity = imageEntity;
            // childPosition is the item's index inside its group, which checkItem uses to find the
            // header position.
            this.childPosition = childPosition;
            GalleryImageLoader.loadThumbnail(PictureSimilarPhotoAdapter.this.activity, imageEntity, this.album);
            if (!imageEntity.isImage()) {
                this.videoTime.setText(TimeUtils.formatDuration(imageEntity.getDuration()));
                // As in the pick grid, the small video icon is hidden at five or more columns.
                this.videoMarkIcon.setVisibility(GalleryConfig.columnCount < 5 ? View.VISIBLE : View.GONE);
                this.videoMark.setVisibility(View.VISIBLE);
            } else {
                this.videoMark.setVisibility(View.GONE);
            }
            this.gifMark.setVisibility(MediaFileUtils.isGifEntity(imageEntity) ? View.VISIBLE : View.GONE);
            refreshCheckState();
        }

        /**
         * The header position is the item's adapter position minus its index in the group minus
         * one; e.g. an item at 7 with childPosition 2 refreshes position 4.
         */
        void checkItem(boolean selected) {
            PictureSimilarPhotoAdapter.this.selection.setSelected(this.imageEntity, selected);
            this.checked.setSelected(selected);
            // refresh the group header above this item
            PictureSimilarPhotoAdapter.this.notifyItemChanged(getAdapterPosition()-childPosition-1, "check");
        }

        @Override
        public void onClick(View view) {
            this.album.startAlpha();
            // In select mode, a tap on the select area scrolls to the item and toggles it; any
            // other tap, or any tap outside select mode, opens the preview.
            if (PictureSimilarPhotoAdapter.this.selection.isSelectMode() && view.getId() == R.id.item_select_layout) {
                int adapterPosition = getAdapterPosition();
                if (!(PictureSimilarPhotoAdapter.this.recyclerView == null || adapterPosition < 0)) {
                    PictureSimilarPhotoAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
                }
                checkItem(!this.checked.isSelected());
                return;
            }
            // The preview receives the flattened list of all groups and this item's index in it;
            // in select mode it also receives the selector.
            List<ImageEntity> allEntities = PictureSimilarPhotoAdapter.this.getAllEntities();
            if (PictureSimilarPhotoAdapter.this.selection.isSelectMode()) {
                PhotoPreviewActivity.openSelectActivity(PictureSimilarPhotoAdapter.this.activity, allEntities, PictureSimilarPhotoAdapter.this.selection, allEntities.indexOf(this.imageEntity));
            } else {
                PhotoPreviewActivity.openPreviewActivity(PictureSimilarPhotoAdapter.this.activity, allEntities, allEntities.indexOf(this.imageEntity), null, false);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            this.album.startAlpha();
            // A long press acts only outside select mode: it turns the mode on, checks this item
            // and refreshes every check mark.
            if (!PictureSimilarPhotoAdapter.this.selection.isSelectMode()) {
                PictureSimilarPhotoAdapter.this.selection.setSelectMode(true);
                PictureSimilarPhotoAdapter.this.selection.setSelected(this.imageEntity, true);
                PictureSimilarPhotoAdapter.this.refreshAllChecks();
                final int adapterPosition = getAdapterPosition();
                if (!(PictureSimilarPhotoAdapter.this.recyclerView == null || adapterPosition < 0)) {
                    // The scroll to the pressed item is posted with a 500 ms delay instead of
                    // running at once.
                    PictureSimilarPhotoAdapter.this.recyclerView.postDelayed(() -> PictureSimilarPhotoAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition), 500);
                }
            }
            // The long press is always consumed, so no click follows it, even when select mode was
            // already on.
            return true;
        }

        void refreshCheckState() {
            // Outside select mode the check mark is hidden; inside it, it mirrors the selector's
            // state for this image.
            if (PictureSimilarPhotoAdapter.this.selection.isSelectMode()) {
                this.checked.setVisibility(View.VISIBLE);
                this.checked.setSelected(PictureSimilarPhotoAdapter.this.selection.isSelected(this.imageEntity));
                return;
            }
            this.checked.setVisibility(View.GONE);
        }
    }
}
