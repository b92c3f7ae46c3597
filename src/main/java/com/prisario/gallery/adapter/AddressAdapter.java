/*
 * Backs a list of location albums with its own copy of the albums and an AlbumSelectionManager
 * that the screen reads through getSelectionManager. Binding tells full binds apart from the
 * "check" payload, which only refreshes the tick. Entering or leaving select mode and selecting
 * all send that payload over every row, so covers are not reloaded. Taps either open the album or,
 * in select mode, flip its mark; a long press outside select mode switches the mode on and marks
 * the pressed album.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;

import app.album.AlbumSelectionManager;
import app.imageload.GalleryImageLoader;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/** Location albums, one card per address; a tap opens the album, a long press starts selecting. */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressHolder> {
    private final BaseActivity activity;
    /**
     * Selection is kept here, keyed by album, not in the rows, so it survives holder recycling.
     */
    private final AlbumSelectionManager selectionManager = new AlbumSelectionManager();
    /**
     * setData replaces the contents of this list rather than keeping the caller's list.
     */
    private final List<GroupEntity> albums = new ArrayList<>();

    public AddressAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public AlbumSelectionManager getSelectionManager() {
        return selectionManager;
    }

    /**
     * Callers get this internal list itself, not a copy.
     */
    public List<GroupEntity> getDataList() {
        return albums;
    }

    /**
     * Every address album can be selected, so this always equals the item count.
     */
    public int getSelectableCount() {
        return albums.size();
    }

    public void setData(List<GroupEntity> list) {
        albums.clear();
        albums.addAll(list);
        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        selectionManager.setSelectMode(true);
        // The "check" payload makes the payload overload refresh only the tick, not the cover and
        // texts.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void exitSelectMode() {
        selectionManager.setSelectMode(false);
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void selectAll(boolean select) {
        // Marks or unmarks every album, then redraws only the ticks.
        for (GroupEntity album : albums) selectionManager.setSelected(album, select);
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row, not the album.
        return position;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressHolder(activity.getLayoutInflater().inflate(R.layout.item_address_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position) {
        // The payload overload below does its own full bind, so RecyclerView does not route
        // through this one.
        holder.bind(albums.get(position));
    }

    @Override
    public void onBindViewHolder(AddressHolder holder, int position, List<Object> payloads) {
        // Any payload means only the selection changed.
        if (payloads.isEmpty()) holder.bind(albums.get(position));
        else holder.refreshCheckState();
    }

    class AddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ImageView cover;
        final TextView title;
        final TextView count;
        final ColorImageView checked;
        /**
         * The album last bound to this row, which clicks act on.
         */
        GroupEntity album;

        AddressHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_item_image);
            title = view.findViewById(R.id.album_item_title);
            count = view.findViewById(R.id.album_item_count);
            checked = view.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(GroupEntity album) {
            this.album = album;
            GalleryImageLoader.loadGroupCover(activity, album, cover);
            title.setText(album.getBucketName());
            count.setText(activity.getString(R.string.brackets_format, album.getCount()));
            refreshCheckState();
        }

        void refreshCheckState() {
            boolean selectMode = selectionManager.isSelectMode();
            // Outside select mode the tick is hidden and its selected state is left untouched
            // until the next refresh in select mode.
            checked.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            if (selectMode) checked.setSelected(selectionManager.isSelected(album));
        }

        @Override
        public void onClick(View v) {
            if (selectionManager.isSelectMode()) {
                // Only this row is refreshed; other rows keep their ticks.
                selectionManager.setSelected(album, !selectionManager.isSelected(album));
                refreshCheckState();
            } else {
                AlbumImageActivity.openAlbum(activity, album);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (!selectionManager.isSelectMode()) {
                // Turns on select mode for every row, then marks the pressed album.
                enterSelectMode();
                selectionManager.setSelected(album, true);
            }
            // Returning true consumes the press in both cases, so no click follows it.
            return true;
        }
    }
}
