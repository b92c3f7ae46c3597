/*
 * Shows grouped images in a sectioned RecyclerView, where each group gets a header row followed by
 * its image rows. The user can tick single images or whole groups, and the choice is stored in a
 * shared PictureSelector. Neither holder keeps selection state of its own: a change is written to
 * the selector first, then shown by rebinding with the "check" payload. A payload bind only
 * refreshes ticks, while a full bind reloads thumbnails, marks and titles. setGroups swaps the
 * data and resets the section position cache so that section lookups match the new groups.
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

import app.album.AlbumHelper;
import app.album.PictureSelector;
import app.imageload.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class SelectAdapter extends SectionedAdapter<RecyclerView.ViewHolder> implements HeaderTitleProvider {

    /**
     * Starts empty, so section and item counts are zero until setGroups is called.
     */
    private List<ImageGroupEntity> groups = new ArrayList<>();
    private final BaseGalleryActivity activity;
    private final PictureSelector selectController;
    private final RecyclerView recyclerView;

    public SelectAdapter(BaseGalleryActivity baseActivity, RecyclerView recyclerView, PictureSelector selectController) {
        this.activity = baseActivity;
        this.recyclerView = recyclerView;
        this.selectController = selectController;
    }

    @Override
    public String getHeaderTitle(int position) {
        // getSectionPosition gives the section index in its first entry. An empty array, or an
        // index past the end of groups, yields an empty title instead of an exception.
        if (getSectionPosition(position).length > 0) {
            int loc = getSectionPosition(position)[0];
            if (loc < groups.size()) {
                return groups.get(loc).getTitle();
            }
        }
        return "";
    }

    @Override
    public int getItemCountInSection(int sectionPosition) {
        // Assumes sectionPosition is below getSectionCount(); any other value throws from
        // groups.get.
        return groups.get(sectionPosition).getImages().size();
    }

    @Override
    public int getSectionCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
                                                          int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_image, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent,
                                                            int viewType) {
        return new HeaderHolder(activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition,
                                      List<Object> payloads) {
        ItemHolder realHolder = (ItemHolder) holder;
        // A non-empty payload, such as "check" from refreshAllCheckState or a select click, only
        // updates the tick, so the thumbnail is not reloaded on every selection change.
        if (payloads == null || payloads.isEmpty()) {
            realHolder.bind(groups.get(groupPosition).getImages().get(childPosition), groupPosition, childPosition);
        } else {
            realHolder.refreshCheckState();
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition, List<Object> payloads) {
        HeaderHolder headerHolder = (HeaderHolder) holder;
        if (payloads == null || payloads.isEmpty()) {
            headerHolder.bind(groups.get(groupPosition), groupPosition);
        } else {
            headerHolder.refreshCheckState();
        }
    }

    /**
     * Builds one list of all groups' images in group order; the preview index in
     * ItemHolder.onClick is looked up in this list.
     */
    public List<ImageEntity> getImages() {
        return AlbumHelper.flattenImages(groups);
    }

    public void refreshAllCheckState() {
        // Covers every row, headers included, with the "check" payload, so both holder types take
        // the light refresh path.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setGroups(List<ImageGroupEntity> groups) {
        // Stores the list as given and sends no change notification; a redraw needs a separate
        // notify call after this.
        this.groups = groups;
        resetPositionCache();
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ClickAnimImageView album;
        ColorImageView checked;
        LinearLayout gifMark;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;
        ImageEntity imageEntity;
        /**
         * Index of the image inside its section, used to work out the adapter position of the
         * section header.
         */
        private int childPosition;

        ItemHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.item_image_view);
            checked = itemView.findViewById(R.id.item_image_select);
            checked.setBackgroundView(itemView.findViewById(R.id.item_image_select_bg));
            checked.setVisibility(View.VISIBLE);
            gifMark = itemView.findViewById(R.id.item_image_gif_view);
            videoMark = itemView.findViewById(R.id.item_image_mark_view);
            videoMarkIcon = itemView.findViewById(R.id.item_image_mark);
            videoTime = itemView.findViewById(R.id.item_image_mark_time);
            itemView.findViewById(R.id.item_select_layout).setOnClickListener(this);
            this.itemView.setOnClickListener(this);
        }

        void bind(ImageEntity data, int groupPosition, int childPosition) {
            this.imageEntity = data;
            this.childPosition = childPosition;
            GalleryImageLoader.loadThumbnail(activity, data, album);
            if (!data.isImage()) {
                videoTime.setText(TimeUtils.formatDuration(data.getDuration()));
                // The duration icon is shown only below five columns (e.g. columnCount 4 shows it,
                // 5 hides it), while the duration text and mark show for every non-image.
                videoMarkIcon.setVisibility(GalleryConfig.columnCount < 5 ? View.VISIBLE : View.GONE);
                videoMark.setVisibility(View.VISIBLE);
            } else {
                videoMark.setVisibility(View.GONE);
            }
            gifMark.setVisibility(MediaFileUtils.isGifEntity(data) ? View.VISIBLE : View.GONE);
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            album.startAlpha();
            // Only the select area toggles the tick; a tap anywhere else on the item opens the
            // preview.
            if (view.getId() == R.id.item_select_layout) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                // The new state is the opposite of the tick now shown, and it goes to the selector
                // before any view changes.
                boolean checkState = !checked.isSelected();
                selectController.setSelected(imageEntity, checkState);
                view.setSelected(checkState);
                // position of this item's section header
                position = getAdapterPosition() - childPosition - 1;
                // Header position is this item's adapter position minus its index in the section
                // minus one, e.g. child 2 at position 13 gives 13 - 2 - 1 = 10; the header is
                // refreshed so its group tick reflects isAllSelected.
                notifyItemChanged(position, "check");
            } else {
                List<ImageEntity> list = getImages();
                // The start index is found by indexOf in the freshly flattened list, so it matches
                // the order PhotoPreviewActivity receives.
                PhotoPreviewActivity.openSelectActivity(activity, list, selectController, list.indexOf(imageEntity));
            }
        }

        void refreshCheckState() {
            checked.setSelected(selectController.isSelected(imageEntity));
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ColorImageView checked;

        ImageGroupEntity groupEntity;
        int groupPosition;

        HeaderHolder(View v) {
            super(v);
            title = v.findViewById(R.id.item_header_title);
            checked = v.findViewById(R.id.item_header_checked);
            checked.setBackgroundView(v.findViewById(R.id.item_header_checked_bg));
            checked.setVisibility(View.VISIBLE);
            // In the header only the tick reacts to taps; the title is not clickable.
            checked.setOnClickListener(this);
        }

        void bind(ImageGroupEntity groupEntity, int groupPosition) {
            this.groupEntity = groupEntity;
            this.groupPosition = groupPosition;
            title.setText(groupEntity.getTitle());
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // Selects or clears every image in the group at once, then refreshes all rows because
            // any item tick in that group may have changed.
            boolean checkState = !v.isSelected();
            selectController.setSelected(groupEntity.getImages(), checkState);
            v.setSelected(checkState);
            refreshAllCheckState();
        }

        void refreshCheckState() {
            // The header is ticked only when every image of the group is selected in the selector.
            checked.setSelected(selectController.isAllSelected(groupEntity.getImages()));
        }
    }
}
