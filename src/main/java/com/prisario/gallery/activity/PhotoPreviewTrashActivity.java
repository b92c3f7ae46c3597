/*
 * Full-screen pager over a list of entities passed in through KeyValueStore instead of the intent.
 * It has two modes: plain preview, with restore and permanent-delete actions in a popup, and
 * selection mode when a PictureSelector is passed, where a select toggle replaces the menu and the
 * bar never auto-hides. The static openers store the list and selector under fixed keys and put
 * the start entity as a parcelable extra; initData reads them back during bindView, finds the
 * start index and installs the adapter. Whether mPictureSelector is null is the mode flag that
 * showView, hideView, onStartClick and changePageShowInfo all check.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.adapter.PhotoPreviewAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.util.TimeUtils;
import com.lb.library.AndroidUtil;
import com.lb.library.KeyValueStore;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;

import app.album.PictureSelector;

import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;

import photo.camera.beauty.makeup.camera.R;

import popup.ListPopupMenu;
import popup.MainPopup;
import popup.PopupItem;

import ui.StatusBarHelper;

import skin.Theme;

import bus.Subscribe;

public class PhotoPreviewTrashActivity extends BaseGalleryActivity implements ListPopupMenu.OnMenuItemClickListener {
    /**
     * These keys are shared by the static openers and initData; each open overwrites the values
     * stored by the previous one.
     */
    private static final String DATA = "preview_data";
    private static final String POSITION_IMAGE = "preview_position";
    private static final String PICTURE_SELECTOR = "picture_selector";

    /**
     * Replaced wholesale in initData by the stored list. openPreviewActivity stores a copy, while
     * openSelectActivity stores the list it was given.
     */
    private ArrayList<ImageEntity> mImageList = new ArrayList<>();
    private ViewPager2 mViewPager;
    private PhotoPreviewAdapter mAdapter;
    private int mCurrentPosition;
    private ViewGroup mActionBarLayout;
    private ViewGroup mInfoLayout;
    private TextView mTime;
    private TextView mAddr;
    private ImageView mSelectView;
    private PictureSelector mPictureSelector;

    /**
     * Only acts while the bar is visible; in selection mode hideView itself does nothing.
     */
    private final Runnable hideViewRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBarLayout.getVisibility() == View.VISIBLE) {
                hideView();
            }
        }
    };

    private void changePageShowInfo() {
        if (mImageList.size() == 0 || mCurrentPosition <= -1) {
            return;
        }
        ImageEntity imageEntity = parseCurrentImageEntity();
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
        // In selection mode, the check mark follows the selector's state for each page as it comes
        // into view.
        if (mPictureSelector != null) mSelectView.setSelected(mPictureSelector.isSelected(imageEntity));
    }

    /**
     * No-op in selection mode, so the bar keeps the visibility that initData gave it.
     */
    private void hideView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            setFullScreen();
        }
    }

    /**
     * Ends the activity when nothing was stored under DATA.
     */
    private void initData() {
        mImageList = (ArrayList<ImageEntity>) KeyValueStore.get(DATA, false);
        if (mImageList == null) {
            AndroidUtil.end(this);
            return;
        }
        mPictureSelector = (PictureSelector) KeyValueStore.get(PICTURE_SELECTOR, false);
        ImageEntity file = getIntent().getParcelableExtra(POSITION_IMAGE);
        // With no start entity, slideReverse picks the last index and otherwise 0; with one,
        // indexOf matches by equals. For 5 entries, no start entity and slideReverse set, the
        // index is 4.
        mCurrentPosition = GalleryConfig.slideReverse && file == null ? mImageList.size() - 1 : (file != null ? mImageList.indexOf(file) : 0);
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

        // Selection mode shows the bar permanently, hides the detail button and shows the select
        // toggle. Preview mode goes through showView, which starts the auto-hide.
        if (mPictureSelector != null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.detail_btn).setVisibility(View.GONE);
            mSelectView.setVisibility(View.VISIBLE);
        } else {
            showView();
        }
        changePageShowInfo();
    }

    /**
     * Clears any earlier selector so that initData enters preview mode. position must be a valid
     * index, because list.get(position) is read for the extra.
     */
    public static void openPreviewActivity(BaseGalleryActivity activity, List<ImageEntity> list, int position) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        KeyValueStore.put(DATA, new ArrayList<>(list));
        KeyValueStore.put(PICTURE_SELECTOR, null);
        intent.putExtra(POSITION_IMAGE, list.get(position));
        activity.startActivity(intent);
    }

    /**
     * The selector stored here receives the toggles made in onStartClick.
     */
    public static void openSelectActivity(Context context, List<ImageEntity> list, PictureSelector pictureSelector, int position) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        KeyValueStore.put(DATA, list);
        KeyValueStore.put(PICTURE_SELECTOR, pictureSelector);
        intent.putExtra(POSITION_IMAGE, list.get(position));
        context.startActivity(intent);
    }

    /**
     * Unlike parseCurrentImageEntity in PhotoPreviewIntentActivity, this does not write
     * mCurrentPosition. It falls back to index 0 when the pager is null, its item is negative or
     * past the end.
     */
    private ImageEntity parseCurrentImageEntity() {
        int index = mViewPager != null && mViewPager.getCurrentItem() >= 0 ? mViewPager.getCurrentItem() : 0;
        return index < mImageList.size() ? mImageList.get(index) : mImageList.get(0);
    }

    private void showView() {
        if (mPictureSelector == null) {
            mActionBarLayout.setVisibility(View.VISIBLE);
            mInfoLayout.setVisibility(View.GONE);
            startHideViewRunnable();
            exitFullScreen();
        }
    }

    private void startHideViewRunnable() {
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        mActionBarLayout.postDelayed(hideViewRunnable, 5000);
    }

    /**
     * The bottom bar is hidden entirely and the detail button is turned into the menu icon.
     * initData runs last because it uses the pager, the bar and the text views.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        ScreenUtil.adjustWindow(this);
        StatusBarUtil.setLightStatusBar(this, false);
        StatusBarHelper.setTranslucent(this, true);
        changeNavigationBarColor(getResources().getColor(R.color.preview_bottom_color), false);
        mViewPager = (ViewPager2) findViewById(R.id.preview_view_pager);
        mActionBarLayout = (ViewGroup) findViewById(R.id.actionbar_layout);
        findViewById(R.id.bottombar_layout).setVisibility(View.GONE);
        findViewById(R.id.imagePager_collection).setVisibility(View.GONE);
        mInfoLayout = (ViewGroup) findViewById(R.id.preview_info);
        mSelectView = (ImageView) findViewById(R.id.select_image);
        mTime = (TextView) findViewById(R.id.preview_time);
        if (SettingsManager.getInstance().isShowDate()) mTime.setVisibility(View.VISIBLE);
        mAddr = (TextView) findViewById(R.id.preview_addr);
        if (SettingsManager.getInstance().isShowAddress()) mAddr.setVisibility(View.VISIBLE);
        findViewById(R.id.imagePager_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.imagePager_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        findViewById(R.id.app_wall_layout).setVisibility(View.GONE);
        ImageView moreButton = (ImageView) findViewById(R.id.detail_btn);
        moreButton.setImageResource(R.drawable.vector_preview_menu);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });
        initData();

    }

    /**
     * While the window lacks focus, for example behind a dialog, a visible bar stays shown.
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
     * Every touch restarts the hide timer, and exceptions from dispatch are swallowed with the
     * touch reported as not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        startHideViewRunnable();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.create(R.string.main_restore));
        list.add(PopupItem.create(R.string.permanently_delete));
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

    /**
     * Types 8 and 10 are handled alike.
     */
    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        int eventType = event.type;
        if (eventType == 8 || eventType == 10) {
            // The current image left the trash
            mImageList.remove(mViewPager.getCurrentItem());
            mCurrentPosition--;
            if (mImageList.isEmpty()) {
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
        mActionBarLayout.removeCallbacks(hideViewRunnable);
        super.onDestroy();
    }

    /**
     * Both actions get a one-element list holding the current page's entity.
     */
    @Override
    public void onMenuItemClick(PopupItem mainItem, View subAnchor) {
        List<ImageEntity> list = new ArrayList<>(1);
        list.add(parseCurrentImageEntity());
        if (mainItem.getId() == R.string.main_restore) {
            ImageOperations.confirmRestore(this, list, null);
        } else if (mainItem.getId() == R.string.permanently_delete) {
            ImageOperations.showDeleteInfo(this, list, null);
        }
    }

    public void onStartClick(View v) {
        if (ProgressDrawables.isFastClick()) return;
        if (v.getId() == R.id.imagePager_back) {
            onBackPressed();
        } else if (v.getId() == R.id.detail_btn) {
            // The menu opens only in preview mode and only while the bar is visible.
            if (mPictureSelector == null && mActionBarLayout.getVisibility() == View.VISIBLE)
                new MainPopup(this, this).show(v);
        } else if (v.getId() == R.id.select_image) {
            // Sets the selector to the opposite of the toggle's current state, then flips the
            // toggle, so the two stay in step.
            if (mPictureSelector != null) mPictureSelector.setSelected(parseCurrentImageEntity(), !mSelectView.isSelected());
            mSelectView.setSelected(!mSelectView.isSelected());
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        changeStateBar();
    }

    /**
     * Losing focus cancels a pending hide and regaining it restarts the countdown; this pairs with
     * the focus check in changeViewShowHide.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) startHideViewRunnable();
        else mActionBarLayout.removeCallbacks(hideViewRunnable);
    }
}
