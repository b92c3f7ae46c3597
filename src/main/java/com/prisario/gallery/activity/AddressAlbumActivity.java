/*
 * Shows the albums grouped by address in a grid, loaded off the main thread. bindView wires the
 * views and adapter, then hands the activity itself, as a Runnable, to BackgroundExecutor. run
 * queries ImageDatabaseManager and posts onLoadEnded back to the UI thread, which fills the
 * adapter, count and refresh state. Album bus events repeat the same load. The adapter's selection
 * manager drives select mode through onSelectStateChanged and onSelectSizeChanged, and popup
 * clicks for both menus come back through onMenuItemClick.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.AddressAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import app.album.AlbumSelectionManager;
import app.camera.common.AdManager;
import app.database.AlbumManager;
import app.database.ImageDatabaseManager;

import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;

import photo.camera.beauty.makeup.camera.R;

import popup.ListPopupMenu;
import popup.MainPopup;
import popup.PopupItem;
import popup.TopMorePopupMenu;

import executor.BackgroundExecutor;
import bus.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implementing Runnable lets the same instance serve as the background load task for the first
 * load and for every event-driven reload.
 */
public class AddressAlbumActivity extends BaseGalleryActivity implements ListPopupMenu.OnMenuItemClickListener, View.OnClickListener, Runnable, AlbumSelectionManager.AlbumSelectListener {
    private ImageView mMainMorePop;
    private GalleryRecyclerView mRecyclerView;
    private AddressAdapter mAlbumAdapter;
    private AutoRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private ImageView mBack;
    private TextView mAlbumCount;
    /**
     * Child 0 is the normal title bar and child 1 is the selection title bar, as switched in
     * onSelectStateChanged.
     */
    private ViewFlipper mTitleViewFlipper;
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private ImageView mSelectMenu;

    public static void openAddress(Activity activity) {
        // The activity is started only from the callback passed to showFeatureAd, so the launch
        // waits until AdManager runs that callback.
        AdManager.showFeatureAd(activity, true, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.start(activity, AddressAlbumActivity.class);
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_album;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
        mBack = (ImageView) findViewById(R.id.back);
        ((TextView) findViewById(R.id.photo_name)).setText(getString(R.string.address));
        mAlbumCount = (TextView) findViewById(R.id.pic_count);
        mMainMorePop = (ImageView) findViewById(R.id.image_main_iv_function_pup);
        mSelectAll = (ColorImageView) findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectCount = (TextView) findViewById(R.id.select_count);
        // The delete button is hidden here, so the selection menu only offers the details entry.
        findViewById(R.id.select_delete).setVisibility(View.GONE);
        mSelectMenu = (ImageView) findViewById(R.id.select_menu);

        mRefreshLayout = (AutoRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);

        mRefreshLayout.bindWithRecyclerView(mRecyclerView);

        mRecyclerView.setHasFixedSize(false);
        // Adds 2dp of padding on each side, for example 6px at a density of 3, with item spacing
        // handled by the decoration.
        int space = DensityUtils.dp2px(this, 2f);
        mRecyclerView.setPadding(space, space, space, space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(4));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, getGridColumns()));
        mEmptyView = findViewById(R.id.empty_view);
        // The empty view is configured with a GroupEntity titled with the address string.
        ProgressDrawables.setupEmptyView(mEmptyView, new GroupEntity(6, getString(R.string.address)));
        mAlbumAdapter = new AddressAdapter(this);
        mAlbumAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAlbumAdapter);
        mAlbumAdapter.getSelectionManager().addListener(this);
        // Submitted last, after the adapter, empty view and count view exist, because onLoadEnded
        // uses all three.
        BackgroundExecutor.getExecutor().execute(this);
        initListener();
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectMenu.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
    }

    // More columns in landscape and on large screens
    private int getGridColumns() {
        // For example, a landscape tablet gets 3 columns, a landscape phone 2, a portrait tablet 2
        // and a portrait phone 1.
        if (ScreenUtil.isLandscape(this)) {
            return ScreenUtil.isTablet(this) ? 3 : 2;
        }
        return ScreenUtil.isTablet(this) ? 2 : 1;
    }

    @Override
    public void run() {
        // Runs on the executor thread, so the query result is handed to the UI thread before any
        // view is touched.
        final List<GroupEntity> albums = ImageDatabaseManager.getInstance().queryAddressAlbums();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(albums);
            }
        });
    }

    private void onLoadEnded(List<GroupEntity> images) {
        mAlbumAdapter.setData(images);
        mRecyclerView.setEmptyView(mEmptyView);
        // The count shows the number of album groups, not images, for example 5 albums formatted
        // through brackets_format.
        mAlbumCount.setText(getString(R.string.brackets_format, images.size()));
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        // In select mode, Back only leaves select mode and keeps the screen open.
        if (mAlbumAdapter.getSelectionManager().isSelectMode()) {
            mAlbumAdapter.exitSelectMode();
            return;
        }
        // Relaunch the app's main screen when this is the last open activity
        if (AppContext.getInstance().getActivityCount() <= 1) {
            // A failure to resolve or start the launch intent is printed and ignored, so the
            // activity still ends below.
            try {
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View view) {
        // Stays null unless a branch builds a menu, so that a single show call at the end anchors
        // any popup to the clicked view.
        ListPopupMenu popupMenu = null;
        int id = view.getId();
        if (id == R.id.image_main_iv_function_pup) {
            popupMenu = new MainPopup(this, this);
        } else if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.select_all) {
            // Passes the inverse of the button's current selected state, so each tap toggles
            // between selecting everything and clearing the selection.
            mAlbumAdapter.selectAll(!view.isSelected());
        } else if (id == R.id.select_menu) {
            // With nothing selected, a toast is shown instead of the menu, so the details action
            // is never reached with an empty selection.
            if (!mAlbumAdapter.getSelectionManager().getSelectedAlbums().isEmpty()) {
                popupMenu = new TopMorePopupMenu(this, this);
            } else {
                ToastUtil.show(this, R.string.selected_bucket);
            }
        }

        if (popupMenu != null) {
            popupMenu.show(view);
        }
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 triggers an AlbumManager refresh. Other results are ignored here.
        if (requestCode == 1) {
            AlbumManager.getInstance().refresh();
        }
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.select));
        items.add(PopupItem.create(R.string.play_slide_show));
        items.add(PopupItem.create(R.string.setting));
        return items;
    }

    @Override
    public void onMenuItemClick(PopupItem item, View view) {
        // Entering select mode needs at least one album. An empty list reuses the not_play_slide
        // toast.
        if (item.getId() == R.string.select) {
            if (mAlbumAdapter.getDataList().isEmpty()) {
                ToastUtil.show(this, R.string.not_play_slide);
            } else {
                mAlbumAdapter.enterSelectMode();
            }
        } else if (item.getId() == R.string.play_slide_show) {
            // The slideshow images are queried synchronously here, unlike the album list, and are
            // reversed in place when GalleryConfig.slideReverse is set.
            List<ImageEntity> images = ImageDatabaseManager.getInstance().getAddressImages();
            if (images.size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
            } else {
                if (GalleryConfig.slideReverse) {
                    Collections.reverse(images);
                }
                PhotoPreviewActivity.openSlideActivity(this, images, null);
            }
        } else if (item.getId() == R.string.setting) {
            SettingActivity.openSetting(this);
        }else if (item.getId() == R.string.main_exif) {
            // Exactly one album is selected here. The top menu opens only when the selection is
            // non-empty, and the menu button is disabled when more than one album is selected.
            DetailAlbumActivity.openDetailAlbumActivity(this, mAlbumAdapter.getSelectionManager().getSelectedAlbums().get(0), false);
        }
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.main_exif));
        return items;
    }

    @Override
    public void onSelectStateChanged(boolean selected) {
        // Entering and leaving select mode both reset the counter to 0, clear select-all and
        // re-enable the menu.
        mRefreshLayout.setSelectModel(selected);
        if (selected) {
            mTitleViewFlipper.setDisplayedChild(1);
        } else {
            mTitleViewFlipper.setDisplayedChild(0);
        }
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
        mSelectMenu.setAlpha(1.0F);
        mSelectMenu.setEnabled(true);
    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
        mSelectCount.setText(getString(R.string.selected_count, selectSize));
        // Select-all shows as checked only when every selectable album is selected, for example 4
        // of 4.
        boolean selectAll = (selectSize == mAlbumAdapter.getSelectableCount());
        mSelectAll.setSelected(selectAll);
        // Selecting two or more albums dims the menu to 30% and disables it, because the details
        // action works on a single album.
        if (selectSize > 1) {
            mSelectMenu.setAlpha(0.3F);
            mSelectMenu.setEnabled(false);
        } else {
            mSelectMenu.setAlpha(1.0F);
            mSelectMenu.setEnabled(true);
        }
    }
}
