/*
 * Runs the multi-fit screen's bottom menu for picking photos from device albums to add to or
 * remove from the activity's selection. onDataChange loads every photo and album on a background
 * executor, chooses a current album, and posts the results to the UI thread for the album and
 * photo adapters. The album toggle animates the album list's bottom margin between the photo
 * grid's height and zero to open or close it. Taps go through add and delete, which keep the
 * selection between one and nine photos and pass changes to the activity. Camera and gallery
 * results also go through add.
 */
package com.prisario.photoeditor.ui.multifit;

import app.gallery.PhotoChangeListener;
import app.gallery.PhotoPathUtils;
import decoration.DividerDecoration;
import app.decoration.EdgeSpacingDecoration;
import executor.BackgroundExecutor;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.AlbumNavigator;
import com.prisario.photoeditor.utils.FileChecker;
import com.prisario.photoeditor.utils.SettingsManager;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtil;

import java.util.List;

public class MultiFitAddMenu extends BaseMenu implements PhotoChangeListener, View.OnClickListener {
    private RecyclerView rvPhoto;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private TextView tvLongPressTip;

    private MultiFitActivity mActivity;
    private PhotoAddAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * Full photo list, replaced on every onDataChange; it is the list shown for the bucket -100
     * album and is read by the album adapter callbacks.
     */
    private List<Photo> allPhotos;
    /**
     * Photos of currentAlbum, loaded only when that album is not the bucket -100 album.
     */
    private List<Photo> albumPhotos;
    private List<Album> allAlbums;
    /**
     * Written on the background executor in onDataChange and by showAlbum(Album) on the UI thread,
     * then read in the posted UI runnables.
     */
    private Album currentAlbum;

    private ValueAnimator showAlbumAnimator;
    /**
     * Layout params of the album list, captured once and mutated in place by both animators
     * through AlbumMarginUpdater.
     */
    private FrameLayout.LayoutParams layoutParams;
    private ValueAnimator hideAlbumAnimator;

    public MultiFitAddMenu(MultiFitActivity activity) {
        super(activity);
        this.mActivity = activity;
        initView();
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.multi_fit_add_menu;
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.album_toggle).setOnClickListener(this);
        view.findViewById(ResourceIds.menu_close).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.album_name);
        // Tablets get 6 grid columns, phones 4.
        int photoSpanCount = ScreenUtil.isTablet(mActivity) ? 6 : 4;
        int photoSpaceItem = DensityUtils.dp2px(mActivity, 1);
        rvAlbum = view.findViewById(ResourceIds.album_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(linearLayoutManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtils.dp2px(mActivity, 1), 0x33CCCCCC, false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumListener() {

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
                // bucket id -101 marks the entry handled by AlbumNavigator instead of a local album
                if (album.getBucketId() == -101L) {
                    AlbumNavigator.openGoogleGallery(mActivity);
                    hideAlbum();
                } else {
                    showAlbum(album);
                }
            }

        });
        rvAlbum.setAdapter(albumAdapter);
        rvPhoto = view.findViewById(ResourceIds.photo_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, photoSpanCount, GridLayoutManager.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(photoSpaceItem));
        photoAdapter = new PhotoAddAdapter(mActivity, false, new PhotoAddAdapter.PhotoAddListener() {
            @Override
            public void onItemClick(int position, Photo photo) {
                // Grid position 0 is the camera cell; any other position toggles the photo through
                // add.
                if (position == 0) {
                    mActivity.openCamera();
                } else {
                    add(photo);
                }
            }

            @Override
            public void onDeleteClick(int position, Photo photo) {
                delete(photo);
            }

            @Override
            public int getSelectIndex(Photo photo) {
                // Passes the adapter the number of times this photo appears in the selection, 0
                // when it is not selected.
                return getPhotoSize(photo);
            }

            @Override
            public void onItemLongClick(Photo photo) {
                mActivity.showPhotoPreview(photo);
                // Hides the tip once the user has long-pressed, so it stays hidden during the
                // preview.
                showLongPressTip(false);
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        AlbumMarginUpdater albumMarginUpdater = new AlbumMarginUpdater();
        // Created with no values; showAlbum and hideAlbum set the start and end margins from the
        // grid's current height before each start.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(albumMarginUpdater);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the list is seen while its margin shrinks to zero.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(albumMarginUpdater);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Gone only at the end, so the list stays visible while its margin grows back to
                // the grid height.
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });
        tvLongPressTip = view.findViewById(ResourceIds.long_press_tip);
        showLongPressTip(true);
        // Loads the first photo and album data as soon as the views are wired.
        onDataChange();
    }


    @Override
    public void show() {
        // The selection may have changed while the menu was hidden, so check marks are recomputed
        // on each show.
        photoAdapter.refreshChecks();
    }

    @Override
    public void hide() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.album_toggle) {
            // The album name's selected state records whether the album list is open; showAlbum
            // and hideAlbum keep it in step.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIds.menu_close) {
            mActivity.hideMenu();
        }
    }

    private int getPhotoSize(Photo photo) {
        // Counts equal entries, so a photo selected twice gives 2 and an unselected one gives 0.
        int i = 0;
        for (Photo p : mActivity.getSelectPhotos()) {
            if (p.equals(photo)) {
                i++;
            }
        }
        return i;
    }


    private void loadAlbumPhoto() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // bucket id -100 is the album that shows all photos
                if (currentAlbum != null && (currentAlbum.getBucketId() != -100L)) {
                    albumPhotos = AppConfig.getInstance().getAlbumPhotos(currentAlbum);
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // currentAlbum is non-null here because this runs only from
                        // showAlbum(Album) after it has been assigned.
                        tvAlbumName.setText(currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }

        });
    }


    public void add(Photo photo) {
        // Tapping an already selected photo removes it instead of adding it again.
        if (mActivity.getSelectPhotos().contains(photo)) {
            delete(photo);
        } else {
            // Caps the selection at nine photos; with 9 selected the toast's format is filled with
            // 9 and nothing is added.
            if (mActivity.getSelectPhotos().size() >= 9) {
                ToastUtil.show(mActivity, String.format(mActivity.getString(StringRes.max_photo_count_tip), 9));
            } else {
                // The file is checked first; if the check fails nothing is added and no message is
                // shown.
                if (FileChecker.isValidFile(mActivity, photo.getData())) {
                    mActivity.addPhoto(photo);
                    photoAdapter.refreshChecks();
                }
            }
        }
    }

    public void delete(Photo photo) {
        // Refuses to drop the last photo: with exactly 1 selected, only the toast appears,
        // whichever photo was tapped.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtil.show(mActivity, StringRes.keep_one_photo_tip);
        } else {
            if (FileChecker.isValidFile(mActivity, photo.getData())) {
                mActivity.deletePhoto(photo);
                photoAdapter.refreshChecks();
            }
        }
    }

    @Override
    public int getHeight() {
        // Menu height is 40% of the screen, e.g. 2000 px gives 800 px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = AppConfig.getInstance().getAllPhotos();
                allAlbums = AppConfig.getInstance().getAllAlbums();
                // If the previously chosen album no longer appears in the reloaded list, the
                // choice is dropped so a fresh one is picked.
                if (currentAlbum != null && !allAlbums.contains(currentAlbum)) {
                    currentAlbum = null;
                }
                // Falls back to the first album; with no albums currentAlbum stays null and the UI
                // shows an empty name and a null photo list.
                if (currentAlbum == null && allAlbums.size() > 0) {
                    currentAlbum = allAlbums.get(0);
                }
                if (currentAlbum != null && currentAlbum.getBucketId() != -100L) {
                    albumPhotos = AppConfig.getInstance().getAlbumPhotos(currentAlbum);
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        albumAdapter.setAlbums(allAlbums);
                        photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });
            }

        });
    }

    private void showAlbum() {
        // Margin goes from the grid's height down to 0, sliding the album list up over the grid.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    public void showAlbum(Album album) {
        // The list is closed first, so tapping the current album still closes it; the reference
        // check then skips reloading.
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // Jumps the grid to the top so the new album starts at its first row.
        rvPhoto.scrollToPosition(0);
    }

    private void hideAlbum() {
        // Margin goes from 0 up to the grid's height, pushing the album list out of view.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }


    private class AlbumMarginUpdater implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated int is applied directly as the album list's bottom margin in pixels.
            Integer value = (Integer) animation.getAnimatedValue();
            layoutParams.bottomMargin = value;
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

    public void onGoogleGalleryResult(String path) {
        // The picked path is matched against allPhotos; a path not in that list only shows a
        // not-found toast.
        Photo photo = PhotoPathUtils.findPhotoByPath(allPhotos, path);
        if (photo != null) {
            add(photo);
        } else {
            ToastUtil.show(mActivity, StringRes.photo_not_found);
        }
    }

    public void onCameraResult(Photo lastPhoto) {
        add(lastPhoto);
    }


    private void showLongPressTip(boolean show) {
        // When the setting is off the tip is hidden whatever show asks for.
        boolean b = SettingsManager.getInstance().isLongPressTipEnabled();
        if (!b) {
            tvLongPressTip.setVisibility(View.GONE);
        } else {
            tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
