/*
 * Hosts a two-page home pager, with pictures at index 0 and albums at index 1, and restores the
 * page that was last shown from settings. Back presses, popup menu requests and most activity
 * results are routed to whichever page item is current. mCurrentPagerItem is the shared state:
 * initData sets it for page 0, and the page-change listener sets it for any page selected later.
 * On bind, this activity runs itself on a background executor to read the trash list, then purges
 * expired entries on the UI thread. The album page swaps between list and grid children when a
 * ViewAsEvent arrives on the app bus.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import bus.EventBus;

import bus.Subscribe;

import com.prisario.gallery.adapter.HomePagerAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumGridPageItem;
import com.prisario.gallery.module.home.AlbumListPageItem;
import com.prisario.gallery.module.home.BaseCustomPagerItem;
import com.prisario.gallery.module.home.ContentPageItem;
import com.prisario.gallery.module.home.HomePageItem;
import com.prisario.gallery.module.home.PicturePageItem;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import app.database.AlbumManager;

import event.ResumeEvent;
import event.SortEvent;
import event.ViewAsEvent;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;
import popup.ListPopupMenu;
import popup.MainPopup;
import popup.PopupItem;
import skin.Theme;
import skin.ThemeManager;
import trash.TrashManager;

/**
 * Implements Runnable so bindView can hand this activity itself to the background executor for the
 * trash load.
 */
public class MainActivity extends BaseGalleryActivity implements View.OnClickListener, Runnable, ListPopupMenu.OnMenuItemClickListener {

    /**
     * Intent action that makes onNewIntent jump the pager to index 2 without animation.
     */
    public static final String ACTION_OPEN_PRIVACY = "open_privacy";
    private ViewFlipper mTitleViewFlipper;
    private ViewGroup mOperationView;
    private PagerSlidingTabStrip mMainTabTitle;
    private MyViewPager mMainViewPager;
    private List<HomePageItem> views;
    /**
     * Page index read from settings before layout and written back each time a page is selected.
     */
    private int mLastIndex;
    /**
     * Page that receives back presses, menu clicks and popup item requests.
     */
    private BaseCustomPagerItem mCurrentPagerItem;
    private MainPopup mMainTitleMenu;
    /**
     * Reported by pages through changeAllImageCount; the collage menu item refuses to open while
     * it is below 1.
     */
    private int mAllImageCount;
    /**
     * One-shot flag set by startShortcutRequest; the next onResume clears it and ends select mode
     * on the current page.
     */
    private boolean isShortcutResume;
    /**
     * Last select state shown in the title, so changeTitleView swaps title views only when the
     * state actually changes.
     */
    private boolean isSelect;

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Read before the content view is set so that initData, called from bindView, can restore
        // this page.
        mLastIndex = SettingsManager.getInstance().getLastPageIndex();
        return super.interceptBeforeSetContentView(savedInstanceState);
    }


    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_main;
    }


    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mOperationView = mTitleViewFlipper.findViewById(R.id.main_operation);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.image_main_iv_function_pup).setOnClickListener(this);
        findViewById(R.id.appwall).setVisibility(View.VISIBLE);
        mMainTabTitle = findViewById(R.id.main_tab_title);
        mMainViewPager = findViewById(R.id.main_viewpager);
        initData();
        BackgroundExecutor.getExecutor().execute(this);
        // Applies the current theme's colors to the tab strip as soon as it is bound.
        onThemeChanged(ThemeManager.getInstance().getTheme());
    }

    private void initData() {
        // Cached in the static GalleryConfig before any page item is constructed.
        GalleryConfig.displaySetting = SettingsManager.getInstance().getDisplaySetting();
        views = new ArrayList<>();
        PicturePageItem picturePageItem = new PicturePageItem(this);
        ContentPageItem contentPageItem = new ContentPageItem(this);
        // The album page wraps a child item chosen from the saved view-as-list flag;
        // onViewAsChange and replaceAlbumItem swap it later.
        contentPageItem.replaceChildPageItem(SettingsManager.getInstance().isViewAsList() ? new AlbumListPageItem(this) : new AlbumGridPageItem(this));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));
        // The order must match titles, and replaceAlbumItem relies on the album page being at
        // index 1.
        views.add(picturePageItem);
        views.add(contentPageItem);
        HomePagerAdapter adapter = new HomePagerAdapter(views, titles);
        // With only two pages, a limit of 2 keeps both page views alive while swiping.
        mMainViewPager.setOffscreenPageLimit(2);
        mMainViewPager.setAdapter(adapter);
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mLastIndex = position;
                SettingsManager.getInstance().setLastPageIndex(mLastIndex);
                // Cast assumes every entry in views is a BaseCustomPagerItem.
                mCurrentPagerItem = (BaseCustomPagerItem) views.get(position);
                // The soft keyboard is hidden on every page selection except index 2.
                if (position != 2) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mMainTabTitle.setViewPager(mMainViewPager);
        // For a saved index such as 1, selection is posted until the pager is laid out, and
        // onPageSelected then sets mCurrentPagerItem. For index 0 the pager already shows that
        // page, so no selection callback would fire and the item is set directly.
        if (mLastIndex != 0) {
            mMainViewPager.post(new Runnable() {

                @Override
                public void run() {
                    mMainViewPager.setCurrentItem(mLastIndex, false);
                }
            });
        } else {
            mCurrentPagerItem = (BaseCustomPagerItem) views.get(mLastIndex);
        }
    }


    /**
     * Swiping and the tab strip are disabled while selecting. Going from false to true puts the
     * current page's operation title view into mOperationView and shows flipper child 1. A
     * repeated true only reapplies the swipe and tab settings.
     */
    public void changeTitleView(boolean select) {
        mMainViewPager.setScrollble(!select);
        ProgressDrawables.setVisible(mMainTabTitle, !select);
        if (isSelect != select) {
            isSelect = select;
            if (isSelect) {
                View operationTitleView = ((BaseCustomPagerItem) views.get(mMainViewPager.getCurrentItem())).getOperationTitleView();
                mOperationView.removeAllViews();
                mOperationView.addView(operationTitleView);
                mTitleViewFlipper.setDisplayedChild(1);
            } else {
                mTitleViewFlipper.setDisplayedChild(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_main_iv_function_pup) {
            // A fresh popup is built on each click, with this activity as both the context and the
            // item provider.
            mMainTitleMenu = new MainPopup(this, MainActivity.this);
            mMainTitleMenu.show(v);
        } else if (id == R.id.back_btn) {
            // Calls the superclass directly, so the title back button skips the page-level
            // handling in this class's onBackPressed.
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onViewAsChange(ViewAsEvent event) {
        // A new child item is built per event, matching the setting as it stands now.
        replaceAlbumItem(SettingsManager.getInstance().isViewAsList() ? new AlbumListPageItem(this) : new AlbumGridPageItem(this));
    }

    public void replaceAlbumItem(BaseCustomPagerItem childItem) {
        ((ContentPageItem) views.get(1)).replaceChildPageItem(childItem);
    }

    @Override
    public void run() {
        // Runs on the background executor; only the purge is posted back to the UI thread.
        final List<ImageEntity> trashList = TrashManager.getInstance().getTrashList();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                loadTrashFinish(trashList);
            }
        });
    }

    private void loadTrashFinish(List<ImageEntity> trashs) {
        ImageOperations.purgeExpired(this, trashs);
    }

    public void changeAllImageCount(int allImageCount) {
        mAllImageCount = allImageCount;
    }

    public int getAllImageCount() {
        return mAllImageCount;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (action != null && action.equals(ACTION_OPEN_PRIVACY)) {
            mMainViewPager.setCurrentItem(2, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume broadcasts a ResumeEvent to bus subscribers.
        EventBus.getDefault().post(ResumeEvent.create());
        if (isShortcutResume) {
            isShortcutResume = false;
            mCurrentPagerItem.stopSelectModel();
        }
    }

    public void startShortcutRequest() {
        isShortcutResume = true;
    }

    @Override
    public void onBackPressed() {
        // The current page gets the first chance; if it consumes the press, the activity stays
        // open.
        if (mCurrentPagerItem != null && mCurrentPagerItem.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 3 first give the current page a back press, then refresh albums;
        // code 1 only refreshes. Codes 6, 7 and 8 with RESULT_OK give the page a back press and
        // return without refreshing. Any other code returns without refreshing, after the 2001
        // check below.
        if (requestCode != 3 && requestCode != 2) {
            if (requestCode != 1) {
                if (resultCode == RESULT_OK
                        && (requestCode == 6
                        || requestCode == 7
                        || requestCode == 8)) {
                    if (mCurrentPagerItem != null) {
                        mCurrentPagerItem.onBackPressed();
                    }
                    return;
                }
                // android 11 所有文件访问授权
                if (requestCode == 2001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                    // The sort is written to both the static config and the persisted settings
                    // before SortEvent is posted, so subscribers read the new values.
                    GalleryConfig.sortAscending = false;
                    GalleryConfig.sortType = 30;
                    SettingsManager.getInstance().setSortAscending(GalleryConfig.sortAscending);
                    SettingsManager.getInstance().setSortType(GalleryConfig.sortType);
                    EventBus.getDefault().post(SortEvent.create());
                }
                return;
            }
        } else {
            if (mCurrentPagerItem != null) {
                mCurrentPagerItem.onBackPressed();
            }
        }
        // 刷新album列表
        AlbumManager.getInstance().refresh();
    }

    @Override
    protected void onDestroy() {
        // Each page item is detached before the superclass tears the activity down.
        for (HomePageItem view : views) {
            view.detachFromParent();
        }
        super.onDestroy();
    }

    @Override
    public void onMenuItemClick(PopupItem item, View view) {
        if (item.getId() == R.string.search_photos) {
            AndroidUtil.start(this, SearchActivity.class);
        } else if (item.getId() == R.string.collage) {
            // A collage needs at least one image; the dialog opens with an empty selection.
            if (mAllImageCount < 1) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            ImageOperations.showCollageDialog(this, new ArrayList<ImageEntity>());
        } else if (item.getId() == R.string.create_video) {
            ImageOperations.openSlideshowApp(this);
        } else if (item.getId() == R.string.setting) {
            SettingActivity.openSetting(this);
        } else if (mCurrentPagerItem != null) {
            mCurrentPagerItem.onMenuItemClick(item, view);
        }
    }

    /**
     * These popup item getters each delegate to the current page item, so menu contents follow the
     * visible page.
     */
    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return mCurrentPagerItem.getFirstSubPopupItem();
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return mCurrentPagerItem.getSecondSubPopupItem();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return mCurrentPagerItem.getThirdSubPopupItem();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        return mCurrentPagerItem.getMainPopupItem();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        return mCurrentPagerItem.getTopMorePopupItem();
    }

    @Override
    public List<PopupItem> getTopSubPopupItem() {
        return mCurrentPagerItem.getTopSubPopupItem();
    }

    @Override
    public List<PopupItem> getFourthSubPopupItem() {
        // The fourth-sub request maps to the page's getForthSubPopupItem.
        return mCurrentPagerItem.getForthSubPopupItem();
    }

    @Override
    public void scrollToItem(ImageEntity defaultShowImageEntity) {
        if (mCurrentPagerItem != null) {
            int position = mCurrentPagerItem.scrollToItem(defaultShowImageEntity);
            // mScrollIndex is inherited and keeps the position that the page reports for the
            // image.
            mScrollIndex = position;
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // The tab text uses the theme's accent and secondary text colors, and the indicator uses
        // the accent color.
        mMainTabTitle.setTabTextColor(theme.getAccentColor(), theme.secondaryTextColor());
        mMainTabTitle.setIndicatorColor(theme.getAccentColor());
    }
}
