/*
 * Shows videos in either a timeline or a folder layout, with exactly one page item attached to the
 * main container at a time. replaceItemView detaches the old item and attaches the new one. The
 * mode comes from SettingsManager at start and is saved whenever the user changes it. The popup
 * menu takes most of its content from the current item, and menu clicks the activity does not
 * handle are passed on to that item. The title bar switches between the normal view and an
 * operation view that the current item supplies.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.BaseCustomPagerItem;
import com.prisario.gallery.module.home.VideoFolderPageItem;
import com.prisario.gallery.module.home.VideoTimelinePageItem;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;

import app.camera.common.AdManager;
import app.database.AlbumManager;
import event.ResumeEvent;
import bus.EventBus;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import popup.ListPopupMenu;
import popup.MainPopup;
import popup.PopupItem;
import popup.PopupItems;
import popup.SubPopupMenu;

public class VideoAlbumActivity extends BaseGalleryActivity implements View.OnClickListener, ListPopupMenu.OnMenuItemClickListener {


    /**
     * Null until replaceItemView first runs in bindView, which is why the popup getters,
     * scrollToItem and the back handling check it.
     */
    private BaseCustomPagerItem mCurrentPagerItem;

    private ViewGroup mMainContainer;
    private ViewFlipper mTitleViewFlipper;
    private ViewGroup mOperationView;
    private TextView mPicCount;

    public static void openVideoAlbum(final Activity activity) {
        AdManager.showFeatureAd(activity, true, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.start(activity, VideoAlbumActivity.class);
            }
        });
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.photo_name)).setText(R.string.video);
        mPicCount = (TextView) findViewById(R.id.pic_count);
        ((ImageView) findViewById(R.id.image_main_iv_function_pup)).setOnClickListener(this);
        mOperationView = mTitleViewFlipper.findViewById(R.id.main_operation);
        mMainContainer = (ViewGroup) findViewById(R.id.main_container);
        // The saved timeline flag decides which page item is shown first.
        replaceItemView(SettingsManager.getInstance().isTimelineMode());
    }


    public void changeTitleCount(int currentCount) {
        // The null check covers calls made before bindView has found the count view.
        if (mPicCount != null) {
            mPicCount.setText(getString(R.string.brackets_format, currentCount));
        }
    }

    public void changeTitleView(boolean operationMode) {
        // In operation mode the current item's title view replaces whatever was in the operation
        // container, and flipper child 1 is shown.
        if (operationMode) {
            View view = mCurrentPagerItem.getOperationTitleView();
            mOperationView.removeAllViews();
            mOperationView.addView(view);
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        // The first sub-menu is always the fixed folder items, while the other levels come from
        // the current item and are null when there is none.
        return PopupItems.getFolderItems();
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return mCurrentPagerItem == null ? null : mCurrentPagerItem.getSecondSubPopupItem();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return mCurrentPagerItem == null ? null : mCurrentPagerItem.getThirdSubPopupItem();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        return mCurrentPagerItem == null ? null : mCurrentPagerItem.getTopMorePopupItem();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        return mCurrentPagerItem == null ? null : mCurrentPagerItem.getMainPopupItem();
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 refreshes AlbumManager whatever the result; codes 6 and 8 pass back to
        // the current item only with RESULT_OK.
        if (requestCode == 1) {
            AlbumManager.getInstance().refresh();
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6 || requestCode == 8) {
                if (mCurrentPagerItem != null) {
                    mCurrentPagerItem.onBackPressed();
                }
            }
        }
    }

    @Override
    public void scrollToItem(ImageEntity image) {
        if (mCurrentPagerItem != null) {
            // The index returned by the current item is kept in the inherited mScrollIndex.
            mScrollIndex = mCurrentPagerItem.scrollToItem(image);
        }
    }

    @Override
    public void onBackPressed() {
        // The current item gets the first chance to consume back; otherwise, if this is the only
        // activity left, the package's launch intent is started before finishing, and any
        // exception from that is printed so finishing still goes ahead.
        if (mCurrentPagerItem == null || !mCurrentPagerItem.onBackPressed()) {
            if (AppContext.getInstance().getActivityCount() <= 1) {
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // The toolbar back button goes through onBackPressed, so the current item can consume
            // it first.
            onBackPressed();
        } else if (id == R.id.image_main_iv_function_pup) {
            new MainPopup(this, this).show(v);
        }
    }

    @Override
    protected void onDestroy() {
        if (mCurrentPagerItem != null) {
            mCurrentPagerItem.detachFromParent();
        }
        super.onDestroy();
    }

    @Override
    public void onMenuItemClick(PopupItem item, View v) {
        if (item.getId() == R.string.view_as) {
            new SubPopupMenu(this, 1, this).show(v);
        } else if (item.getId() == R.string.folder) {
            // The mode is saved before swapping, so the next bindView restores the same layout.
            SettingsManager.getInstance().setTimeline(false);
            replaceItemView(false);
        } else if (item.getId() == R.string.timeline) {
            SettingsManager.getInstance().setTimeline(true);
            replaceItemView(true);
        } else if (item.getId() == R.string.sort_by) {
            new SubPopupMenu(this, 2, this).show(v);
        } else if (item.getId() == R.string.display_columns) {
            new SubPopupMenu(this, 3, this).show(v);
        } else if (item.getId() == R.string.create_video) {
            ImageOperations.openSlideshowApp(this);
        } else if (item.getId() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else {
            // Menu items the activity does not match are passed to the current item.
            if (mCurrentPagerItem != null) {
                mCurrentPagerItem.onMenuItemClick(item, v);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A ResumeEvent is posted on every resume.
        EventBus.getDefault().post(ResumeEvent.create());
    }

    public void replaceItemView(boolean timeline) {
        // The old item is detached before the new one is created, so the container never holds two
        // page items.
        if (mCurrentPagerItem != null) {
            mCurrentPagerItem.detachFromParent();
        }
        mCurrentPagerItem = timeline ? new VideoTimelinePageItem(this) : new VideoFolderPageItem(this);
        mCurrentPagerItem.attachToParent(mMainContainer);
    }
}
