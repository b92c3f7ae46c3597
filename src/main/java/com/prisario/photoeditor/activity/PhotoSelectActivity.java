/*
 * Picks device photos for the editor. The first load, with no tag, brings all photos and all
 * albums; picking an album loads only that album's photos. The grid, the strip of picks and the
 * preview all act on the single selectedPhotos list, and the adapters read it back through
 * getSelectIndex and getSelectedPhotos. The params fix the mode. A single pick hides the next
 * button and the strip and ends on the first tap. A multi-pick stops at maxCount and waits for
 * next. Back closes the preview first, then the album list, then the screen.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ToastUtil;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectAdapter;
import com.prisario.photoeditor.adapter.PhotoSelectCallback;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.IPhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.PreviewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import drag.ItemDragListener;
import photo.camera.beauty.makeup.camera.R;

/**
 * The editor's photo picker: device photos by album, a strip of the picks and a preview pager.
 * Select type 6 (or no listener) hands one photo back as the result {@code key_selected_photo};
 * otherwise the params' listener gets the picks with the home type, at once for a single pick or
 * on "next" for several.
 */
public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener,
        PhotoAdapter.PhotoListener, PhotoSelectCallback, AlbumAdapter.AlbumListener {
    public static final String KEY_PARAMS = "key_photo_select_params";
    public static final String KEY_SELECTED_PHOTO = "key_selected_photo";
    /**
     * This select type always returns one photo as the activity result, whatever maxCount is.
     */
    private static final int SELECT_TYPE_RESULT = 6;

    private PhotoSelectParams params;
    /**
     * Empty until the first load replaces it; getFirstPhoto needs it to hold at least one photo.
     */
    private List<Photo> allPhotos = new ArrayList<>();
    /**
     * The order of this list is the order of the picks; a photo's position plus one is the number
     * on its badge.
     */
    private final ArrayList<Photo> selectedPhotos = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private PhotoSelectAdapter selectAdapter;
    private AlbumAdapter albumAdapter;
    private PreviewPager previewPager;
    private RecyclerView rvAlbum;
    private TextView tvAlbum;
    private TextView tvCount;

    /**
     * One overload for an activity and one for a fragment, so the result goes back to whichever
     * started the pick.
     */
    public static void openActivity(Activity activity, int requestCode, PhotoSelectParams params) {
        activity.startActivityForResult(new Intent(activity, PhotoSelectActivity.class).putExtra(KEY_PARAMS, params), requestCode);
    }

    public static void openActivity(Fragment fragment, int requestCode, PhotoSelectParams params) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), PhotoSelectActivity.class).putExtra(KEY_PARAMS, params), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        if (params == null) {
            params = new PhotoSelectParams();
        }
        findViewById(R.id.btn_select_back).setOnClickListener(this);
        findViewById(R.id.btn_select_next).setOnClickListener(this);
        // Only a multi-pick needs next, since a single pick ends on its tap.
        findViewById(R.id.btn_select_next).setVisibility(isSinglePick() ? View.GONE : View.VISIBLE);
        tvAlbum = findViewById(R.id.tv_select_album);
        tvAlbum.setText(R.string.editor_all_photos);
        tvAlbum.setOnClickListener(this);
        tvCount = findViewById(R.id.tv_select_count);

        RecyclerView rvPhoto = findViewById(R.id.rv_select_photo);
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        // The second argument tells the grid whether this is a multi-pick.
        photoAdapter = new PhotoAdapter(this, !isSinglePick(), this);
        rvPhoto.setAdapter(photoAdapter);

        rvAlbum = findViewById(R.id.rv_select_album);
        rvAlbum.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumAdapter(this, this);
        rvAlbum.setAdapter(albumAdapter);

        RecyclerView rvSelected = findViewById(R.id.rv_selected);
        rvSelected.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectAdapter = new PhotoSelectAdapter(this, this);
        rvSelected.setAdapter(selectAdapter);
        // Picks are reordered by dragging along the horizontal strip; swiping is off (see
        // DragCallback).
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(rvSelected);
        rvSelected.setVisibility(isSinglePick() ? View.GONE : View.VISIBLE);

        previewPager = new PreviewPager(this);
        // The preview gets the same limit as the grid.
        previewPager.setMaxPhotoCount(params.getMaxCount());
        refreshCount();
        loadData(null);
    }

    /** One tap ends the pick: a result pick, or a listener that takes one photo. */
    private boolean isSinglePick() {
        // For example, type 6 is single even with maxCount 9; a listener with maxCount 1 (or 0) is
        // single; a listener with maxCount 9 and another type is multi.
        return isResultPick() || params.getMaxCount() <= 1;
    }

    private boolean isResultPick() {
        // A null listener forces result mode, so finishSelect never calls a missing listener.
        return params.getSelectType() == SELECT_TYPE_RESULT || params.getPhotoSelectListener() == null;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object tag) {
        // An Album tag gives one photo list. No tag gives a two-element array: all photos, then
        // all albums.
        if (tag instanceof Album) {
            return AppConfig.getInstance().getAlbumPhotos((Album) tag);
        }
        return new Object[]{AppConfig.getInstance().getAllPhotos(), AppConfig.getInstance().getAllAlbums()};
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDataLoaded(Object tag, Object result) {
        // The result is cast to match the tag that produced it; only the untagged load replaces
        // allPhotos and the album list.
        if (tag instanceof Album) {
            photoAdapter.setPhotos((List<Photo>) result);
        } else {
            Object[] data = (Object[]) result;
            allPhotos = (List<Photo>) data[0];
            photoAdapter.setPhotos(allPhotos);
            albumAdapter.setAlbums((List<Album>) data[1]);
        }
    }

    /** Adds a photo to the picks (from the grid or the preview); a single pick ends at once. */
    public void addPhoto(Photo photo) {
        if (isSinglePick()) {
            // A single pick replaces any earlier pick with this one and ends at once.
            selectedPhotos.clear();
            selectedPhotos.add(photo);
            finishSelect();
            return;
        }
        // At the limit, the toast names maxCount and the photo is not added.
        if (selectedPhotos.size() >= params.getMaxCount()) {
            ToastUtil.show(this, getString(R.string.editor_select_max, params.getMaxCount()));
            return;
        }
        selectedPhotos.add(photo);
        // The pick is appended, so it is inserted at the last index; refreshChecks updates the
        // grid's badge numbers.
        selectAdapter.notifyItemInserted(selectedPhotos.size() - 1);
        photoAdapter.refreshChecks();
        refreshCount();
    }

    private void finishSelect() {
        // With nothing picked, next does nothing.
        if (selectedPhotos.isEmpty()) {
            return;
        }
        if (isResultPick()) {
            // Result mode returns only the first pick and closes the picker.
            setResult(RESULT_OK, new Intent().putExtra(KEY_SELECTED_PHOTO, selectedPhotos.get(0)));
            finish();
        } else {
            IPhotoSelectListener listener = params.getPhotoSelectListener();
            // The listener gets a copy of the picks, so later changes here do not reach it; this
            // activity does not finish itself on this path.
            listener.onPhotosSelected(this, true, params.getHomeType(), new ArrayList<>(selectedPhotos));
        }
    }

    private void refreshCount() {
        // Shows picks against the limit, for example "3/9".
        tvCount.setText(selectedPhotos.size() + "/" + params.getMaxCount());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_select_back) {
            onBackPressed();
        } else if (id == R.id.btn_select_next) {
            finishSelect();
        } else if (id == R.id.tv_select_album) {
            rvAlbum.setVisibility(rvAlbum.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getSelectIndex(Photo photo) {
        // The number is 1-based; a photo not picked gives indexOf -1, so 0.
        return selectedPhotos.indexOf(photo) + 1;
    }

    @Override
    public void onItemClick(int position, Photo photo) {
        addPhoto(photo);
    }

    @Override
    public void onItemLongClick(int position, List<Photo> photos) {
        previewPager.show(photos, position);
    }

    @Override
    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    @Override
    public void onRemoveClick(int position) {
        // Positions outside the list are ignored, so a stale tap cannot remove the wrong pick or
        // throw.
        if (position < 0 || position >= selectedPhotos.size()) {
            return;
        }
        selectedPhotos.remove(position);
        selectAdapter.notifyItemRemoved(position);
        // Removing a pick moves each later pick down one place, so the grid badges are renumbered.
        photoAdapter.refreshChecks();
        refreshCount();
    }

    @Override
    public int getAllPhotoCount() {
        return allPhotos.size();
    }

    @Override
    public Photo getFirstPhoto() {
        return allPhotos.get(0);
    }

    @Override
    public void onAlbumClick(int position, Album album) {
        rvAlbum.setVisibility(View.GONE);
        tvAlbum.setText(album.getBucketDisplayName());
        // "All photos" reuses the cached allPhotos without reloading; any other album is loaded on
        // the background thread with the album as the tag.
        if (album.getBucketId() == AlbumAdapter.ALL_PHOTOS_ID) {
            photoAdapter.setPhotos(allPhotos);
        } else {
            loadData(album);
        }
    }

    @Override
    public void onBackPressed() {
        if (previewPager.isPreviewPagerShown()) {
            previewPager.hide();
        } else if (rvAlbum.getVisibility() == View.VISIBLE) {
            rvAlbum.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /** Reorders the strip of picks by drag; the dragged row shows it is lifted. */
    private class DragCallback extends ItemTouchHelper.SimpleCallback {
        DragCallback() {
            // Only left and right drags are allowed, to match the horizontal strip; 0 turns
            // swiping off.
            super(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            // The list is swapped before the adapter is told, so it binds the new order. Each step
            // swaps neighbours: dragging the first pick onto the second exchanges badges 1 and 2.
            Collections.swap(selectedPhotos, from.getAdapterPosition(), to.getAdapterPosition());
            selectAdapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // A drag start is passed to the row here, and clearView ends it when the drag is
            // released.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof ItemDragListener) {
                ((ItemDragListener) viewHolder).onItemDragStart();
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(rv, viewHolder);
            if (viewHolder instanceof ItemDragListener) {
                ((ItemDragListener) viewHolder).onItemDragEnd();
            }
        }
    }
}
