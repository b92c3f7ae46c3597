/*
 * Shows a swipeable full-screen pager over a list of media entries. The list and an optional
 * PictureSelector are handed over through KeyValueStore by three static launchers, while the
 * Intent carries only the starting entry, the group and a few flags. bindView finds the views and
 * wires the click handlers, then initData builds the adapter over the stored list and either
 * starts a slideshow or shows the toolbars and may open video playback. Toolbar taps, menu choices
 * and page changes all look up the shown entry through parseCurrentImageEntity, which also
 * re-syncs mCurrentPosition from the pager. Bus subscribers change mImageList in place and then
 * notify the adapter. A delayed runnable starts a slideshow after the screen sits idle, and every
 * touch restarts that countdown.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import anim.CollectAnimator;

import bus.EventBus;

import executor.BackgroundExecutor;

import bus.Subscribe;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.sharedElements.SharedElementHelper;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageMenuBuilder;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.util.TimeUtils;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;
import com.lb.library.KeyboardUtils;
import com.lb.library.KeyValueStore;
import com.lb.library.ListUtil;
import com.lb.library.StorageUtils;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.WindowUtil;


import app.database.AlbumManager;
import app.database.ImageDatabaseManager;

import event.AlbumChangeEvent;
import event.DataDeleteEvent;
import event.DataInsertEvent;
import event.GalleryRefreshEvent;
import event.ImageListEvent;
import event.RotateImageEvent;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import trash.TrashManager;

import photo.camera.beauty.makeup.camera.R;

import popup.ListPopupMenu;
import popup.FirstSubPopupMenu;
import popup.MainPopupMenu;
import popup.PopupItem;
import popup.PopupItems;

import app.album.PictureSelector;

import skin.Theme;

import slide.SlideAnimNames;

import playback.PlaybackController;
import ui.StatusBarHelper;

public class PhotoPreviewActivity extends BaseGalleryActivity implements ListPopupMenu.OnMenuItemClickListener {
    /**
     * Keys for the shared store (DATA, PICTURE_SELECTOR) and for Intent extras; launchers write
     * them and initData and bindView read them back.
     */
    private static final String PICTURE_SELECTOR = "picture_selector";
    private static final String DATA = "preview_data";
    private static final String SHOW_GALLERY_ICON = "show_gallery_icon";
    private static final String POSITION_IMAGE = "preview_position";
    private static final String IS_SLIDE = "is_slide";
    private static final String NEED_UPDATE_DATA = "updata_data";
    /**
     * Request code for the gallery screen; when it returns, onActivityResult re-applies the date
     * and address visibility settings.
     */
    private static final int OPEN_GALLERY = 0x10;

    private ViewGroup mActionBarLayout;
    private ViewGroup mBottomBarLayout;
    private LinearLayout mUnFavoriteView;
    private ViewPager2 mViewPager;
    /**
     * Replaced in initData by the stored list, and the adapter is built over that same object, so
     * every later change mutates it in place rather than reassigning it.
     */
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private ColorImageView mSelectView;
    private ViewGroup mInfoLayout;
    /**
     * Last horizontal insets applied to the action bar, kept so its padding is only reset when
     * they change.
     */
    private int mInsetLeft;
    private int mInsetRight;
    /**
     * Index into mImageList for the shown entry; it can be -1 when the start entry is not found by
     * indexOf, and changePageShowInfo returns early in that case.
     */
    private int mCurrentPosition;
    private PictureSelector mPictureSelector; // 选择器
    private GroupEntity mGroupEntity;
    private TextView mTime;
    private TextView mAddr;
    private PhotoPreviewAdapter mAdapter;
    private SlideAnimNames mSlideHelper;
    private boolean isPlaySlide;
    /**
     * Set once an idle-triggered slideshow has started or a slideshow was stopped; slideRunnable
     * checks it so the idle slideshow starts at most once.
     */
    private boolean hasAutoSlide;
    private boolean isAutoPlay;
    /**
     * Default used when the system screen-off timeout cannot be read; setScreenKeepState
     * overwrites it only when keep-screen-on applies.
     */
    private int screenOffTimeout = 15;
    /**
     * True only when opened through openPreviewActivity with no group or a group id of 3 or 4; it
     * makes onDataInsert always replace the list with the merged, sorted one.
     */
    private boolean needInsertNewImage;
    /**
     * Main-thread handler that schedules slideRunnable, so the delayed slideshow always starts on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True between onResume and onPause; onDataChange reloads the whole list for type 1 events
     * only while this is false.
     */
    private boolean isResume = false;

    /**
     * A negative position is clamped to 0, and the entry is sent only if it lies in range: for a
     * 5-item list, position -3 sends the first entry and position 7 sends none. initData later
     * finds the sent entry again with indexOf.
     */
    public static void openPreviewActivity(Activity activity, List<ImageEntity> list, int position, GroupEntity groupEntity, boolean showGalleryIcon) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", groupEntity);
        intent.putExtra(SHOW_GALLERY_ICON, showGalleryIcon);
        int cur = position < 0 ? 0 : position;
        if (list.size() > cur) {
            intent.putExtra(POSITION_IMAGE, list.get(cur));
        }
        // Group ids 3 and 4, or no group at all, turn on NEED_UPDATE_DATA, which later governs how
        // onDataInsert applies new entries.
        if (groupEntity == null || groupEntity.getId() == 4 || groupEntity.getId() == 3) {
            intent.putExtra(NEED_UPDATE_DATA, true);
        }
        // The list is copied, so later edits made by this screen do not reach the caller's list;
        // the selector entry is cleared so a selector left by an earlier launch is not picked up.
        KeyValueStore.put(DATA, new ArrayList<>(list));
        KeyValueStore.put(PICTURE_SELECTOR, null);
        activity.startActivity(intent);
    }

    /**
     * Selection mode: the caller's list itself is stored, not a copy, together with the selector;
     * no group extra is sent, so mGroupEntity stays null.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> list, PictureSelector pictureSelector, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        KeyValueStore.put(DATA, list);
        KeyValueStore.put(PICTURE_SELECTOR, pictureSelector);
        int cur = position < 0 ? 0 : position;
        if (list.size() > cur) {
            intent.putExtra(POSITION_IMAGE, list.get(cur));
        }
        context.startActivity(intent);
    }

    /**
     * Sends no start entry, so initData starts on the last item when sorting is ascending and on
     * item 0 otherwise.
     */
    public static void openSlideActivity(Context activity, List<ImageEntity> list, GroupEntity groupEntity) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra("group_entity", groupEntity);
        intent.putExtra(IS_SLIDE, true);
        KeyValueStore.put(DATA, new ArrayList<>(list));
        KeyValueStore.put(PICTURE_SELECTOR, null);
        activity.startActivity(intent);
    }

    /**
     * The window is configured before the base class sets the content view.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        WindowUtil.setupWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    /**
     * Must run after bindView has found the views it touches. The start index is the last item
     * when no entry was sent and sorting is ascending, the sent entry's index when one was sent,
     * and otherwise the default 0. A missing stored list ends the activity at once.
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        mImageList = (ArrayList<ImageEntity>) KeyValueStore.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        isAutoPlay = SettingsManager.getInstance().isAutoPlayVideo();
        mPictureSelector = (PictureSelector) KeyValueStore.get(PICTURE_SELECTOR, false);
        mGroupEntity = getIntent().getParcelableExtra("group_entity");
        isPlaySlide = getIntent().getBooleanExtra(IS_SLIDE, false);
        needInsertNewImage = getIntent().getBooleanExtra(NEED_UPDATE_DATA, false);
        ImageEntity temp = getIntent().getParcelableExtra(POSITION_IMAGE);
        if (GalleryConfig.sortAscending && temp == null) {
            mCurrentPosition = mImageList.size() - 1;
        } else if (temp != null) {
            mCurrentPosition = mImageList.indexOf(temp);
        }
        // Runs after isPlaySlide is read, since slideshow mode forces keep-screen-on.
        setScreenKeepState();
        mAdapter = new PhotoPreviewAdapter(PhotoPreviewActivity.this, mImageList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition, false);
        // Each page change re-reads the date, address and button states for the new page and may
        // auto-open the video player.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The old index is captured before it is overwritten, and the zoom reset is posted
                // so it runs after the pager has switched pages.
                int oldPosition = mCurrentPosition;
                mViewPager.post(() -> resetScale(oldPosition));
                mCurrentPosition = position;
                changePageShowInfo();
                playVideo();
            }

            /**
             * 恢复图片大小
             */
            private void resetScale(int oldPosition) {
                mAdapter.resetItemScale(oldPosition);
            }
        });
        // A slideshow launch hides all bars. Selection mode hides the more button, bottom bar and
        // favorite toggle, shows the select check and never auto-plays video.
        if (isPlaySlide) {
            startSlide();
        } else {
            boolean isSelect = mPictureSelector != null;
            showView();
            if (isSelect) {
                findViewById(R.id.imagePager_more).setVisibility(View.GONE);
                mBottomBarLayout.setVisibility(View.GONE);
                mUnFavoriteView.setVisibility(View.GONE);
                mSelectView.setVisibility(View.VISIBLE);
                exitFullScreen();
            } else {
                playVideo();
            }
        }
        // Fills in the date, address and button states for the start page in every mode.
        changePageShowInfo();
    }

    /**
     * Views are looked up and listeners attached before initData runs, because initData uses the
     * pager, the bars and the text views; the insets listener is added last.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        StatusBarUtil.setLightStatusBar(this, false);
        StatusBarHelper.setFullScreenStatusBar(this, true);
        changeNavigationBarColor(getResources().getColor(R.color.preview_bottom_color), false);
        SlideTouchLayout slideTouchLayout = findViewById(R.id.preview_slide_view);
        mSlideHelper = new SlideAnimNames(this, slideTouchLayout);
        mViewPager = findViewById(R.id.preview_view_pager);
        // 上滑手势
        SlideUpLayout slideUpLayout = findViewById(R.id.preview_slide_up_layout);
        // Sliding up opens the detail screen for the shown entry, and a drag-to-close gesture
        // finishes the activity.
        slideUpLayout.setSlideUpListener(new SlideUpLayout.SlideUpListener() {

            @Override
            public void onOpenDetail() {
                DetailActivity.openDetailActivity(PhotoPreviewActivity.this, Collections.singletonList(parseCurrentImageEntity()));
            }

            @Override
            public void onClose() {
                finish();
            }
        });
        slideUpLayout.setDragCloseView(findViewById(R.id.root_layout), mViewPager);
        // The gallery shortcut appears only when the launcher asked for it; otherwise the app wall
        // layout is hidden as well.
        boolean showGallery = getIntent().getBooleanExtra(SHOW_GALLERY_ICON, false);
        View imageGalleryView = findViewById(R.id.imagePager_gallery);
        if (showGallery) {
            imageGalleryView.setVisibility(View.VISIBLE);
            imageGalleryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PhotoPreviewActivity.this, MainActivity.class);
                    startActivityForResult(intent, OPEN_GALLERY);
                }
            });
        } else {
            imageGalleryView.setVisibility(View.GONE);
            findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        }
        mActionBarLayout = findViewById(R.id.preview_top_layout);
        mBottomBarLayout = findViewById(R.id.bottombar_layout);
        // Both bars are handed to the slide layout, which it uses while a drag is in progress.
        slideUpLayout.addDragHideView(mActionBarLayout);
        slideUpLayout.addDragHideView(mBottomBarLayout);
        mUnFavoriteView = findViewById(R.id.imagePager_collection);
        mInfoLayout = findViewById(R.id.preview_info);
        mSelectView = findViewById(R.id.select_image);
        mSelectView.setBackgroundView(findViewById(R.id.select_image_bg));
        mTime = findViewById(R.id.preview_time);
        // Date and address are only switched on here; onActivityResult later sets them both ways
        // after the gallery screen returns.
        if (SettingsManager.getInstance().isShowDate()) {
            mTime.setVisibility(View.VISIBLE);
        }
        mAddr = findViewById(R.id.preview_addr);
        if (SettingsManager.getInstance().isShowAddress()) {
            mAddr.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.imagePager_back).setOnClickListener(this::onStartClick);
        findViewById(R.id.detail_btn).setOnClickListener(this::onStartClick);
        mUnFavoriteView.setOnClickListener(this::onStartClick);
        findViewById(R.id.imagePager_more).setOnClickListener(this::onStartClick);
        // The four bottom-bar buttons share onStartClick, which tells them apart by view id.
        for (int id : new int[]{R.id.imagePager_edit, R.id.preview_cut, R.id.imagePager_share, R.id.imagePager_delete}) findViewById(id).setOnClickListener(this::onStartClick);
        initData();

        // Pads the action bar only by the left and right system insets, and only when they change;
        // for example, a left inset of 80 gives padding (80, 0, 0, 0). The insets are returned
        // unchanged, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, (v, insets) -> {
            if (mActionBarLayout != null) {
                if (insets.getSystemWindowInsetLeft() != mInsetLeft || insets.getSystemWindowInsetRight() != mInsetRight) {
                    mInsetLeft = insets.getSystemWindowInsetLeft();
                    mInsetRight = insets.getSystemWindowInsetRight();
                    mActionBarLayout.setPadding(mInsetLeft, 0, mInsetRight, 0);
                }
            }
            return insets;
        });
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * Skips work when the list is empty or the index is -1. Because it calls
     * parseCurrentImageEntity, it also re-syncs mCurrentPosition from the pager.
     */
    private void changePageShowInfo() {
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        ImageEntity entity = parseCurrentImageEntity();
        // A date of 0 is treated as unknown and shows a blank label.
        if (entity.getDateTaken() != 0) {
            mTime.setText(TimeUtils.formatDate(entity.getDateTaken()));
        } else {
            mTime.setText("");
        }

        if (!TextUtils.isEmpty(entity.getAddress())) {
            mAddr.setText(entity.getAddress());
        } else if (!TextUtils.isEmpty(entity.getAddress()) && !"unknow_address".equals(entity.getAddress())) {
            mAddr.setText(entity.getAddress());
        } else {
            mAddr.setText("");
        }
        if (mPictureSelector != null) {
            mSelectView.setSelected(mPictureSelector.isSelected(entity));
        }
        // The selected state is inverted: the view is selected when the entry is not a favorite,
        // matching the toggle in onStartClick.
        mUnFavoriteView.setSelected(!entity.isFavorite());
        // Trim is offered only for entries that are neither images nor GIFs; edit only for images
        // that are not SVG.
        boolean showCut = !entity.isImage() && !entity.isGif();
        mBottomBarLayout.findViewById(R.id.preview_cut).setVisibility(showCut ? View.VISIBLE : View.GONE);

        boolean showEdit = entity.isImage() && !MediaFileUtils.isSvgEntity(entity);
        mBottomBarLayout.findViewById(R.id.imagePager_edit).setVisibility(showEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns an empty ImageEntity for an empty list instead of null, so callers need no null
     * check. Otherwise it clamps the pager index into range, for example index 4 on a 3-item list
     * becomes 2, and stores it in mCurrentPosition.
     */
    private ImageEntity parseCurrentImageEntity() {
        if (mImageList == null || mImageList.isEmpty()) {
            return new ImageEntity();
        }
        mCurrentPosition = mViewPager.getCurrentItem();
        if (mCurrentPosition < 0) {
            mCurrentPosition = 0;
        } else if (mCurrentPosition >= mImageList.size()) {
            mCurrentPosition = mImageList.size() - 1;
        }
        return mImageList.get(mCurrentPosition);
    }

    /**
     * Opens the player only outside any slideshow, with the auto-play setting on, for a non-image
     * entry, and when the play state is not 2. The adapter's video entries become the playlist,
     * starting at the shown one. Any exception, such as an index of -1, is logged and swallowed.
     */
    private void playVideo() {
        try {
            ImageEntity entity = mImageList.get(mCurrentPosition);
            if (!isPlaySlide && !mSlideHelper.isRunning() && isAutoPlay) {
                if (!entity.isImage() && (PlaybackController.getInstance().getPlayState().getState() != 2)) {
                    PlaybackController.getInstance().setPlayList(mAdapter.getVideoEntities(), entity, 0);
                    VideoPlayActivity.open(this, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a slideshow is requested or keep-screen-on is set, the screen is held on and the system
     * screen-off timeout is read into screenOffTimeout; if the setting is missing, the default 15
     * stays.
     */
    private void setScreenKeepState() {
        if (isPlaySlide || SettingsManager.getInstance().isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The shown entry is saved before finishing so the return shared-element transition can find
     * it.
     */
    @Override
    public void finish() {
        SharedElementHelper.saveEntity(parseCurrentImageEntity());
        super.finish();
    }

    /**
     * Bars are hidden only while this window has focus, so a tap does not hide them while a popup
     * or dialog holds focus.
     */
    public void changeViewShowHide() {
        if (mActionBarLayout.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                hideView();
            }
        } else {
            showView();
        }
    }

    /**
     * The bottom bar is shown only outside selection mode; the info overlay and full-screen mode
     * are turned off while the bars are visible.
     */
    private void showView() {
        if (mPictureSelector == null) {
            mBottomBarLayout.setVisibility(View.VISIBLE);
        }
        mActionBarLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);
        exitFullScreen();
    }

    private void hideView() {
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.VISIBLE);
        setFullScreen();
    }

    /**
     * Starts the slideshow from the shown entry with the screen held on, hides every bar, and
     * cancels any pending idle start.
     */
    private void startSlide() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSlideHelper.start(mImageList, parseCurrentImageEntity());
        mSlideHelper.setPlayEnabled(true);
        mActionBarLayout.setVisibility(View.GONE);
        mBottomBarLayout.setVisibility(View.GONE);
        mInfoLayout.setVisibility(View.GONE);
        mHandler.removeCallbacks(slideRunnable);
    }

    /**
     * Runs only outside selection mode and with keep-screen-on set. Any pending post is removed
     * first, so repeated touches restart the countdown instead of stacking runnables.
     */
    private void startSlideRunnable() {
        if (mPictureSelector == null) {
            if (SettingsManager.getInstance().isKeepScreenOn()) {
                mHandler.removeCallbacks(slideRunnable);
                long delayTime = GalleryConfig.slideTime * 1000;
                // The delay is slideTime seconds converted to milliseconds, capped at
                // screenOffTimeout.
                if (delayTime > screenOffTimeout)
                    delayTime = screenOffTimeout;
                mHandler.postDelayed(slideRunnable, delayTime);
            }
        }
    }


    /**
     * Starts a slideshow only if none has been auto-started yet, then sets the flag that blocks
     * further auto-starts.
     */
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!hasAutoSlide) {
                startSlide();
                hasAutoSlide = true;
            }
        }
    };

    /**
     * Quick repeated taps are dropped. An empty list shows an error and closes the screen, and a
     * pager index past the list end shows an error and does nothing; other taps are routed by view
     * id.
     */
    public void onStartClick(View v) {
        if (ProgressDrawables.isFastClick()) {
            return;
        }
        if (mImageList.isEmpty()) {
            ToastUtil.show(this, R.string.data_error);
            finish();
            return;
        }
        if (mViewPager.getCurrentItem() >= mImageList.size()) {
            ToastUtil.show(this, R.string.data_error);
            return;
        }
        int index = v.getId();
        if (index == R.id.imagePager_back) {
            onBackPressed();
        } else if (index == R.id.detail_btn) {
            DetailActivity.openDetailActivity(PhotoPreviewActivity.this, Collections.singletonList(parseCurrentImageEntity()));
        } else if (index == R.id.imagePager_collection) {
            // The toggle shows the entry's old favorite state, which under the inverted rule means
            // the new state is not a favorite. The stored change then runs asynchronously with the
            // flipped value.
            CollectAnimator.getInstance().play(v.findViewById(R.id.imagePager_collection_icon));
            ImageEntity imageEntity = parseCurrentImageEntity();
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(imageEntity);
            mUnFavoriteView.setSelected(imageEntity.isFavorite());
            ImageOperations.applyCollectionAsync(this, list, !imageEntity.isFavorite());
        } else if (index == R.id.imagePager_more) {
            new MainPopupMenu(this, this).show(v);
        } else if (index == R.id.preview_cut) {
            ImageOperations.editVideo(this, parseCurrentImageEntity());
        } else if (index == R.id.imagePager_edit) {
            ImageOperations.editImage(this, parseCurrentImageEntity());
        } else if (index == R.id.imagePager_share) {
            ShareActivity.shareInPreview(this, mImageList, null, parseCurrentImageEntity());
        } else if (index == R.id.imagePager_delete) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            ImageOperations.showDeleteDialog(this, list, null);
        } else if (index == R.id.select_image) {
            // The selector receives the new state, taken as the opposite of the current check,
            // before the check itself is flipped.
            if (mPictureSelector != null) {
                mPictureSelector.setSelected(parseCurrentImageEntity(), !mSelectView.isSelected());
            }
            mSelectView.setSelected(!mSelectView.isSelected());
        }
    }

    /**
     * Because && binds tighter than ||, the album refreshes for requests 2 or 3 with RESULT_OK,
     * for request 1 with any result, and for request 4 with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 3 || requestCode == 2)
                && resultCode == Activity.RESULT_OK
                || requestCode == 1
                || requestCode == 4 && resultCode == RESULT_OK) {
            AlbumManager.getInstance().refresh();
        } else if (requestCode == OPEN_GALLERY) {
            mTime.setVisibility(SettingsManager.getInstance().isShowDate() ? View.VISIBLE : View.GONE);
            mAddr.setVisibility(SettingsManager.getInstance().isShowAddress() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * While a slideshow runs, Back stops it and keeps the screen open; otherwise the usual back
     * handling applies.
     */
    @Override
    public void onBackPressed() {
        if (mSlideHelper != null && mSlideHelper.isRunning()) {
            stopSlide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A running slideshow is refreshed so it lays out again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSlideHelper != null && mSlideHelper.isRunning()) {
            mSlideHelper.refresh();
        }
    }

    /**
     * Type 3 only redraws the pages. Types 8 and 10, type 4 with a group, and type 1 for group id
     * 2 remove an entry. Type 1 otherwise reloads the list while the page is in the background.
     * Type 5 inserts an entry when there is no group.
     */
    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        int type = event.type;
        if (type == 3) {
            mAdapter.notifyDataSetChanged();
        }
        if (type == 8
                || type == 10
                || (type == 4 && mGroupEntity != null)
                || ((type == 1) && mGroupEntity != null && mGroupEntity.getId() == 2)) {
            // For type 4 in groups 2, 3, 6 and 8, nothing is removed, but the empty check and
            // refresh below still run.
            if (!(type == 4
                    && (mGroupEntity.getId() == 2 || mGroupEntity.getId() == 6
                    || mGroupEntity.getId() == 3 || mGroupEntity.getId() == 8))) {
                // Removes the event's entry by equality, or the page currently shown when the
                // event carries none.
                ImageEntity entity = event.getEntity();
                if (entity != null) {
                    mImageList.remove(entity);
                } else {
                    mImageList.remove(mViewPager.getCurrentItem());
                }
            }
            // When the list empties, the screen closes; with no group, a GalleryRefreshEvent is
            // posted first.
            if (mImageList.size() == 0) {
                if (mGroupEntity == null) {
                    EventBus.getDefault().post(new GalleryRefreshEvent());
                }
                AndroidUtil.end(this);
                return;
            }
            if (mCurrentPosition > 0) {
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        } else if (type == 1 && !isResume) {
            // reload the list in the background while the page is not in front
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The database query runs on the background executor, and the list is swapped
                    // only on the UI thread, because the adapter reads the same list.
                    List<ImageEntity> images = mGroupEntity == null ? ImageDatabaseManager.getInstance().getAllImages()
                            : ImageDatabaseManager.getInstance().getGroupImages(mGroupEntity, GalleryConfig.mediaType);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageList.clear();
                            mImageList.addAll(images);
                            mAdapter.notifyDataSetChanged();
                            changePageShowInfo();
                            if (mCurrentPosition > 0) {
                                mViewPager.setCurrentItem(mCurrentPosition, false);
                            }
                        }
                    });
                }
            });
        }
        ImageEntity entity = event.getEntity();
        // Type 5 with no group inserts at the current index, clamped to 0..size, then advances the
        // index so the same entry stays on screen: with index 2, the new item takes slot 2 and the
        // old one moves to 3.
        if (type == 5 && mGroupEntity == null && entity != null) {
            if (mCurrentPosition < 0) {
                mCurrentPosition = 0;
            }
            if (mCurrentPosition > mImageList.size()) {
                mCurrentPosition = mImageList.size();
            }
            mImageList.add(mCurrentPosition, entity);
            mCurrentPosition++;
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
    }

    /**
     * The shown entry is remembered before removeAll so its new index can be found. If it was
     * deleted, indexOf returns -1 and the old index is kept. For [A,B,C,D] showing C with A and B
     * deleted, C's new index is 0. changePageShowInfo then re-reads the index from the pager.
     */
    @Subscribe
    public void onDataDelete(DataDeleteEvent event) {
        List<ImageEntity> list = event.getEntities();
        if (mImageList != null && !ListUtil.isEmpty(mImageList)) {
            ImageEntity entity = mImageList.get(mCurrentPosition);
            mImageList.removeAll(list);
            if (mImageList.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            int newPosition = mImageList.indexOf(entity);
            if (newPosition >= 0) {
                mCurrentPosition = newPosition;
            }
            mAdapter.notifyDataSetChanged();
            changePageShowInfo();
        }
    }

    /**
     * Works on a copy, adding every new entry when there is no group and, for a group, only
     * entries with its bucket id, then sorts newest first. The list and pager are updated when
     * needInsertNewImage is set, or when it is not but there is a group and the event has entries.
     */
    @Subscribe
    public void onDataInsert(DataInsertEvent dataInsertEvent) {
        if (!ListUtil.isEmpty(mImageList)) {
            ArrayList<ImageEntity> list = new ArrayList<>(mImageList);
            if (mGroupEntity == null) {
                list.addAll(dataInsertEvent.getEntities());
            } else {
                for (ImageEntity entity : dataInsertEvent.getEntities()) {
                    if (mGroupEntity.getBucketId() == entity.getBucketId()) {
                        list.add(entity);
                    }
                }
            }
            Collections.sort(list, new Comparator<ImageEntity>() {
                @Override
                public int compare(ImageEntity o1, ImageEntity o2) {
                    // The comparator returns only the sign of the long difference, because a
                    // difference such as 5,000,000,000 would not fit in an int return value.
                    long dt = o2.getDateTaken() - o1.getDateTaken();
                    if (dt > 0)
                        return 1;
                    if (dt < 0)
                        return -1;
                    return 0;
                }
            });
            // The shown entry is taken before the list changes so the pager can return to it after
            // the sort.
            ImageEntity entity = mImageList.get(mCurrentPosition);
            if (needInsertNewImage) {
                // The index of the old current entity is taken after the list is replaced, so
                // setCurrentItem uses the entity's place in the new sorted list.
                mImageList.clear();
                mImageList.addAll(list);
                mCurrentPosition = mImageList.indexOf(entity);
                mAdapter.notifyDataSetChanged();
                mViewPager.setCurrentItem(mCurrentPosition, false);
            }
            if (!needInsertNewImage && dataInsertEvent.getEntities().size() > 0 && mGroupEntity != null) {
                if (mImageList != null) {
                    mImageList.clear();
                    mImageList.addAll(list);
                    mCurrentPosition = mImageList.indexOf(entity);
                    mAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(mCurrentPosition, false);
                }
            }
        }
    }

    /**
     * The pending idle slideshow is cancelled so it cannot fire after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(slideRunnable);
        super.onDestroy();
    }

    /**
     * Menu items are told apart by their string resource ids. Copy and move both open
     * MoveToAlbumActivity and differ only by the boolean flag. Rotate opens a submenu filled by
     * getFirstSubPopupItem, whose choices rotate by 270, 90 or 180 degrees.
     */
    @Override
    public void onMenuItemClick(PopupItem item, View v) {
        if (item.getId() == R.string.copy_to) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            MoveToAlbumActivity.openMoveActivity(this, list, true);
        } else if (item.getId() == R.string.move_to) {
            moveTo();
        } else if (item.getId() == R.string.play_slide_show) {
            startSlide();
        } else if (item.getId() == R.string.main_rotate) {
            new FirstSubPopupMenu(this, this).show(v);
        } else if (item.getId() == R.string.rotate_left) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 270);
        } else if (item.getId() == R.string.rotate_right) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 90);
        } else if (item.getId() == R.string.rotate_180) {
            ImageOperations.rotateImage(parseCurrentImageEntity(), 180);
        } else if (item.getId() == R.string.main_rename) {
            renameDialog();
        } else if (item.getId() == R.string.set_up_photos) {
            ImageOperations.setAsWallpaper(this, parseCurrentImageEntity());
        } else if (item.getId() == R.string.print) {
            ImageOperations.createShortcut(this, parseCurrentImageEntity());
        } else if (item.getId() == R.string.open_with) {
            ImageOperations.viewImage(this, parseCurrentImageEntity());
        } else if (item.getId() == R.string.remove_from_folder) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(parseCurrentImageEntity());
            if (TrashManager.getInstance().removeFromAlbum(list, "")) {
                ToastUtil.show(this, getString(R.string.remove_from_folder_finish, list.size()));
            }
        } else if (item.getId() == R.string.collage) {
            ArrayList<ImageEntity> images = new ArrayList<>();
            images.add(parseCurrentImageEntity());
            ImageOperations.showCollageDialog(this, images);
        }
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return PopupItems.getRotateItems();
    }

    /**
     * The entry is captured when the dialog is built, so the rename applies to it even if the
     * pager moves. Names that are empty after trimming show a toast and keep the dialog open. It
     * closes only when renameFile returns true, and the page info refreshes once the rename
     * completes.
     */
    private void renameDialog() {
        ImageEntity entity = parseCurrentImageEntity();
        EditTextDialog renameDialog = new EditTextDialog(this, new EditTextDialog.EditTextListener() {
            @Override
            public void onConfirm(Dialog dialog, String name) {
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtil.show(PhotoPreviewActivity.this, getString(R.string.rename_not_empty));
                } else {
                    if (ImageOperations.renameFile(PhotoPreviewActivity.this, entity, name, new ImageOperations.OperationCallback() {
                        @Override
                        public void onComplete(boolean success) {
                            changePageShowInfo();
                        }
                    })) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onInit(EditText editText) {
                // The field is prefilled with the current file name, fully selected on focus so
                // typing replaces it, and the keyboard is opened.
                editText.setText(StorageUtils.getFileName(entity.getPath()));
                editText.setHint(entity.isImage() ? R.string.new_picture_name : R.string.new_video_name);
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, PhotoPreviewActivity.this);
            }
        });

        // Any exception from showing the dialog is logged and swallowed.
        try {
            renameDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveTo() {
        ImageEntity selectEntity = parseCurrentImageEntity();
        List<ImageEntity> selectEntities = new ArrayList<>(1);
        selectEntities.add(selectEntity);
        MoveToAlbumActivity.openMoveActivity(this, selectEntities, false);
    }

    /**
     * The menu is rebuilt on every request for the shown entry, so its items follow that entry's
     * type.
     */
    @Override
    public List<PopupItem> getMainPopupItem() {
        ArrayList<PopupItem> list = new ArrayList<>();
        ImageMenuBuilder.fillMenuItems(list, parseCurrentImageEntity());
        return list;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        changeStateBar();
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    /**
     * Rotates the entry shown when the event arrives, using the event's angle.
     */
    @Subscribe
    public void onRotateImage(RotateImageEvent event) {
        ImageOperations.rotateImage(parseCurrentImageEntity(), event.degrees);
    }

    /**
     * Regaining focus with no slideshow running restarts the idle countdown. Losing focus cancels
     * it, so a dialog or another activity in front cannot set off the slideshow.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (mSlideHelper != null && !mSlideHelper.isRunning()) {
                startSlideRunnable();
            }
        } else {
            mHandler.removeCallbacks(slideRunnable);
        }
    }

    /**
     * Every touch restarts the idle countdown. An exception thrown while dispatching is swallowed
     * and the event is reported as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        startSlideRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The pager jumps to the entry the slideshow was showing before it stops, so the user stays on
     * the last shown photo. The stop and the return of the bars wait 300 ms, and hasAutoSlide is
     * set so the idle slideshow does not start again.
     */
    public void stopSlide() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCurrentPosition = mImageList.indexOf(mSlideHelper.getCurrentEntity());
        mViewPager.setCurrentItem(mCurrentPosition, false);
        mViewPager.postDelayed(() -> {
            mSlideHelper.stop();
            showView();
        }, 300);
        hasAutoSlide = true;
    }

    /**
     * Null or empty image lists are ignored. With ascending sort, new images are appended and the
     * index is unchanged. Otherwise they are prepended and the index moves by their count so the
     * same entry stays shown: index 4 with 3 new images becomes 7.
     */
    @Subscribe
    public void onSearchInsert(ImageListEvent event) {
        if (mImageList == null) {
            return;
        }
        if (event.getImages() == null || event.getImages().isEmpty())
            return;
        if (GalleryConfig.sortAscending) {
            mImageList.addAll(event.getImages());
        } else {
            mImageList.addAll(0, event.getImages());
            mCurrentPosition = mCurrentPosition + event.getImages().size();
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(mCurrentPosition, false);
    }
}
