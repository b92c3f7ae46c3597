/*
 * Shows a grid of album groups, each with cover, name, item count and an optional SD-card badge.
 * Selection goes through a shared AlbumSelectionManager. A tap opens the album when selection mode
 * is off and toggles that album otherwise. A long press switches selection mode on and selects the
 * pressed album. Every selection change rebinds all rows with a payload, so only check state is
 * redrawn and covers are not reloaded.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.StorageUtils;

import app.album.AlbumHelper;
import app.album.AlbumSelectionManager;
import app.imageload.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class VideoAlbumAdapter extends BaseAlbumAdapter {
    private final BaseActivity activity;
    /**
     * Stays null until setGroups; getCount reports 0 until then.
     */
    private List<GroupEntity> groups;

    private final AlbumSelectionManager selectionManager;
    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;

    public VideoAlbumAdapter(BaseActivity activity, RecyclerView recyclerView, AlbumSelectionManager selectionManager) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.recyclerView = recyclerView;
        this.selectionManager = selectionManager;
    }

    public List<GroupEntity> getGroups() {
        // When groups is null a fresh empty list is returned, and changes to it never reach the
        // adapter.
        return groups == null ? new ArrayList<>() : groups;
    }

    /**
     * 统计当前相册列表中不属于特殊相册（id 为 2 或 10）的相册数量
     */
    public int getNormalAlbumCount() {
        int specialAlbumCount = 0;
        // Iterates over a copy, which needs groups to be non-null; a null list makes the ArrayList
        // copy throw NullPointerException.
        for (GroupEntity groupEntity : new ArrayList<>(groups)) {
            if (isSpecialAlbum(groupEntity.getId())) {
                specialAlbumCount++;
            }
        }
        // For example, 5 groups where two have ids 2 and 10 give 5 - 2 = 3.
        return groups.size() - specialAlbumCount;
    }

    /**
     * 判断相册 id 是否属于特殊相册
     */
    boolean isSpecialAlbum(int caseId) {
        return caseId == 2 || caseId == 10;
    }

    @Override
    public int getCount() {
        return groups != null ? groups.size() : 0;
    }

    /**
     * 刷新所有项的select状态
     */
    public void refreshCheckStates() {
        // Any non-empty payload, here "check", sends each bound row down the light refresh path in
        // bindHolder.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        AlbumHolder albumHolder = (AlbumHolder) holder;
        if (payloads != null && !payloads.isEmpty()) {
            albumHolder.refreshCheckState();
        } else {
            // No payload means a full bind: cover, count, title and check state.
            albumHolder.bind(groups.get(position));
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an album's id changes when the list shifts.
        return position;
    }

    @Override
    public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied from the
        // RecyclerView.
        return new AlbumHolder(inflater.inflate(R.layout.item_album_grid, null));
    }

    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    private class AlbumHolder extends AlbumBaseHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Set in bind and read by the click handlers and refreshCheckState, so a holder must be
         * bound before it is clicked or refreshed.
         */
        GroupEntity groupEntity;
        ClickAnimImageView album;
        ColorImageView checked;
        TextView title;
        TextView count;
        ImageView sdCard;

        AlbumHolder(View itemView) {
            super(itemView);
            album = itemView.findViewById(R.id.album_item_image);
            checked = itemView.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(itemView.findViewById(R.id.album_item_checked_bg));
            sdCard = itemView.findViewById(R.id.album_item_sdcard);
            title = itemView.findViewById(R.id.album_item_title);
            count = itemView.findViewById(R.id.album_item_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            //圖片加載
            GalleryImageLoader.loadGroupCover(activity, groupEntity, album);
            count.setText(activity.getString(R.string.brackets_format, groupEntity.getCount()));
            title.setText(groupEntity.getBucketName());
            // Must be assigned before refreshCheckState, which reads it for the SD-card and
            // selection checks.
            this.groupEntity = groupEntity;
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            album.startAlpha();
            // 如果选择模式未开启，则弹出相册，否则设置勾选该项或者取消勾选
            if (!selectionManager.isSelectMode()) {
                AlbumImageActivity.openAlbum(activity, groupEntity, GalleryConfig.DATA_TYPE_SPECIAL);
            } else {
                // getAdapterPosition returns -1 while the holder has no valid position, hence the
                // >= 0 check below.
                int position = getAdapterPosition();

                //滚动到指定位置
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }

                // 是否选中状态
                boolean selected = !checked.isSelected();
                selectionManager.setSelected(groupEntity, selected);
                refreshCheckStates();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            album.startAlpha();
            // 如果选择模式未开启且长按，则开启选择模式，并把当前项勾选
            if (!selectionManager.isSelectMode()) {
                // Selection mode is switched on before marking and refreshing, so every row shows
                // its check icon in the same pass.
                selectionManager.setSelectMode(true);
                selectionManager.setSelected(groupEntity, true);
                refreshCheckStates();

                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    // The position is captured now and the scroll runs 500 ms later.
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        void refreshCheckState() {
            // The badge needs all three conditions: the config flag, a non-system album and a path
            // on the SD card.
            boolean showSdcard = GalleryConfig.showSDLogo && !AlbumHelper.isSystemAlbum(groupEntity)
                    && StorageUtils.isSdCardPath(activity, groupEntity.getPath());
            sdCard.setVisibility(showSdcard ? View.VISIBLE : View.GONE);
            if (selectionManager.isSelectMode()) {
                checked.setVisibility(View.VISIBLE);
                boolean isChecked = selectionManager.isSelected(groupEntity);
                checked.setSelected(isChecked);
                // The row itself mirrors the check state, so the item background can reflect
                // selection too.
                itemView.setSelected(isChecked);
            } else {
                checked.setVisibility(View.GONE);
            }
        }
    }
}
