/*
 * Binds a row of album shortcuts, each cell showing a group's cover and name and opening that
 * album on tap. Cell width is set on every bind from the screen width so that part of the next
 * cell shows. setGroups swaps in a new list and redraws every cell.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.ScreenUtil;

import java.util.List;

import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

public class SearchDefaultAlbumAdapter extends BaseAlbumAdapter {
    /**
     * Held by reference, not copied. It is null until setGroups is called, and is counted as empty
     * until then.
     */
    private List<GroupEntity> groupList;
    private final BaseGalleryActivity activity;
    public SearchDefaultAlbumAdapter(BaseGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public void bindHolder(AlbumBaseHolder holder, int position, List<Object> payLoads) {
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // The cast needs rootView to be the item view itself, because only direct RecyclerView
        // children carry RecyclerView.LayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) albumHolder.mConstraintLayout.getLayoutParams();
        // Leave a partial item visible so the row looks scrollable
        float v = 0.5f;
        if (ScreenUtil.isLandscape(activity)) {
            v = 1.5f;
        }
        // In portrait with albumColumnCount 3, the screen is divided by 3.5, so a 1080 pixel
        // screen gives cells 308 pixels wide. Landscape adds 1.5 columns instead of 0.5.
        float columnCount = GalleryConfig.albumColumnCount + v;
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(activity) / columnCount);
        // Binds that carry a payload only resize the cell and keep the cover already loaded.
        if (payLoads == null || payLoads.isEmpty())
            albumHolder.bind(groupList.get(position));
    }

    @Override
    public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(activity.getLayoutInflater().inflate(R.layout.item_search_default, parent, false));
    }

    private class AlbumHolder extends AlbumBaseHolder implements View.OnClickListener {
        GroupEntity groupEntity;
        ConstraintLayout mConstraintLayout;
        ClickAnimImageView album;
        TextView title;

        AlbumHolder(View itemView) {
            super(itemView);
            mConstraintLayout = itemView.findViewById(R.id.rootView);
            album = itemView.findViewById(R.id.album_item_image);
            title = itemView.findViewById(R.id.album_item_title);
            itemView.setOnClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            GalleryImageLoader.loadGroupCover(activity, groupEntity, album);
            this.title.setText(groupEntity.getBucketName());
            this.groupEntity = groupEntity;
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            AlbumImageActivity.openAlbum(activity, groupEntity);
        }
    }

    public void setGroups(List<GroupEntity> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }
}
