/*
 * Provides the collage screen's photo picker menu: a photo grid with a sliding album list, whose
 * taps add, replace or delete photos in the CollageView. The adapter mode picks the action, 0 for
 * add and any other value for replace, for grid taps, camera results and gallery results alike.
 * Photo and album lists load on a background executor and reach the adapters through
 * runOnUiThread, so allPhotos, albumPhotos and currentAlbum are written off the UI thread and read
 * on it. Showing the menu disables photo swapping in the CollageView and hiding it enables
 * swapping again.
 */
package com.prisario.photoeditor.ui.collage;

import app.gallery.PhotoChangeListener;
import app.gallery.PhotoPathUtils;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import executor.BackgroundExecutor;
import decoration.DividerDecoration;
import app.decoration.EdgeSpacingDecoration;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.AlbumNavigator;
import com.prisario.photoeditor.utils.FileChecker;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import java.util.List;

public class CollageAddMenu extends BaseMenu implements PhotoChangeListener, View.OnClickListener {
    private CollageView collageView;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvAlbum;
    private RecyclerView rvPhoto;
    private AlbumAdapter albumAdapter;
    private PhotoAddAdapter photoAdapter;
    private List<Photo> allPhotos;
    private List<Photo> albumPhotos;
    private List<Album> allAlbums;
    private Album currentAlbum;
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    private FrameLayout.LayoutParams layoutParams;
    private CollageActivity mActivity;
    private TextView tvLongPressTip;


    public CollageAddMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.mActivity = activity;
        this.collageView = collageView;
        this.initView();
    }

    public void add(Photo photo) {
        // Taps are ignored while the collage view is still loading a photo.
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // A cap of 18 selected photos: with 18 already chosen, the next add only shows the tip,
        // filled with 18.
        if (mActivity.getSelectPhotos().size() >= 18) {
            ToastUtil.show(mActivity, String.format(mActivity.getString(StringRes.max_photo_count_tip), 18));
            return;
        }
        // Files that fail the validity check are skipped silently.
        if (!FileChecker.isValidFile(mActivity, photo.getData())) {
            return;
        }
        collageView.addPhoto(new CollagePhoto(mActivity, photo));
        // Refreshes the grid's selection marks after the collage changes.
        photoAdapter.refreshChecks();
    }

    public void delete(Photo photo) {
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // At least one photo must remain, so deleting the last one only shows a tip.
        if (mActivity.getSelectPhotos().size() == 1) {
            ToastUtil.show(mActivity, mActivity.getString(StringRes.keep_one_photo_tip));
            return;
        }
        if (!FileChecker.isValidFile(mActivity, photo.getData())) {
            return;
        }
        // deletePhoto receives a fresh wrapper built from the photo, not the instance that was
        // added.
        collageView.deletePhoto(new CollagePhoto(mActivity, photo));
        photoAdapter.refreshChecks();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.layout_album) {
            // The album name's selected state doubles as the open flag of the album list.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIds.btn_close) {
            mActivity.hideMenu();
        }
    }

    @Override
    public int getHeight() {
        // The menu takes 40% of the screen height, e.g. 800 px on a 2000 px screen.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.layout_collage_add_menu;
    }

    @Override
    public void hide() {
        collageView.setSwapEnabled(true);
        collageView.invalidate();
    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.layout_album).setOnClickListener(this);
        view.findViewById(ResourceIds.btn_close).setOnClickListener(this);

        tvAlbumName = view.findViewById(ResourceIds.tv_album_name);
        // Four grid columns in portrait, six in landscape.
        int spanCount = ScreenUtil.isLandscape(mActivity) ? 6 : 4;
        int sep = DensityUtils.dp2px(mActivity, 1);
//        rvAlbum
        rvAlbum = view.findViewById(ResourceIds.rv_album);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(layoutManager);
        // A 1 dp divider between album rows.
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtils.dp2px(mActivity, 1), 869059788, false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumListener() {
            @Override
            public void onAlbumClick(int position, Album album) {
                // bucket id -101 is the entry that opens the external gallery
                if (album.getBucketId() == -101L) {
                    AlbumNavigator.openGoogleGallery(mActivity);
                    hideAlbum();
                } else {
                    showAlbum(album);
                }
            }

            @Override
            public int getAllPhotoCount() {
                return allPhotos.size();
            }

            @Override
            public Photo getFirstPhoto() {
                return allPhotos.get(0);
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        //rvPhoto
        rvPhoto = view.findViewById(ResourceIds.rv_photo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(sep));
        photoAdapter = new PhotoAddAdapter(mActivity, new PhotoAddAdapter.PhotoAddListener() {
            @Override
            public int getSelectIndex(Photo photo) {
                // Reports how many times this photo appears in the selection; 0 means unselected
                // and 2 means chosen twice.
                return getPhotoSize(photo);
            }

            @Override
            public void onItemClick(int position, Photo photo) {
                // Grid position 0 is the camera cell rather than a photo.
                if (position == 0) {
                    mActivity.openCamera();
                    return;
                }
                if (photoAdapter.getMode() == 0) {
                    add(photo);
                } else {
                    replace(photo);
                }
            }

            @Override
            public void onDeleteClick(int position, Photo photo) {
                delete(photo);
            }

            @Override
            public void onItemLongClick(Photo photo) {
                // A long press opens the preview and hides the long-press tip.
                mActivity.showPhotoPreview(photo);
                showLongPressTip(false);
            }
        });
        rvPhoto.setAdapter(photoAdapter);

        // Cached so AlbumSlideListener can change the bottom margin of the album list on each
        // frame.
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();
        AlbumSlideListener slideListener = new AlbumSlideListener();
        //open album animator
        showAlbumAnimator = ObjectAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(slideListener);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list becomes visible at the start so the slide can be seen; the hide
                // animator removes it only at the end.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });
        //hide album animator
        hideAlbumAnimator = ObjectAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(slideListener);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });
        tvLongPressTip = view.findViewById(ResourceIds.tv_long_press_tip);
        showLongPressTip(true);
        // Runs the first data load as soon as the views are ready.
        onDataChange();
    }

    public void onCameraResult(Photo photo) {
        // Camera photos follow the same add or replace choice as grid taps.
        if (photoAdapter.getMode() == 0) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread and overwrites the shared lists.
                allPhotos = AppConfig.getInstance().getAllPhotos();
                allAlbums = AppConfig.getInstance().getAllAlbums();
                // A current album that no longer exists is dropped, and the first album becomes
                // current instead.
                if (currentAlbum != null && !allAlbums.contains(currentAlbum)) {
                    currentAlbum = null;
                }
                if (currentAlbum == null && allAlbums.size() > 0) {
                    currentAlbum = allAlbums.get(0);
                }
                // bucket id -100 is the album holding all photos
                if (currentAlbum != null && currentAlbum.getBucketId() != -100L) {
                    albumPhotos = AppConfig.getInstance().getAlbumPhotos(currentAlbum);
                }
                // Views and adapters are updated back on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        albumAdapter.setAlbums(CollageAddMenu.this.allAlbums);
                        // No album yields a null list; the all-photos album uses allPhotos and
                        // others use albumPhotos.
                        photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == -100L ? allPhotos : albumPhotos));
                    }
                });
            }
        });
    }

    public void onGoogleGalleryResult(String data) {
        // The returned path is matched against allPhotos; no match only shows a toast.
        Photo photo = PhotoPathUtils.findPhotoByPath(allPhotos, data);
        if (photo == null) {
            ToastUtil.show(mActivity, StringRes.photo_not_found);
        } else if (photoAdapter.getMode() == 0) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    public void replace(Photo photo) {
        if (collageView.isLoadingPhoto()) {
            return;
        }
        // The tip is shown and the replace stops.
        if (collageView.getCurrentLayout() == null) {
            ToastUtil.show(mActivity, StringRes.select_layout_tip);
            return;
        }
        if (!FileChecker.isValidFile(mActivity, photo.getData())) {
            return;
        }
        // Puts the photo in the collage view's current slot and refreshes the grid marks.
        collageView.replacePhoto(new CollagePhoto(mActivity, photo));
        photoAdapter.refreshChecks();
    }

    public void setOpenType(int openType) {
        // The open type becomes the adapter mode: 0 means add and any other value means replace.
        photoAdapter.setMode(openType);
    }

    @Override
    public void show() {
        // Swapping is disabled while this menu is open and is enabled again in hide().
        collageView.setSwapEnabled(false);
        collageView.invalidate();

        photoAdapter.refreshChecks();
        if (photoAdapter.getMode() == 0) {
            // In add mode, the collage view is told to set its add layout each time the menu
            // opens.
            collageView.setAddCurrentLayout();
        }
    }

    public void showAlbum(final Album album) {
        // The album list closes first, and choosing the album already shown does not reload it.
        hideAlbum();
        if (currentAlbum == album) {
            return;
        }
        currentAlbum = album;
        loadAlbumPhoto();
        // Returns the grid to the top for the new album.
        rvPhoto.scrollToPosition(0);
    }

    private int getPhotoSize(Photo photo) {
        List<Photo> selected = mActivity.getSelectPhotos();
        int count = 0;
        for (Photo temp : selected) {
            // Counts matches by equals, so a photo picked twice gives 2.
            if (temp.equals(photo)) {
                count++;
            }
        }
        return count;
    }

    private void hideAlbum() {
        // Reverses the show animation, moving the bottom margin from 0 to the grid's height, e.g.
        // 0 to 500 px.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        tvAlbumName.setSelected(false);
    }

    private void loadAlbumPhoto() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The all-photos album keeps using allPhotos, so only other albums are queried.
                if (currentAlbum != null && currentAlbum.getBucketId() != -100L) {
                    albumPhotos = AppConfig.getInstance().getAlbumPhotos(currentAlbum);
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

    private void showAlbum() {
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private void showLongPressTip(boolean show) {
        // With the tip disabled in settings, it stays hidden whatever show asks for.
        if (!SettingsManager.getInstance().isLongPressTipEnabled()) {
            tvLongPressTip.setVisibility(View.GONE);
            return;
        }
        tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private class AlbumSlideListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Applies the animated bottom margin so the album list moves frame by frame.
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            rvAlbum.setLayoutParams(layoutParams);
        }
    }

}
