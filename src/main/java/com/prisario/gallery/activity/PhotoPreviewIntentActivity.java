/*
 * Shows a media item opened from an external intent's data Uri in a swipeable pager, together with
 * the other entries that share its bucket id. bindView wires the views and calls initData, which
 * passes the activity itself as a Runnable to a background executor. run resolves the Uri, loads
 * the entries from the image database and posts onLoadEnded to the UI thread, which installs the
 * adapter and page callback. mCurrentPosition is shared across these steps: run sets it before the
 * pager has an adapter, and the page callback and parseCurrentImageEntity keep it in step with the
 * pager afterwards. The bars auto-hide 5 seconds after the last touch, and bus events keep the
 * list in step with removals.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.util.TimeUtils;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;

import app.camera.common.AdManager;
import app.album.AlbumHelper;
import app.database.ImageDatabaseManager;
import executor.BackgroundExecutor;

import popup.FirstSubPopupMenu;
import popup.ListPopupMenu;
import popup.MainPopupMenu;
import popup.PopupItem;
import popup.PopupItems;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;

import photo.camera.beauty.makeup.camera.R;

import ui.StatusBarHelper;

import skin.Theme;

import bus.Subscribe;

public class PhotoPreviewIntentActivity extends BaseGalleryActivity implements ListPopupMenu.OnMenuItemClickListener, Runnable {

    /**
     * Final and shared with the adapter, so onLoadEnded refills it in place instead of replacing
     * it, and onDataChange edits the same object the adapter shows.
     */
    private final ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private PhotoPreviewAdapter mAdapter;
    private ViewPager2 mViewPager;
    /**
     * Written by run on the executor thread, then read by onLoadEnded on the UI thread after the
     * runOnUiThread hand-off.
     */
    private int mCurrentPosition = 0;
    private ViewGroup mActionBarLayout;
    private ViewGroup mBottomBarLayout;
    private ViewGroup mInfoLayout;
    private TextView mTime;
    private TextView mAddr;
    /**
     * Set by initData on the UI thread and read by run on the executor thread.
     */
    private Uri data;

    /**
     * Posted on mActionBarLayout by startHideViewRunnable; it only toggles while the top bar is
     * visible, so a late firing after the user already hid the bars does nothing.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                changeViewShowHide();
            }
        }
    };

    /**
     * Returns early while the list is still empty, which is the case before onLoadEnded has run.
     */
    private void changePageShowInfo() {
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        ImageEntity imageEntity = parseCurrentImageEntity();
        // A dateTaken of 0 counts as unknown and clears the text instead of formatting it.
        if (imageEntity.getDateTaken() != 0) {
            mTime.setText(TimeUtils.formatDate(imageEntity.getDateTaken()));
        } else {
            mTime.setText("");
        }
        if (!TextUtils.isEmpty(imageEntity.getAddress())) {
            mAddr.setText(imageEntity.getAddress());
        } else if (!TextUtils.isEmpty(imageEntity.getAddress())
                && !"unknow_address".equals(imageEntity.getAddress())) {
            mAddr.setText(imageEntity.getAddress());
        } else {
            mAddr.setText("");
        }
        // The cut button is visible only for entries whose isImage and isRaw are both false.
        mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(imageEntity.isImage() || imageEntity.isRaw() ? View.GONE : View.VISIBLE);
    }

    /**
     * The fallback entry that run builds for an unresolved Uri sets no bucket id, so this is how
     * that single-entry case is told apart from a database-backed list.
     */
    private boolean checkImageCanOperation() {
        return mImageList != null && mImageList.size() != 0
                && mImageList.get(0).getBucketId() != 0;
    }

    /**
     * Linear search by path. When no entry shares the path it returns 0, so the pager opens on the
     * first page; a match at index 3 returns 3.
     */
    private int findCurrentIndex(ImageEntity entity, List<ImageEntity> files) {
        int index = 0;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getPath().equals(entity.getPath())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Without a data Uri the activity ends at once with a toast. Otherwise loading moves to the
     * executor, which calls run.
     */
    private void initData() {
        Intent intent = getIntent();
        data = intent.getData();
        if (data == null) {
            ToastUtil.show(this, R.string.open_failed);
            AndroidUtil.end(this);
            return;
        }
        BackgroundExecutor.getExecutor().execute(this);
    }

    /**
     * Rejected with a toast when the list is not operable. Delete passes a one-element list; this
     * method never touches mImageList, which shrinks only in onDataChange.
     */
    private void onBottomClick(View v) {
        if (!checkImageCanOperation()) {
            ToastUtil.show(this, R.string.can_not_operation);
            return;
        }
        ImageEntity imageEntity = parseCurrentImageEntity();
        if (v.getId() == R.id.imagePager_more) {
            new MainPopupMenu(this, this).show(v);
        } else if (v.getId() == R.id.imagePager_edit) {
            ImageOperations.editImage(this, imageEntity);
        } else if (v.getId() == R.id.imagePager_share) {
            ImageOperations.shareImage(this, imageEntity);
        } else if (v.getId() == R.id.imagePager_delete) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(imageEntity);
            ImageOperations.showDeleteDialog(this, list, null);
        }
    }

    /**
     * Runs on the UI thread. The callback is registered after the initial setCurrentItem, so the
     * first page's info is filled by the explicit changePageShowInfo call at the end.
     */
    private void onLoadEnded(List<ImageEntity> list) {
        mImageList.clear();
        mImageList.addAll(list);
        mAdapter = new PhotoPreviewAdapter(this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int currentPageIndex) {
                mCurrentPosition = currentPageIndex;
                changePageShowInfo();
            }
        });
        // Toggles from the layout's initial bar state. With a non-operable list this always takes
        // the hide branch.
        changeViewShowHide();
        changePageShowInfo();
        // Hides the menu and details buttons so that no operation can target the fallback entry.
        if (!checkImageCanOperation()) {
            findViewById(R.id.imagePager_more).setVisibility(View.GONE);
            findViewById(R.id.detail_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Reads the pager position, clamps it into 0..size-1 and stores it back in mCurrentPosition,
     * so every caller also resyncs the shared index. For example, pager item 5 with 3 entries
     * gives 2.
     */
    private ImageEntity parseCurrentImageEntity() {
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }

        return mCurrentPosition < 0 || mCurrentPosition >= mImageList.size() ? mImageList.get(0) : mImageList.get(mCurrentPosition);
    }

    /**
     * Removing before posting restarts the countdown, so repeated touches keep pushing the hide
     * 5000 ms out instead of stacking callbacks.
     */
    private void startHideViewRunnable() {
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000);
    }

    /**
     * All views are looked up before initData, because run may finish quickly and onLoadEnded and
     * changePageShowInfo use mViewPager, the bars and the text views.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        ScreenUtil.adjustWindow(this);
        StatusBarUtil.setLightStatusBar(this, false);
        StatusBarHelper.setTranslucent(this, true);
        changeNavigationBarColor(getResources().getColor(R.color.preview_bottom_color), false);
        AdManager.onExternalIntent(getIntent());
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        findViewById(R.id.detail_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        mViewPager = (ViewPager2) findViewById(R.id.preview_view_pager);
        SlideUpLayout layout = (SlideUpLayout) findViewById(R.id.preview_slide_up_layout);
        // Swiping up opens details only when the current entry has a display name. The close
        // gesture finishes the activity.
        layout.setSlideUpListener(new SlideUpLayout.SlideUpListener() {
            @Override
            public void onOpenDetail() {
                ImageEntity imageEntity = parseCurrentImageEntity();
                if (!TextUtils.isEmpty(imageEntity.getDisplayName())) {
                    DetailActivity.openDetailActivity(PhotoPreviewIntentActivity.this, Collections.singletonList(imageEntity));
                }
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        mActionBarLayout = (ViewGroup) findViewById(R.id.preview_top_layout);
        mBottomBarLayout = (ViewGroup) findViewById(R.id.bottombar_layout);
        findViewById(R.id.imagePager_collection).setVisibility(View.GONE);
        mInfoLayout = (ViewGroup) findViewById(R.id.preview_info);
        mTime = (TextView) findViewById(R.id.preview_time);
        // The date and address views become visible only when the settings enable them; otherwise
        // they keep the visibility set in the layout.
        if (SettingsManager.getInstance().isShowDate()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = (TextView) findViewById(R.id.preview_addr);
        if (SettingsManager.getInstance().isShowAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        initData();
    }

    /**
     * Hiding shows the info layout and enters full screen; showing restarts the 5-second timer.
     * When the list is not operable the hide branch is always taken, so the bars never appear for
     * the fallback entry.
     */
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE || !checkImageCanOperation()) {
            mActionBarLayout.setVisibility(View.GONE);
            mBottomBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            setFullScreen();
        } else {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mBottomBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
            exitFullScreen();
        }
    }

    /**
     * Every touch restarts the hide timer. Exceptions from dispatch are logged, and the touch is
     * reported as not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        // Supplies the rotation items for the submenu opened from main_rotate.
        return PopupItems.getRotateItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    /**
     * Rotate, wallpaper and print are offered only for images, so for any other entry the menu
     * holds just "open with".
     */
    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> list = new ArrayList<>();
        if (parseCurrentImageEntity().isImage()) {
            list.add(PopupItem.createCheckable(R.string.main_rotate));
            list.add(PopupItem.create(R.string.set_up_photos));
            list.add(PopupItem.create(R.string.print));
        }
        list.add(PopupItem.create(R.string.open_with));
        return list;
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Type 3 only redraws the pages.
     */
    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        int eventType = event.type;
        if (eventType == 3) {
            mAdapter.notifyDataSetChanged();
        }
        // Removes the entry at mCurrentPosition and steps back one. Showing index 2 of 4 removes
        // it, sets 1 and moves the pager to 1. When the index drops to 0 or -1, setCurrentItem is
        // skipped and the pager keeps its own position after the refresh. The activity ends once
        // the list is empty.
        if (eventType == 8) {
            // The current image was removed
            mImageList.remove(mCurrentPosition);
            mCurrentPosition--;
            if (mImageList.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            if (mCurrentPosition > 0) {
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending hide so it does not run after the activity is destroyed.
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
    }

    @Override
    public void onMenuItemClick(PopupItem mainItem, View subAnchor) {
        if (mainItem.getId() == R.string.main_rotate) {
            // The rotate items from getFirstSubPopupItem come back through this same listener,
            // which handles them in the branches below.
            new FirstSubPopupMenu(this, this).show(subAnchor);
        } else if (mainItem.getId() == R.string.rotate_left) {
            // Rotate left is applied as 270 degrees, and rotate right as 90.
            ImageOperations.rotateImage(parseCurrentImageEntity(), 270);
        } else if (mainItem.getId() == R.string.rotate_right) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 90);
        } else if (mainItem.getId() == R.string.rotate_180) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 180);
        } else if (mainItem.getId() == R.string.set_up_photos) {
            ImageOperations.setAsWallpaper(this, parseCurrentImageEntity());
        } else if (mainItem.getId() == R.string.print) {
            ImageOperations.createShortcut(this, parseCurrentImageEntity());
        } else if (mainItem.getId() == R.string.open_with) {
            ImageOperations.viewImage(this, parseCurrentImageEntity());
        }
    }

    public void onStartClick(View v) {
        // Drops rapid repeat clicks. Details open without the operability check that bottom
        // buttons get.
        if (ProgressDrawables.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.imagePager_back) {
            onBackPressed();
        } else if (id == R.id.detail_btn) {
            DetailActivity.openDetailActivity(this, Collections.singletonList(parseCurrentImageEntity()));
        } else {
            onBottomClick(v);
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        changeStateBar();
    }

    /**
     * Runs on the executor thread. When the Uri cannot be resolved, a bare entity with the Uri
     * string as its path and image media type becomes the only entry, and the position stays 0.
     */
    @Override
    public void run() {
        List<ImageEntity> list = new ArrayList<>();
        ImageEntity imageEntity = AlbumHelper.getImageEntityFromUri(this, data);
        if (imageEntity == null) {
            imageEntity = new ImageEntity();
            imageEntity.setPath(data.toString());
            imageEntity.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            list.add(imageEntity);
        } else {
            // Inserts the resolved entity into the database if no row has its path, then loads
            // every entry with the same bucket id filtered by GalleryConfig.mediaType.
            ImageEntity imageEntity2 = ImageDatabaseManager.getInstance().getImageByPath(imageEntity.getPath());
            if (imageEntity2 == null) {
                ImageDatabaseManager.getInstance().insertImage(imageEntity);
            }
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setBucketId(imageEntity.getBucketId());
            list.addAll(ImageDatabaseManager.getInstance().getGroupImages(groupEntity, GalleryConfig.mediaType));
            mCurrentPosition = findCurrentIndex(imageEntity, list);
        }
        // Only the local list crosses threads; mImageList itself is changed only on the UI thread
        // in onLoadEnded.
        runOnUiThread(()-> onLoadEnded(list));
    }
}
