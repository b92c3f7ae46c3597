/*
 * Lists media in titled sections for picking one item. PickAdapter reports the section count,
 * per-section item counts and header titles that SectionedAdapter turns into header and item rows,
 * and binds each item's thumbnail and video duration. setGroups swaps the data and resets the
 * cached positions. A tap on an item either saves it as the album cover when the host is
 * SetCoverActivity or hands it back through ImageOperations.returnImageResult.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.TimeUtils;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.HeaderTitleProvider;

import java.util.ArrayList;
import java.util.List;

import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

public class PickAdapter extends SectionedAdapter<RecyclerView.ViewHolder> implements HeaderTitleProvider {

    private final BaseActivity activity;

    public PickAdapter(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public String getHeaderTitle(int i) {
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
        // Indexes groups directly, so i must be a section index below getSectionCount.
        return this.groups.get(i).getImages().size();
    }

    @Override
    public int getSectionCount() {
        return this.groups.size();
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position, List<Object> list) {
        ((ItemHolder) holder).bind(this.groups.get(section).getImages().get(position));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i, List<Object> list) {
        PickHeaderHolder pickHeaderHolder = (PickHeaderHolder) holder;
        // Headers are bound only on a full bind; any payload leaves the title unchanged.
        if (list == null || list.isEmpty()) {
            pickHeaderHolder.bind(this.groups.get(i), i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_image_layout, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
        return new PickHeaderHolder(this.activity.getLayoutInflater().inflate(R.layout.item_pick_image_header_layout, viewGroup, false));
    }

    /**
     * Starts empty so every count is zero before setGroups is first called.
     */
    private List<ImageGroupEntity> groups = new ArrayList<>();

    public void setGroups(List<ImageGroupEntity> groups) {
        this.groups = groups;
        // The new list is stored by reference; resetPositionCache is the only refresh this method
        // performs.
        resetPositionCache();
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ClickAnimImageView album;
        ImageEntity imageEntity;
        LinearLayout videoMark;
        ImageView videoMarkIcon;
        TextView videoTime;

        ItemHolder(View view) {
            super(view);
            this.album = (ClickAnimImageView) view.findViewById(R.id.item_image_view);
            this.videoMark = (LinearLayout) view.findViewById(R.id.item_image_mark_view);
            this.videoMarkIcon = (ImageView) view.findViewById(R.id.item_image_mark);
            this.videoTime = (TextView) view.findViewById(R.id.item_image_mark_time);
            view.setOnClickListener(this);
        }

        void bind(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            GalleryImageLoader.loadThumbnail(PickAdapter.this.activity, imageEntity, this.album);
            // Videos show their formatted duration; the small mark icon shows below five grid
            // columns only, e.g. columnCount 4 shows it and 5 hides it.
            if (!imageEntity.isImage()) {
                this.videoTime.setText(TimeUtils.formatDuration(imageEntity.getDuration()));
                this.videoMarkIcon.setVisibility(GalleryConfig.columnCount < 5 ? View.VISIBLE : View.GONE);
                this.videoMark.setVisibility(View.VISIBLE);
                return;
            }
            // Photos hide the whole video mark, which a recycled holder may still show from a
            // video it bound earlier.
            this.videoMark.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            this.album.startAlpha();
            // Inside SetCoverActivity the pick becomes the album cover; every other host receives
            // it as a picked result.
            if (PickAdapter.this.activity instanceof SetCoverActivity) {
                ((SetCoverActivity) PickAdapter.this.activity).saveAlbumCover(this.imageEntity);
            } else {
                ImageOperations.returnImageResult(PickAdapter.this.activity, this.imageEntity);
            }
        }
    }

    private static class PickHeaderHolder extends RecyclerView.ViewHolder {
        TextView title;

        PickHeaderHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_header_title);
        }

        /**
         * The position argument is unused; only the group title is shown.
         */
        void bind(ImageGroupEntity imageGroupEntity, int i) {
            this.title.setText(imageGroupEntity.getTitle());
        }
    }
}
