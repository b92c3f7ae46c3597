/*
 * Bottom menu in the freestyle editor for picking device photos to add to, or swap into, the
 * FreeStyleView canvas, with an album switcher above the photo grid. Photos and albums are read
 * from AppConfig on BackgroundExecutor and handed to the adapters on the UI thread; onDataChange
 * does this at construction and whenever PhotoChangeListener fires. Grid taps, camera results and
 * external gallery results all go through add or replace, picked by the adapter mode set in
 * setOpenType. The album list slides in and out by animating its bottom margin, and tvAlbumName's
 * selected state records whether it is open.
 */
package com.prisario.photoeditor.ui.freestyle;

import app.gallery.PhotoChangeListener;
import app.gallery.PhotoPathUtils;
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

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.AlbumNavigator;
import com.prisario.photoeditor.utils.FileChecker;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtil;

import decoration.DividerDecoration;
import app.decoration.EdgeSpacingDecoration;

import executor.BackgroundExecutor;

import java.util.List;

public class FreestyleAddMenu extends BaseMenu implements PhotoChangeListener, View.OnClickListener {

    private FreestyleActivity mActivity;
    private FreeStyleView freeStyleView;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private RecyclerView rvPhoto;
    private AlbumAdapter albumAdapter;
    private PhotoAddAdapter photoAdapter;
    /**
     * The photo, album and album-content lists are assigned on the background thread and read on
     * the UI thread once the posted Runnable runs.
     */
    private List<Photo> allPhotos;
    private List<Album> allAlbums;
    private Album currentAlbum;
    /**
     * Only filled for albums other than the all-photos one; that album shows allPhotos directly.
     */
    private List<Photo> albumPhotos;

    /**
     * rvAlbum's own layout params, kept so MarginAnimatorListener can change bottomMargin in
     * place; the cast requires rvAlbum to sit in a FrameLayout.
     */
    private FrameLayout.LayoutParams layoutParams;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private TextView tvLongPressTip;

    public FreestyleAddMenu(FreestyleActivity context, FreeStyleView freeStyleView) {
        super(context);
        this.mActivity = context;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight() {
        // Menu takes 40% of the screen height, e.g. a 2000px-high screen gives 800px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4F);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.freestyle_add_menu;
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.layout_album).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.tv_album_name);

        boolean tablet = ScreenUtil.isTablet(mActivity);
        // Grid shows 6 columns on tablets and 4 otherwise.
        int columnCount = tablet ? 6 : 4;
        int padding = DensityUtils.dp2px(mActivity, 1.0F);

        rvAlbum = view.findViewById(ResourceIds.rv_album);
        rvAlbum.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtils.dp2px(mActivity, 1.0F), 869059788, false));
        // Both count and first-photo callbacks read allPhotos as last loaded by onDataChange.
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
                // bucket id -101 stands for the Google gallery entry
                if (album.getBucketId() == -101L) {
                    AlbumNavigator.openGoogleGallery(mActivity);
                    hideAlbum();
                } else {
                    showAlbum(album);
                }
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        rvPhoto = view.findViewById(ResourceIds.rv_photo);
        rvPhoto.setLayoutManager(new GridLayoutManager(mActivity, columnCount, RecyclerView.VERTICAL, false));
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(padding));
        photoAdapter = new PhotoAddAdapter(mActivity, new PhotoAddAdapter.PhotoAddListener() {
            @Override
            public void onDeleteClick(int position, Photo photo) {
                delete(photo);
            }

            @Override
            public void onItemClick(int position, Photo photo) {
                // Grid position 0 is treated as the camera entry, not a photo.
                if (position == 0) {
                    mActivity.openCamera();
                    return;
                }
                // Mode 0 adds the photo; any other mode replaces the current one.
                if (photoAdapter.getMode() == 0) {
                    add(photo);
                } else {
                    replace(photo);
                }
            }

            @Override
            public void onItemLongClick(Photo photo) {
                mActivity.showPhotoPreview(photo);
                showLongPressTip(false);
            }

            // Returns how many times this photo occurs in the activity's selection, so 0 means
            // unselected.
            @Override
            public int getSelectIndex(Photo photo) {
                return getPhotoSize(photo);
            }
        });
        rvPhoto.setAdapter(photoAdapter);

        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        MarginAnimatorListener animatorListener = new MarginAnimatorListener();
        // Created with no values; showAlbum and hideAlbum call setIntValues just before each
        // start.
        showAlbumAnimator = ValueAnimator.ofInt();
        showAlbumAnimator.setDuration(100L);
        showAlbumAnimator.addUpdateListener(animatorListener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Shown at animation start so the slide-in is visible, while hiding waits for the
                // end of its animation so the slide-out is visible.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });

        hideAlbumAnimator = ValueAnimator.ofInt();
        hideAlbumAnimator.setDuration(100L);
        hideAlbumAnimator.addUpdateListener(animatorListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });

        tvLongPressTip = view.findViewById(ResourceIds.tv_long_press_tip);
        // Tip starts visible, then the first data load runs in the background.
        showLongPressTip(true);
        onDataChange();
    }

    private void showLongPressTip(boolean show) {
        // The tip setting overrides the caller: when disabled, the tip stays gone even if show is
        // true.
        boolean shouldShow = SettingsManager.getInstance().isLongPressTipEnabled();
        if (!shouldShow) {
            tvLongPressTip.setVisibility(View.GONE);
            return;
        }
        tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOpenType(int openType) {
        photoAdapter.setMode(openType);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public void show() {
        // Re-syncs the selection marks, since the selection may have changed while the menu was
        // hidden.
        photoAdapter.refreshChecks();
    }

    @Override
    public void hide() {
    }

    public void onCameraResult(Photo takePhoto) {
        if (photoAdapter.getMode() == 0) {
            add(takePhoto);
        } else {
            replace(takePhoto);
        }
    }

    public void onGoogleGalleryResult(String path) {
        // The returned path must match a photo already loaded in allPhotos; otherwise a toast
        // reports it missing.
        Photo photo = PhotoPathUtils.findPhotoByPath(allPhotos, path);
        if (photo != null) {
            if (photoAdapter.getMode() == 0) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            ToastUtil.show(mActivity, StringRes.photo_not_found);
        }
    }

    public void replace(Photo photo) {
        // Does nothing while FreeStyleView reports a photo still loading.
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // Files failing FileChecker are dropped with no message.
        if (FileChecker.isValidFile(mActivity, photo.getData())) {
            freeStyleView.replacePhoto(new FreestylePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    public void add(Photo photo) {
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // At most 9 photos: with 9 already selected, the tip message is formatted with 9 and
        // nothing is added.
        if (mActivity.getSelectPhotos().size() >= 9) {
            ToastUtil.show(mActivity, String.format(mActivity.getString(StringRes.max_photo_count_tip), 9));
            return;
        }
        if (FileChecker.isValidFile(mActivity, photo.getData())) {
            freeStyleView.addPhoto(new FreestylePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    public void delete(Photo photo) {
        if (freeStyleView.isLoadingPhoto()) {
            return;
        }
        // The last remaining photo cannot be removed.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtil.show(mActivity, StringRes.keep_one_photo_tip);
            return;
        }
        freeStyleView.deletePhoto(new FreestylePhoto(mActivity, photo));
        photoAdapter.refreshChecks();
    }

    /**
     * Counts equal entries rather than testing membership, because the same photo can be added
     * more than once.
     */
    private int getPhotoSize(Photo photo) {
        int size = 0;
        for (Photo p : mActivity.getSelectPhotos()) {
            if (p.equals(photo)) {
                size++;
            }
        }
        return size;
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = AppConfig.getInstance().getAllPhotos();
                allAlbums = AppConfig.getInstance().getAllAlbums();
                // Keeps the current album only if it still exists after the reload; otherwise
                // falls back to the first album, or to null when there are none.
                if (currentAlbum != null && !allAlbums.contains(currentAlbum)) {
                    currentAlbum = null;
                }
                if (currentAlbum == null && allAlbums.size() > 0) {
                    currentAlbum = allAlbums.get(0);
                }
                // bucket id -100 stands for the "all photos" album
                if (currentAlbum != null) {
                    if (currentAlbum.getBucketId() != -100L) {
                        albumPhotos = AppConfig.getInstance().getAlbumPhotos(currentAlbum);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        albumAdapter.setAlbums(allAlbums);
                        // With no album the adapter gets a null list.
                        photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_album) {
            // The album header toggles the list, using tvAlbumName's selected state as the open
            // flag.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIds.btn_close) {
            mActivity.hideMenu();
        }
    }

    public void showAlbum(Album album) {
        // Closes the list first, so re-choosing the current album still closes it but returns
        // without reloading.
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // New album content starts from the top of the grid.
        rvPhoto.scrollToPosition(0);
    }

    private void hideAlbum() {
        // Bottom margin runs from 0 up to the grid's current height over 100 ms.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    private void showAlbum() {
        // Reverse of hideAlbum: margin runs from the grid height down to 0.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the margin and reapplies the params so the list is laid out again.
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

    /**
     * Reloads only the current album's photos, leaving allPhotos and the album list as they were;
     * unlike onDataChange, the UI step reads currentAlbum without a null check.
     */
    private void loadAlbumPhoto() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (currentAlbum != null) {
                    if (currentAlbum.getBucketId() != -100L) {
                        albumPhotos = AppConfig.getInstance().getAlbumPhotos(currentAlbum);
                    }
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }
}
