/*
 * Bottom menu for picking device photos into a template: a grid of photos and an album list that
 * slides over it. Photo and album data is loaded on BackgroundExecutor and handed to the adapters
 * inside runOnUiThread. A picked photo, whether tapped, taken by camera or returned by the
 * external gallery, goes to add() when the adapter mode is 2 and to replace() otherwise. The album
 * list is opened and closed by two animators that share one update listener, which moves the
 * list's bottom margin.
 */
package com.prisario.photoeditor.ui.template;

import app.gallery.PhotoChangeListener;
import app.gallery.PhotoPathUtils;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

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

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.AlbumAdapter;
import com.prisario.photoeditor.adapter.PhotoAddAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.utils.AlbumNavigator;
import com.prisario.photoeditor.utils.FileChecker;
import com.prisario.photoeditor.utils.SettingsManager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.SimpleAnimatorListener;
import com.lb.library.ToastUtil;

import decoration.DividerDecoration;
import app.decoration.EdgeSpacingDecoration;

import java.util.List;

import executor.BackgroundExecutor;

public class TemplateAddMenu extends BaseMenu implements PhotoChangeListener, View.OnClickListener {
    private TemplateActivity mActivity;
    private AppCompatTextView tvAlbumName;
    private RecyclerView rvPhoto;
    private RecyclerView rvAlbum;
    /**
     * Reloaded by onDataChange and used whenever the current album's bucket id is -100, in place
     * of albumPhotos.
     */
    private List<Photo> allPhotos;
    /**
     * Fetched only for albums whose bucket id is not -100, so it can still hold an earlier album's
     * photos.
     */
    private List<Photo> albumPhotos;
    private List<Album> allAlbums;
    /**
     * Written on the background thread and read again inside the UI-thread runnables that follow.
     */
    private Album currentAlbum;

    private AlbumAdapter albumAdapter;
    private PhotoAddAdapter photoAdapter;

    /**
     * Both animators are created in initView with no values; showAlbum and hideAlbum set the range
     * on each run.
     */
    private ValueAnimator showAlbumAnimator;
    private ValueAnimator hideAlbumAnimator;
    /**
     * Cached layout params of rvAlbum, which AlbumSlideListener changes on every frame.
     */
    private FrameLayout.LayoutParams layoutParams;
    private TemplateViewGroup mTemplateViewGroup;
    private TextView tvLongPressTip;

    public TemplateAddMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        mActivity = activity;
        this.mTemplateViewGroup = templateViewGroup;
        initView();
    }

    /**
     * Counts how many entries of the activity's selection equal the photo. For example, a photo
     * picked twice gives 2 and an unpicked one gives 0. The photo adapter reads this through
     * getSelectIndex.
     */
    private int getPhotoSize(Photo photo) {
        List<Photo> templates = mActivity.getSelectPhotos();
        int ret = 0;
        for (Photo tp : templates) {
            if (tp.equals(photo)) {
                ret++;
            }
        }
        return ret;
    }

    private void hideAlbum() {
        // The margin grows from 0 to the grid's height, pushing the album list off the bottom; its
        // end listener then sets it GONE.
        hideAlbumAnimator.setIntValues(0, rvPhoto.getHeight());
        hideAlbumAnimator.start();
        // The selected state of tvAlbumName is the open/closed flag that onClick toggles on.
        tvAlbumName.setSelected(false);
    }

    private void loadAlbumPhoto() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Bucket -100 needs no query because it is shown from allPhotos.
                if (currentAlbum != null && currentAlbum.getBucketId() != -100)
                    albumPhotos = AppConfig.getInstance().getAlbumPhotos(
                            currentAlbum);
                // The label and adapter are updated only on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum.getBucketDisplayName());
                        photoAdapter.setPhotos(currentAlbum.getBucketId() == -100
                                ? allPhotos : albumPhotos);
                    }
                });
            }
        });
    }

    private void showAlbum() {
        // Reverse of hideAlbum: the margin shrinks from the grid's height to 0, so the list slides
        // up into view.
        showAlbumAnimator.setIntValues(rvPhoto.getHeight(), 0);
        showAlbumAnimator.start();
        tvAlbumName.setSelected(true);
    }

    private void showLongPressTip(boolean show) {
        // The setting wins: when it is off, the tip stays hidden even if show is true.
        boolean should = SettingsManager.getInstance().isLongPressTipEnabled();
        if (!should) {
            tvLongPressTip.setVisibility(View.GONE);
            return;
        }
        tvLongPressTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void add(Photo photo) {
        // A photo whose file fails the check is dropped without any message, and the checks are
        // not refreshed.
        if (FileChecker.isValidFile(mActivity, photo.getData())) {
            mTemplateViewGroup.addPhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    @Override
    public int getHeight() {
        // Forty percent of screen height, e.g. a 2000 px screen gives 800 px.
        return (int) (ScreenUtil.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    protected int getLayoutId() {
        return ResourceIdsPrimary.library_view_add_photo_menu;
    }

    @Override
    public void hide() {

    }

    @Override
    public void initView() {
        view.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        view.findViewById(ResourceIds.toolbar_expand_layout).setOnClickListener(this);
        tvAlbumName = view.findViewById(ResourceIds.tv_select_folder);

        //RecyclerView
        int columns = ScreenUtil.isLandscape(mActivity) ? 6 : 4;
        // One dp, used as the grid spacing between photo cells.
        int divideSize = DensityUtils.dp2px(mActivity, 1);

        //相册列表
        rvAlbum = view.findViewById(ResourceIds.rv_folders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        rvAlbum.setLayoutManager(linearLayoutManager);
        rvAlbum.addItemDecoration(new DividerDecoration(DensityUtils.dp2px(mActivity, 1), 0x33CCCCCC, false));
        albumAdapter = new AlbumAdapter(mActivity, new AlbumAdapter.AlbumListener() {

            @Override
            public int getAllPhotoCount() {
                return allPhotos.size();
            }

            @Override
            public void onAlbumClick(int position, Album album) {
                // Bucket -101 is not a real album; choosing it opens the external gallery through
                // AlbumNavigator, whose result arrives in onGoogleGalleryResult.
                if (album.getBucketId() == -101) {
                    AlbumNavigator.openGoogleGallery(mActivity);
                    hideAlbum();
                } else
                    showAlbum(album);
            }

            @Override
            public Photo getFirstPhoto() {
                return allPhotos.get(0);
            }
        });
        rvAlbum.setAdapter(albumAdapter);

        // 图片列表
        rvPhoto = view.findViewById(ResourceIds.rv_photo_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, columns, RecyclerView.VERTICAL, false);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.addItemDecoration(new EdgeSpacingDecoration(divideSize));
        photoAdapter = new PhotoAddAdapter(mActivity, new PhotoAddAdapter.PhotoAddListener() {
            @Override
            public void onItemClick(int position, Photo photo) {
                // Grid position 0 is the camera cell; its result comes back through
                // onCameraResult.
                if (position == 0) {
                    mActivity.openCamera();
                } else if (photoAdapter.getMode() == 2) {
                    add(photo);
                } else {
                    replace(photo);
                }
            }

            @Override
            public int getSelectIndex(Photo photo) {
                return getPhotoSize(photo);
            }

            @Override
            public void onDeleteClick(int position, Photo photo) {

            }

            @Override
            public void onItemLongClick(Photo photo) {
                mActivity.showPhotoPreview(photo);
                // After the first long press the tip is hidden until the album list is closed
                // again.
                showLongPressTip(false);
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        layoutParams = (FrameLayout.LayoutParams) rvAlbum.getLayoutParams();

        // One listener is shared by both animators, because each only has to copy its animated
        // value into the margin.
        AlbumSlideListener valueAnimator = new AlbumSlideListener();
        // The range cannot be fixed here because rvPhoto's height is only known after layout.
        showAlbumAnimator = ObjectAnimator.ofInt();
        showAlbumAnimator.setDuration(100);
        showAlbumAnimator.addUpdateListener(valueAnimator);
        showAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list is made visible at the start of showing and gone at the end of hiding,
                // so it stays visible for the whole slide both ways.
                rvAlbum.setVisibility(View.VISIBLE);
                showLongPressTip(false);
            }
        });

        hideAlbumAnimator = ObjectAnimator.ofInt();
        hideAlbumAnimator.setDuration(100);
        hideAlbumAnimator.addUpdateListener(valueAnimator);
        hideAlbumAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rvAlbum.setVisibility(View.GONE);
                showLongPressTip(true);
            }
        });
        tvLongPressTip = view.findViewById(ResourceIds.tv_long_press_tip);
        showLongPressTip(true);
        // Starts the first load; until it finishes, both adapters hold no data.
        onDataChange();
    }

    public void onCameraResult(Photo photo) {
        if (photoAdapter.getMode() == 2) {
            add(photo);
        } else {
            replace(photo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.toolbar_expand_layout) {
            // The selected state says whether the list is open, so this tap toggles it.
            if (tvAlbumName.isSelected()) {
                hideAlbum();
            } else {
                showAlbum();
            }
        } else if (id == ResourceIds.btn_close) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onDataChange() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                allPhotos = AppConfig.getInstance().getAllPhotos();
                allAlbums = AppConfig.getInstance().getAllAlbums();
                // The current album is kept only while the reloaded list still holds an equal
                // entry; otherwise the first album is chosen. With no albums at all, currentAlbum
                // stays null, so the label becomes empty and the grid gets null.
                if (currentAlbum != null && !allAlbums.contains(currentAlbum))
                    currentAlbum = null;
                if (currentAlbum == null && allAlbums.size() > 0)
                    currentAlbum = allAlbums.get(0);
                if (currentAlbum != null && currentAlbum.getBucketId() != -100)
                    albumPhotos = AppConfig.getInstance().getAlbumPhotos(
                            currentAlbum);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvAlbumName.setText(currentAlbum == null ? "" : currentAlbum.getBucketDisplayName());
                        albumAdapter.setAlbums(allAlbums);
                        photoAdapter.setPhotos(currentAlbum == null ? null : (currentAlbum.getBucketId() == -100 ? allPhotos : albumPhotos));
                    }
                });
            }
        });
    }

    public void onGoogleGalleryResult(String data) {
        // The returned path is matched against allPhotos only, so a file outside the loaded list
        // shows a failure toast.
        Photo photo = PhotoPathUtils.findPhotoByPath(allPhotos, data);
        if (photo != null) {
            if (photoAdapter.getMode() == 2) {
                add(photo);
            } else {
                replace(photo);
            }
        } else {
            ToastUtil.show(mActivity, StringRes.template_pick_photo_failed);
        }
    }

    public void replace(Photo photo) {
        if (FileChecker.isValidFile(mActivity, photo.getData())) {
            // Same check and refresh as add, but the current template slot is replaced instead of
            // a new one being added.
            mTemplateViewGroup.replacePhoto(new TemplatePhoto(mActivity, photo));
            photoAdapter.refreshChecks();
        }
    }

    /**
     * The open type becomes the adapter mode, and 2 is the value that selects adding over
     * replacing.
     */
    public void setOpenType(int openType) {
        photoAdapter.setMode(openType);
    }

    @Override
    public void show() {
        // Selection counts may have changed while the menu was hidden, so the check marks are
        // redrawn before it appears.
        photoAdapter.refreshChecks();
        if (photoAdapter.getMode() == 2) {
            mTemplateViewGroup.setAddCurrentTemplateView();
        }
    }


    public void showAlbum(Album album) {
        // The list closes even when the chosen album is already current. Only a different
        // instance, compared with ==, triggers a reload.
        hideAlbum();
        if (currentAlbum == album) return;
        currentAlbum = album;
        loadAlbumPhoto();
        // Jumps to the top, since the grid now holds another album's photos.
        rvPhoto.scrollToPosition(0);
    }

    private class AlbumSlideListener implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value is the bottom margin in pixels. Re-setting the params makes
            // rvAlbum lay out again at the new offset.
            int v = (int) animation.getAnimatedValue();
            layoutParams.bottomMargin = v;
            rvAlbum.setLayoutParams(layoutParams);
        }
    }
}
