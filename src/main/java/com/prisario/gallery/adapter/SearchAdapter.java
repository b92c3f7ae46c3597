/*
 * Shows search results in one RecyclerView as two sections, photos first and then albums. Each
 * section is headed by a divider row that shows the total match count and can expand or collapse
 * the section. setData copies the results, and updateVisibleItems then picks the visible prefix of
 * each list and works out the divider positions. getItemViewType, getCount and the holders'
 * position maths all read those positions. Photos and albums each have their own selection
 * manager, and entering one selection mode by long press dims and locks the other section.
 * bindLayouts registers the adapter for drag-selection callbacks and stores the RecyclerView those
 * callbacks act on, so it has to run before any drag.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.TimeUtils;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.StorageUtils;

import app.album.AlbumSelectionManager;
import app.album.PictureSelector;

import java.util.ArrayList;
import java.util.List;

import event.AnalyticsEvents;

import app.imageload.GalleryImageLoader;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

public class SearchAdapter extends BaseAlbumAdapter implements SlidingSelectLayout.OnSlidingCheckListener {
    private final BaseGalleryActivity activity;
    private RecyclerView recyclerView;
    private SlidingSelectLayout slidingLayout;
    private final GroupEntity group;
    /**
     * Full result lists. The visible lists below hold a prefix of these, so an index into a
     * visible list is also an index into the matching full list.
     */
    private final List<ImageEntity> images = new ArrayList<>();
    private final List<ImageEntity> visibleImages = new ArrayList<>();
    private final List<GroupEntity> albums = new ArrayList<>();
    private final List<GroupEntity> visibleAlbums = new ArrayList<>();
    private final PictureSelector selectedImages;
    private final AlbumSelectionManager selectedAlbums;
    /**
     * Adapter position where the current drag started. slideTargetChecked is the state the drag
     * applies, which is the inverse of that photo's state at the start.
     */
    private int slidePosition;
    private boolean slideTargetChecked = false;
    /**
     * Adapter positions of the two divider rows, or -1 when that section has nothing visible. The
     * photo divider can only be 0. The album divider is 0 when there are no photos, or else one
     * past the last visible photo.
     */
    private int photoDividerPosition = -1;
    private int albumDividerPosition = -1;
    private boolean photosExpanded;
    private boolean albumsExpanded;
    /**
     * Set by a photo long press so the drag that follows leaves the already selected start photo
     * alone. onSlidingStart clears it.
     */
    private boolean longPressed;

    public SearchAdapter(BaseGalleryActivity activity, GroupEntity groupEntity) {
        this.activity = activity;
        this.group = groupEntity;
        this.selectedImages = new PictureSelector();
        this.selectedAlbums = new AlbumSelectionManager();
        setHasStableIds(true);
    }

    /**
     * Rebuilds the visible prefixes and divider positions from the full lists and the expand
     * flags, and callers follow it with notifyDataSetChanged. Collapsed photos show three rows, so
     * with columnCount 4, 20 matches show 12. Collapsed albums show one row of albumColumnCount.
     */
    private void updateVisibleItems() {
        visibleImages.clear();
        visibleAlbums.clear();
        photoDividerPosition = -1;
        albumDividerPosition = -1;
        final int maxImages = GalleryConfig.columnCount * 3;
        if (photosExpanded || images.size() <= maxImages) {
            visibleImages.addAll(images);
        } else {
            visibleImages.addAll(images.subList(0, maxImages));
        }
        if (!visibleImages.isEmpty()) {
            photoDividerPosition = 0;
        }
        if (albumsExpanded || albums.size() <= GalleryConfig.albumColumnCount) {
            visibleAlbums.addAll(albums);
        } else {
            visibleAlbums.addAll(albums.subList(0, GalleryConfig.albumColumnCount));
        }
        if (!visibleAlbums.isEmpty()) {
            // The photo section takes its divider plus each visible photo, so with 12 visible
            // photos the album divider lands at 13.
            if (photoDividerPosition == 0) {
                albumDividerPosition = visibleImages.size() + 1;
            } else {
                albumDividerPosition = 0;
            }
        }
    }

    /**
     * A null recyclerView is looked up by id inside the sliding layout, so that layout must be
     * supplied in this call or an earlier one.
     */
    public void bindLayouts(SlidingSelectLayout slidingSelectLayout, RecyclerView recyclerView) {
        if (slidingSelectLayout != null) {
            this.slidingLayout = slidingSelectLayout;
            this.slidingLayout.setOnSlidingCheckListener(this);
            selectedImages.attachSlidingLayout(this.slidingLayout);
        }
        if (recyclerView == null) {
            recyclerView = this.slidingLayout.findViewById(R.id.recyclerview);
        }
        this.recyclerView = recyclerView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so a row keeps its id only as long as it keeps its
        // position.
        return position;
    }

    /**
     * Acts on whichever selection mode is active, checking photos first. Select all takes the full
     * lists, including results hidden by a collapsed section.
     */
    public void setAllChecked(boolean isChecked) {
        if (selectedImages.isSelectMode()) {
            if (!isChecked) {
                selectedImages.clearSelection();
            } else {
                selectedImages.selectAll(images);
            }
        } else if (selectedAlbums.isSelectMode()) {
            if (!isChecked) {
                selectedAlbums.clearSelection();
            } else {
                selectedAlbums.selectAll(albums);
            }
        }
        refreshCheckStates();
    }

    public void clearImages() {
        images.clear();
        updateVisibleItems();
        notifyDataSetChanged();
    }

    public AlbumSelectionManager getSelectedAlbums() {
        return selectedAlbums;
    }

    public int getAlbumCount() {
        return albums.size();
    }

    public int getImageCount() {
        return images.size();
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    /**
     * Returns the adapter position of a visible photo, which is its index in visibleImages plus
     * one for the photo divider. For example, the third photo (index 2) maps to 3. Matching uses
     * equals.
     */
    public int getImagePosition(ImageEntity entity) {
        int i = -1;
        for (ImageEntity img : visibleImages) {
            i++;
            if (img.equals(entity)) {
                i++;
                break;
            }
        }
        return i;
    }

    // 1: photo divider, 2: photo, 3: album divider, 4: album
    @Override
    public int getItemViewType(int position) {
        // Dividers are matched first, and a -1 divider position never matches because positions
        // start at 0. With 6 visible photos and some albums, position 0 is type 1, 1 to 6 are type
        // 2, 7 is type 3, and 8 onward are type 4.
        if (position == photoDividerPosition) {
            return 1;
        } else if (position == albumDividerPosition) {
            return 3;
        } else if (albumDividerPosition >= 0 && position > albumDividerPosition) {
            return 4;
        }
        return 2;
    }

    @Override
    protected int getCount() {
        // Each section that has visible items adds one divider row to its count.
        int extra = 0;
        if (photoDividerPosition == 0) {
            extra++;
        }
        if (albumDividerPosition >= 0) {
            extra++;
        }
        return visibleImages.size() + visibleAlbums.size() + extra;
    }

    public PictureSelector getSelectedImages() {
        return selectedImages;
    }

    /**
     * Same test that getItemViewType uses for type 4.
     */
    public boolean isAlbumItem(int position) {
        return albumDividerPosition >= 0 && position > albumDividerPosition;
    }

    public boolean isDividerItem(int position) {
        return position == photoDividerPosition || position == albumDividerPosition;
    }

    public void refreshCheckStates() {
        // The check payload makes bindHolder skip the photo rebind and thumbnail load, so photos
        // only refresh their check mark and dimming. Albums and dividers are bound as usual.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * The given lists are copied into the adapter's own lists but passed as they are to the two
     * selection managers. The visible sections and dividers are rebuilt before the full refresh.
     */
    public void setData(List<ImageEntity> images, List<GroupEntity> groups) {
        this.images.clear();
        this.images.addAll(images);
        this.albums.clear();
        this.albums.addAll(groups);
        selectedImages.setImages(images);
        selectedAlbums.setData(groups);
        updateVisibleItems();
        notifyDataSetChanged();
    }

    public void cancelImageSelection( ) {
        // Turns album selection mode off, then redraws the check marks and dimming of every row.
        selectedAlbums.setSelectMode(false);
        refreshCheckStates();
    }

    public void cancelSelection( ) {
        // Turns photo selection mode off, then redraws the check marks and dimming of every row.
        selectedImages.setSelectMode(false);
        refreshCheckStates();
    }

    @Override
    public void onSlidingRangeChecked(int firstPosition, int lastPosition) {
        // Drag selection applies only to photos, and only in photo selection mode.
        if (!selectedImages.isSelectMode()) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;
        // The range is walked from low to high whichever way the finger moved.
        int min = Math.min(firstPosition, lastPosition);
        int max = Math.max(firstPosition, lastPosition);
        for (; min <= max; min++) {
            // Rows on the far side of the start point, against the drag direction, get the
            // opposite state, and the rest take the target. Starting at 5 with a target of checked
            // and a range of 3 to 8, rows 3 and 4 are unchecked and rows 5 to 8 are checked.
            boolean check = (min < slidePosition && firstPosition < lastPosition) || (min > slidePosition && firstPosition > lastPosition) ? !slideTargetChecked : slideTargetChecked;
            // After a long press, onLongClick has already selected the start photo, so it is not
            // toggled again.
            if (longPressed && min == slidePosition) {
                continue;
            }
            // Only rows currently laid out are changed. Divider and album rows are passed over
            // because only PhotoHolder is handled.
            View view = layoutManager.findViewByPosition(min);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof PhotoHolder) {
                    ((PhotoHolder) holder).checkItem(check);
                }
            }
        }
    }

    @Override
    public void onSlidingEnd() {

    }

    @Override
    public void onSlidingCancel() {

    }

    @Override
    public void onSlidingStart(int startPosition) {
        longPressed = false;
        slidePosition = startPosition;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;
        View view = layoutManager.findViewByPosition(startPosition);
        if (view != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof PhotoHolder) {
                // The drag applies the inverse of the start photo's current check state. If the
                // start row is not an on-screen photo, the target from the previous drag is kept.
                slideTargetChecked = !((PhotoHolder) holder).checked.isSelected();
            }
        }
    }

    @Override
    public void bindHolder(AlbumBaseHolder holder, int position, List<Object> payLoads) {
        if (holder instanceof DivideHolder) {
            ((DivideHolder) holder).setEnable();
        } else if (holder instanceof PhotoHolder) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            // Any payload, such as the check payload from refreshCheckStates, skips the full
            // rebind and thumbnail load.
            if (payLoads == null || payLoads.isEmpty()) {
                photoHolder.bind();
            }
            photoHolder.refreshCheckState();
        } else if (holder instanceof AlbumHolder) {
            AlbumHolder albumHolder = (AlbumHolder) holder;
            // Albums rebind on every call, but bind skips reloading an unchanged cover by checking
            // the view tag.
            albumHolder.bind();
        }
    }

    @Override
    public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1 || viewType == 3) {
            // The divider view is inflated without a parent, so the layout_ attributes on its root
            // are not applied as layout params.
            return new DivideHolder(activity.getLayoutInflater().inflate(R.layout.item_search_divide, null), viewType);
        } else if (viewType == 4) {
            return new AlbumHolder(activity.getLayoutInflater().inflate(R.layout.item_album_grid, parent, false));
        }
        return new PhotoHolder(activity.getLayoutInflater().inflate(R.layout.item_image, parent, false));
    }

    /**
     * Header row for one section. mType is the view type, 1 for photos and 3 for albums, and it
     * picks the title, the count and which expand flag the button toggles.
     */
    private class DivideHolder extends AlbumBaseHolder implements View.OnClickListener {
        TextView mTitle;
        TextView mSearchCount;
        TextView mExpan;
        int mType;

        public DivideHolder(View itemView, int type) {
            super(itemView);
            this.mType = type;
            mTitle = itemView.findViewById(R.id.item_divide_title);
            mSearchCount = itemView.findViewById(R.id.item_divide_search_count);
            this.mTitle.setText(mType == 1 ? R.string.picture : R.string.albums);
            mExpan = itemView.findViewById(R.id.item_divide_expan);
            mExpan.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The button's selected state records whether the section is expanded. Flipping it
            // rewrites the shared flag and rebuilds the visible lists, which moves the album
            // divider and every album position.
            boolean selected = !mExpan.isSelected();
            mExpan.setSelected(selected);
            mExpan.setText(selected ? R.string.restore_less : R.string.expan_more);
            if (mType == 1) {
                photosExpanded = selected;
            } else {
                albumsExpanded = selected;
            }
            updateVisibleItems();
            notifyDataSetChanged();
        }

        public void setEnable() {
            // The count shows the total number of matches, not just the visible ones.
            mSearchCount.setText(mType == 1 ? activity.getString(R.string.brackets_format, images.size()) : activity.getString(R.string.brackets_format, albums.size()));
            // When nothing is hidden, the button is made invisible. Otherwise it is dimmed and
            // disabled while the other section is in selection mode. && binds tighter than ||, so
            // each type is tested against its own list.
            if (mType == 1 && images.size() <= GalleryConfig.columnCount * 3 || mType == 3 && albums.size() <= GalleryConfig.albumColumnCount) {
                mExpan.setAlpha(0f);
            } else if (mType == 1 && selectedAlbums.isSelectMode() || mType == 3 && selectedImages.isSelectMode()) {
                mExpan.setEnabled(false);
                mExpan.setAlpha(0.2f);
            } else {
                mExpan.setEnabled(true);
                mExpan.setAlpha(1f);
            }
        }
    }

    /**
     * Grid cell for one album result. It dims while photos are being selected and shows a check
     * mark in album selection mode.
     */
    private class AlbumHolder extends AlbumBaseHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        TextView title;
        TextView count;
        ImageView sdCard;
        ColorImageView checked;
        GroupEntity groupEntity;

        AlbumHolder(View itemView) {
            super(itemView);
            checked = itemView.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(itemView.findViewById(R.id.album_item_checked_bg));
            sdCard = itemView.findViewById(R.id.album_item_sdcard);
            album = itemView.findViewById(R.id.album_item_image);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind() {
            int position = getAlbumPosition();
            // When the computed index is past the end of the list, it returns early and the cell
            // keeps its previous content.
            if (position >= albums.size()) return;
            groupEntity = albums.get(position);
            // The tag holds the path of the loaded cover, so refreshes of the same album skip
            // reloading it.
            if (!groupEntity.getPath().equals(album.getTag())) {
                GalleryImageLoader.loadGroupCover(activity, groupEntity, album);
                album.setTag(groupEntity.getPath());
            }
            boolean isSdCard = GalleryConfig.showSDLogo && StorageUtils.isSdCardPath(activity, groupEntity.getPath());
            sdCard.setVisibility(isSdCard ? View.VISIBLE : View.GONE);
            count.setText(activity.getString(R.string.brackets_format, groupEntity.getCount()));
            title.setText(groupEntity.getBucketName());
            refreshCheckState();
        }

        int getAlbumPosition() {
            // Albums start after both dividers and the visible photos. With 6 visible photos, the
            // album divider is at 7 and the first album at 8, giving index 0. With no photos, the
            // album divider is at 0 and the offset is 1.
            int dataOffset = photoDividerPosition >= 0 ? visibleImages.size() + 2 : 1;
            return getAdapterPosition() - dataOffset;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while photos are being selected.
            if (selectedImages.isSelectMode()) return;
            album.startAlpha();
            if (activity instanceof SearchActivity) {
                // The analytics event is posted only when the host is a SearchActivity.
                EventBus.getDefault().post(AnalyticsEvents.create());
            }
            if (!selectedAlbums.isSelectMode()) {
                AlbumImageActivity.openAlbum(activity, groupEntity);
            } else {
                // In album selection mode, a tap scrolls the cell into view and toggles its
                // selection instead of opening the album.
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                boolean selected = !checked.isSelected();
                selectedAlbums.setSelected(groupEntity, selected);
                refreshCheckStates();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // A long press starts album selection only when neither mode is active. The scroll is
            // delayed half a second so it follows the refresh, and returning true consumes the
            // press.
            if (!selectedImages.isSelectMode() && !selectedAlbums.isSelectMode()) {
                selectedAlbums.setSelectMode(true);
                selectedAlbums.setSelected(groupEntity, true);
                refreshCheckStates();
                final int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500L);
                }
            }
            return true;
        }

        void refreshCheckState() {
            // Photo selection mode dims album cells. Otherwise the check mark shows only in album
            // mode, and the cell's own selected state mirrors it.
            if (selectedImages.isSelectMode()) {
                ProgressDrawables.setViewAlpha(itemView, 0.2f);
            } else {
                ProgressDrawables.setViewAlpha(itemView, 1f);
                if (selectedAlbums.isSelectMode()) {
                    checked.setVisibility(View.VISIBLE);
                    checked.setSelected(selectedAlbums.isSelected(groupEntity));
                    itemView.setSelected(selectedAlbums.isSelected(groupEntity));
                } else {
                    checked.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Grid cell for one photo or video. Both the cell and its select area take clicks and long
     * presses, and onClick tells them apart by view id.
     */
    private class PhotoHolder extends AlbumBaseHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ColorImageView checked;
        LinearLayout gifMark;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;
        ImageEntity imageEntity;

        PhotoHolder(View itemView) {
            super(itemView);
            this.album = itemView.findViewById(R.id.item_image_view);
            this.checked = itemView.findViewById(R.id.item_image_select);
            this.checked.setBackgroundView(itemView.findViewById(R.id.item_image_select_bg));
            this.gifMark = itemView.findViewById(R.id.item_image_gif_view);
            this.videoMark = itemView.findViewById(R.id.item_image_mark_view);
            this.videoMarkIcon = itemView.findViewById(R.id.item_image_mark);
            this.videoTime = itemView.findViewById(R.id.item_image_mark_time);
            itemView.findViewById(R.id.item_select_layout).setOnClickListener(this);
            itemView.findViewById(R.id.item_select_layout).setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        private void selectChange(boolean isSelect) {
            checked.setVisibility(View.VISIBLE);
            checked.setSelected(isSelect);
        }

        void bind() {
            int position = getPhotoPosition();
            if (position >= images.size()) return;
            imageEntity = images.get(position);
            GalleryImageLoader.loadThumbnail(activity, imageEntity, album);
            // Non-image entities get a duration badge, and its icon is dropped at five or more
            // columns.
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
            // Writes the selection and the check mark at once, then asks for a check-payload
            // rebind of this row, which only runs refreshCheckState.
            selectedImages.setSelected(imageEntity, check);
            checked.setSelected(check);
            notifyItemChanged(getAdapterPosition(), "check");
            selectChange(check);
        }

        int getPhotoPosition() {
            // Subtracts one for the photo divider at position 0, so adapter position 3 gives image
            // index 2.
            if (photoDividerPosition >= 0) {
                return getAdapterPosition() - 1;
            }
            return getAdapterPosition();
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing while albums are being selected. In photo selection mode, the select
            // area toggles the check and the rest of the cell opens the selection preview. Outside
            // that mode, the cell opens the normal preview.
            if (selectedAlbums.isSelectMode()) return;
            album.startAlpha();
            if (selectedImages.isSelectMode() && v.getId() == R.id.item_select_layout) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                checkItem(!checked.isSelected());
            } else if (selectedImages.isSelectMode()) {
                // The full list is passed, including photos hidden by a collapsed section, along
                // with this photo's index in it.
                PhotoPreviewActivity.openSelectActivity(activity, images, selectedImages, getPhotoPosition());
            } else {
                if (activity instanceof SearchActivity) {
                    EventBus.getDefault().post(AnalyticsEvents.create());
                }
                PhotoPreviewActivity.openPreviewActivity(activity, images, getPhotoPosition(), group, false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            if (!selectedAlbums.isSelectMode() && !selectedImages.isSelectMode()) {
                selectedImages.setSelectMode(true);
                // longPressed tells any drag that follows that this photo is already selected.
                longPressed = true;
                selectedImages.setSelected(imageEntity, true);
                refreshCheckStates();
                final int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500L);
                }
            }
            return true;
        }

        void refreshCheckState() {
            // Mirrors the album version: album selection mode dims photos, and the check mark
            // shows only in photo selection mode.
            if (selectedAlbums.isSelectMode()) {
                ProgressDrawables.setViewAlpha(itemView, 0.2f);
            } else {
                ProgressDrawables.setViewAlpha(itemView, 1f);
                if (selectedImages.isSelectMode()) {
                    selectChange(selectedImages.isSelected(imageEntity));
                } else {
                    checked.setVisibility(View.GONE);
                }
            }
        }
    }

}
