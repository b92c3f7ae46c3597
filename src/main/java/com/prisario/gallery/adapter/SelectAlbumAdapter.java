/*
 * Lists albums as grid cells or list rows so the user can pick one to add pictures from, and a tap
 * hands the album to the hosting AddSelectPictureActivity. setGroups stores the albums, fetches
 * their images from the image database for the given column mode, and redraws. The grid or list
 * layout is read from settings once, in the constructor, so a later change of that setting needs a
 * new adapter. Selection ticks on the rows stay hidden.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.StorageUtils;

import app.database.ImageDatabaseManager;
import app.album.AlbumHelper;
import app.imageload.GalleryImageLoader;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class SelectAlbumAdapter extends BaseAlbumAdapter {
    /**
     * Passed to the image database when collecting the images of the groups.
     */
    private final int columnMode;

    private final BaseGalleryActivity activity;
    private final LayoutInflater inflater;
    private final boolean useListLayout;
    private List<GroupEntity> groups;
    private List<ImageEntity> images;

    public SelectAlbumAdapter(BaseGalleryActivity activity, int columnMode) {
        this.activity = activity;
        this.columnMode = columnMode;
        this.inflater = activity.getLayoutInflater();
        // Read once, so every holder this adapter creates uses the same layout.
        useListLayout = SettingsManager.getInstance().isViewAsList();
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position, so it does not follow an album when the group list changes.
        return arg0;
    }

    @Override
    public int getCount() {
        // Zero until setGroups has supplied a list.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(useListLayout ? R.layout.item_album_list : R.layout.item_album_grid, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void bindHolder(AlbumBaseHolder holder, int position, List<Object> payloads) {
        // Rows of view type 0 are left unbound; any other type is cast to AlbumHolder.
        if (holder.getItemViewType() == 0) {
            return;
        }
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // A payload bind changes nothing, since all the row content comes from a full bind.
        if (payloads == null || payloads.isEmpty()) {
            albumHolder.bind(groups.get(position));
        }
    }

    public List<ImageEntity> getImages() {
        return images;
    }

    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
        // The images are kept next to the groups so getImages returns them without another lookup.
        this.images = ImageDatabaseManager.getInstance().getImagesOfGroups(groups, columnMode);
        this.notifyDataSetChanged();
    }

    private class AlbumHolder extends AlbumBaseHolder implements View.OnClickListener {
        ImageView album;
        ImageView pin;
        ColorImageView pinBg;
        ColorImageView checked;
        ImageView sdCard;
        TextView title;
        TextView count;
        GroupEntity groupEntity;

        AlbumHolder(View v) {
            super(v);
            album = v.findViewById(R.id.album_item_image);
            pin = v.findViewById(R.id.album_item_pin);
            pinBg = v.findViewById(R.id.album_item_pin_bg);
            checked = v.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(v.findViewById(R.id.album_item_checked_bg));
            sdCard = v.findViewById(R.id.album_item_sdcard);
            // Ticks are not used when picking an album.
            checked.setVisibility(View.GONE);
            title = v.findViewById(R.id.album_item_title);
            count = v.findViewById(R.id.album_item_count);
            v.setOnClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            pin.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            pinBg.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            // The SD mark appears only when the setting is on, the album is not a system album,
            // and its path is on an SD card.
            boolean isSdCard = GalleryConfig.showSDLogo && !AlbumHelper.isSystemAlbum(groupEntity) && StorageUtils.isSdCardPath(activity, groupEntity.getPath());
            sdCard.setVisibility(isSdCard ? View.VISIBLE : View.GONE);
            // List rows show the bare count; grid cells wrap it with the brackets_format string.
            count.setText(useListLayout ? String.valueOf(groupEntity.getCount()) : activity.getString(R.string.brackets_format, groupEntity.getCount()));
            GalleryImageLoader.loadGroupCover(activity, groupEntity, album);
            title.setText(groupEntity.getBucketName());
            this.groupEntity = groupEntity;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder with no adapter position gives -1 and is ignored; otherwise the host must
            // be an AddSelectPictureActivity for the cast below to succeed.
            if (position < 0) {
                return;
            }
            ((AddSelectPictureActivity) activity).openAlbum(groups.get(position));
        }
    }

}
