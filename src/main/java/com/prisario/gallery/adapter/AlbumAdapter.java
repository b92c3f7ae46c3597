/*
 * Keeps its own album list and hands it to the supplied AlbumSelectionManager in setAlbums.
 * Holders are inflated as grid or list rows according to the asList flag fixed at construction. A
 * full bind loads title, count and cover, while every bind refreshes the SD badge and tick. The
 * trash album is special throughout: it is never selectable, not counted, and skipped when the
 * sort is saved. Dragging swaps entries as it moves, and once it ends, each album's index is
 * written as its sort.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.DragSortCallback;
import com.lb.library.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.album.AlbumHelper;
import app.album.AlbumSelectionManager;
import app.database.ImageDatabaseManager;
import app.imageload.GalleryImageLoader;

import photo.camera.beauty.makeup.camera.R;

/**
 * Albums of the home page as a grid or a list. A tap opens the album (the trash album opens the trash,
 * the location album the places); a long press starts album selection; drag moves albums in custom sort.
 */
public class AlbumAdapter extends BaseAlbumAdapter implements DragSortCallback.OnItemMoveListener {

    /** The trash bin shown as the last album. */
    public static final int TRASH_ALBUM_ID = 10;
    /**
     * Album id that opens the places screen instead of an image list.
     */
    private static final int LOCATION_ALBUM_ID = 6;

    private final BaseActivity activity;
    private final RecyclerView recyclerView;
    private final AlbumSelectionManager selector;
    private final boolean asList;
    private final List<GroupEntity> albums = new ArrayList<>();

    public AlbumAdapter(BaseActivity activity, RecyclerView recyclerView, AlbumSelectionManager selector, boolean asList) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.selector = selector;
        this.asList = asList;
    }

    public void setAlbums(List<GroupEntity> list) {
        albums.clear();
        albums.addAll(list);
        // The selector receives the list only after it has been refilled.
        selector.setData(albums);
        notifyDataSetChanged();
    }

    public List<GroupEntity> getAlbums() {
        return albums;
    }

    /** Albums that can be selected: all but the trash. */
    public int getSelectableCount() {
        int count = 0;
        // E.g. 7 albums with the trash among them give 6.
        for (GroupEntity album : albums) if (album.getId() != TRASH_ALBUM_ID) count++;
        return count;
    }

    public void notifyCheckChanged() {
        // The "check" payload lets bindHolder skip reloading text and covers.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    protected int getCount() {
        return albums.size();
    }

    @Override
    protected AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        int layout = asList ? R.layout.item_album_list : R.layout.item_album_grid;
        return new AlbumHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    protected void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // Null or empty payloads mean a full bind; a payload bind keeps the current text and
        // cover.
        if (payloads == null || payloads.isEmpty()) albumHolder.bind(albums.get(position));
        // Runs on every bind, so the tick and SD badge always follow the selector.
        albumHolder.refreshCheckState();
    }

    @Override
    public void onItemMove(int from, int to) {
        // Exchanges the two entries; when from and to are neighbours, as in step-by-step dragging,
        // this equals moving the album by one row.
        Collections.swap(albums, from, to);
        notifyItemMoved(from, to);
    }

    /** Saves the dragged order as the albums' custom sort. */
    @Override
    public void onMoveFinished() {
        // The sort value is the album's final index, so the third row gets 2; the trash and albums
        // without a path keep their old sort.
        for (int i = 0; i < albums.size(); i++) {
            GroupEntity album = albums.get(i);
            if (album.getId() == TRASH_ALBUM_ID || album.getAlbumPath() == null) continue;
            album.setSort(i);
            // Writes every remaining album, not only the moved ones.
            ImageDatabaseManager.getInstance().insertAlbum(album);
        }
    }

    private class AlbumHolder extends AlbumBaseHolder implements View.OnClickListener, View.OnLongClickListener {

        final ClickAnimImageView cover;
        final ColorImageView checked;
        final TextView title;
        final TextView count;
        final ImageView sdCard;
        GroupEntity album;

        AlbumHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_item_image);
            checked = view.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            title = view.findViewById(R.id.album_item_title);
            count = view.findViewById(R.id.album_item_count);
            sdCard = view.findViewById(R.id.album_item_sdcard);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(GroupEntity album) {
            this.album = album;
            title.setText(album.getBucketName());
            count.setText(activity.getString(R.string.brackets_format, album.getCount()));
            if (album.getId() == TRASH_ALBUM_ID) {
                // The trash shows a fixed drawable instead of a loaded cover.
                cover.setImageResource(R.drawable.album_trash_cover);
            } else {
                GalleryImageLoader.loadGroupCover(activity, album, cover);
            }
        }

        void refreshCheckState() {
            // The badge shows only when the setting is on, the album is not a system one, and its
            // path is on an SD card.
            boolean showSdcard = GalleryConfig.showSDLogo && !AlbumHelper.isSystemAlbum(album)
                    && StorageUtils.isSdCardPath(activity, album.getPath());
            sdCard.setVisibility(showSdcard ? View.VISIBLE : View.GONE);
            // The trash never shows a tick, even in select mode.
            boolean selectable = selector.isSelectMode() && album.getId() != TRASH_ALBUM_ID;
            checked.setVisibility(selectable ? View.VISIBLE : View.GONE);
            // Cleared whenever the row is not selectable, so a recycled row never keeps an old
            // tick.
            checked.setSelected(selectable && selector.isSelected(album));
        }

        @Override
        public void onClick(View v) {
            // The alpha feedback runs on every tap, even the ignored tap on the trash in select
            // mode.
            cover.startAlpha();
            if (selector.isSelectMode()) {
                if (album.getId() == TRASH_ALBUM_ID) return;
                selector.setSelected(album, !selector.isSelected(album));
                // Refreshes every row's tick, not only this one.
                notifyCheckChanged();
            } else if (album.getId() == TRASH_ALBUM_ID) {
                TrashActivity.openTrash(activity);
            } else if (album.getId() == LOCATION_ALBUM_ID) {
                AddressAlbumActivity.openAddress(activity);
            } else {
                AlbumImageActivity.openAlbum(activity, album, GalleryConfig.mediaType);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The trash never starts selection.
            if (!selector.isSelectMode() && album.getId() != TRASH_ALBUM_ID) {
                cover.startAlpha();
                selector.setSelectMode(true);
                selector.setSelected(album, true);
                notifyCheckChanged();
                // Returning true consumes the press, so no click follows it.
                return true;
            }
            // in select mode a long press is left to the drag sorting
            return false;
        }
    }
}
