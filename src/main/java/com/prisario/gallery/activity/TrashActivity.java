/*
 * Shows the items held by TrashManager in a grid, with a selection mode for restoring or
 * permanently deleting them. Loading always goes through run(): it reads the trash list on
 * whatever thread calls it and then hands the result to the UI thread, where onLoadEnded fills the
 * adapter. bindView, both bus subscribers and the success callbacks of delete operations all
 * trigger that same load. The adapter's select controller reports back through the onSelect*
 * callbacks, which switch the title bar and keep the count and select-all icon in step.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.TrashAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import app.album.PictureSelector;
import app.camera.common.AdManager;
import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;
import bus.EventBus;
import executor.BackgroundExecutor;
import trash.TrashManager;
import bus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import popup.ListPopupMenu;
import popup.MainPopup;
import popup.PopupItem;

public class TrashActivity extends BaseGalleryActivity implements ListPopupMenu.OnMenuItemClickListener, View.OnClickListener, Runnable, PictureSelector.PictureSelectListener {

    private TrashAdapter mAdapter;
    private View mEmptyView;
    private SlidingSelectLayout mSlidingSelectLayout;

    private ImageView mBack;
    private ImageView mMainMorePop;
    private ViewFlipper mTitleViewFlipper;
    private ColorImageView mSelectAll;
    private TextView mSelectDelete, mSelectRestore;
    private TextView mSelectCount;
    private TextView mRestore;

    private GalleryRecyclerView mRecyclerView;
    private boolean isScrollToBottom;

    /**
     * The activity starts only from the Runnable handed to AdManager.showFeatureAd, so nothing
     * opens if that Runnable is never run.
     */
    public static void openTrash(BaseActivity activity) {
        AdManager.showFeatureAd(activity, true, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, TrashActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tarsh;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // Set before the first load so onLoadEnded scrolls once; onLoadEnded clears it after that
        // first scroll.
        isScrollToBottom = true;
        mTitleViewFlipper = (ViewFlipper) findViewById(R.id.title_switcher);
        mBack = (ImageView) findViewById(R.id.back);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.trash);
        mMainMorePop = (ImageView) findViewById(R.id.image_main_iv_function_pup);
        mSelectAll = (ColorImageView) findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectCount = (TextView) findViewById(R.id.select_count);
        mSelectDelete = (TextView) findViewById(R.id.select_delete);
        // The button with id select_share is reused here as the restore-selected action, and
        // onClick handles that id as a restore.
        mSelectRestore = (TextView) findViewById(R.id.select_share);
        mSelectRestore.setText(R.string.main_restore);
        mRestore = findViewById(R.id.image_main_tv_restore);
        findViewById(R.id.select_menu).setVisibility(View.GONE);

        TextView trashTipsRemove = findViewById(R.id.trash_auto_clear_tag);
        // GalleryConfig.trashDays is formatted into the auto-clear message.
        trashTipsRemove.setText(getString(R.string.trash_auto_clear_msg, GalleryConfig.trashDays));

        mSlidingSelectLayout = (SlidingSelectLayout) findViewById(R.id.sliding_select_layout);
        mRecyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // Starts hidden; the empty view is attached only in onLoadEnded, after the first load has
        // set the adapter's images.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);
        ProgressDrawables.setupEmptyView(mEmptyView, new GroupEntity(13, getString(R.string.trash)));
        initData();
        initListener();
    }

    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GalleryConfig.columnCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter and its select listener are created only once, so running initData again
        // cannot register this activity as a listener a second time.
        if (mAdapter == null) {
            mAdapter = new TrashAdapter(this);
            mAdapter.setSlidingLayout(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectController().addListener(this);
        }
        // Queues run() on the background executor, which performs the first load of the trash
        // list.
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
        mSelectRestore.setOnClickListener(this);
        mRestore.setOnClickListener(this);
    }

    private void refreshAllSelectState(boolean selected) {
        mSelectAll.setSelected(selected);
    }

    private void resetTitleState() {
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and only finishes the activity when not selecting.
        if (mAdapter.getSelectController().isSelectMode()) {
            mAdapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_main_iv_function_pup) {
            new MainPopup(this, this).show(v);
        } else if (id == R.id.image_main_tv_restore) {
            //恢复所有图片
            List<ImageEntity> list = new ArrayList<>(mAdapter.getImages());
            // The check is made on the adapter's live list; the copy above is the one passed to
            // confirmRestore, with no callback, so select mode is left as it is.
            if (mAdapter.getImages().size() == 0) {
                ToastUtil.show(this, R.string.selected_picture);
                return;
            }
            ImageOperations.confirmRestore(this, list, null);
        } else if (id == R.id.back) {
            AndroidUtil.end(this);
        } else if (id == R.id.select_all) {
            // Passes the inverse of the select-all icon's current state, so a tap while every item
            // is selected passes false.
            mAdapter.setSelectMode(!v.isSelected());
        } else if (id == R.id.select_delete) {
            List<ImageEntity> deleteList = new ArrayList<>(mAdapter.getSelectController().getSelectedImages());
            if (deleteList.isEmpty()) {
                ToastUtil.show(this, R.string.selected_picture);
                return;
            }
            // On success the activity leaves select mode, reloads at once by calling run()
            // directly, and posts AlbumChangeEvent; if this activity is registered on the bus,
            // that event also queues another load through onDataChange.
            ImageOperations.showDeleteInfo(this, deleteList, new ImageOperations.OperationCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        mAdapter.exitSelectMode();
                        TrashActivity.this.run();
                        // 通知其他界面刷新
                        EventBus.getDefault().post(AlbumChangeEvent.create(0));
                    }
                }
            });
        } else if (id == R.id.select_share) {
            List<ImageEntity> shareList = new ArrayList<>(mAdapter.getSelectController().getSelectedImages());
            if (shareList.isEmpty()) {
                ToastUtil.show(this, R.string.selected_picture);
                return;
            }
            // Restores the selected items; on success it only leaves select mode and does not
            // reload here.
            ImageOperations.confirmRestore(this, shareList, new ImageOperations.OperationCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        mAdapter.exitSelectMode();
                    }
                }
            });
        }
    }

    /**
     * Any album data change reloads the trash list off the UI thread.
     */
    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void onMenuItemClick(PopupItem item, View v) {
        if (item.getId() == R.string.select) {
            if (mAdapter.getImages().size() == 0 && mAdapter.getImages().size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            mAdapter.enterSelectMode();
        } else if (item.getId() == R.string.trash_empty) {
            // Unlike the other branches, the adapter's own list is passed to showDeleteInfo rather
            // than a copy.
            List<ImageEntity> list = mAdapter.getImages();
            if (list.size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            ImageOperations.showDeleteInfo(this, list, new ImageOperations.OperationCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        TrashActivity.this.run();
                    }
                }
            });
        } else if (item.getId() == R.string.setting) {
            SettingActivity.openSetting(this);
        }
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.refreshAllCheckState();
    }

    /**
     * The select-all icon is checked only when the count equals the adapter's item count, so 5
     * selected of 5 checks it and 4 of 5 clears it.
     */
    @Override
    public void onSelectSizeChanged(int count) {
        mSelectCount.setText(getString(R.string.selected_count, count));
        refreshAllSelectState(count == mAdapter.getItemCount());
    }

    @Override
    public void onSelectStateChanged(boolean isSelect) {
        // Child 1 of the flipper is the selection title and child 0 the normal one; the count and
        // select-all icon are reset on every switch.
        mTitleViewFlipper.setDisplayedChild(isSelect ? 1 : 0);
        resetTitleState();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        // Each item's id is a string resource, and onMenuItemClick matches on those ids.
        List<PopupItem> items = new ArrayList<>();
        items.add(PopupItem.create(R.string.select));
        items.add(PopupItem.create(R.string.trash_empty));
        items.add(PopupItem.create(R.string.setting));
        return items;
    }

    @Override
    public void run() {
        // Reads the list on the calling thread, which is the background executor for queued loads
        // but the operation callback's thread when run() is called directly.
        final List<ImageEntity> images = TrashManager.getInstance().getTrashList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(images);
                // With an empty trash the menu and the restore-all action are hidden; for example,
                // 0 images gives GONE and 3 gives VISIBLE.
                int visibility = (images.size() == 0) ? View.GONE : View.VISIBLE;
                mMainMorePop.setVisibility(visibility);
                mRestore.setVisibility(visibility);
            }
        });
    }

    /**
     * The first load after bindView scrolls to the start or the end, depending on
     * GalleryConfig.slideReverse. Later reloads keep the current scroll position because the flag
     * is cleared after the first scroll.
     */
    private void onLoadEnded(List<ImageEntity> list) {
        mAdapter.setImages(list);
        if (isScrollToBottom) {
            // Posting defers the scroll until the RecyclerView has handled the new images; with 10
            // items and slideReverse set it scrolls to position 9, otherwise to 0.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConfig.slideReverse ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else {
            // Later loads only attach the empty view and leave the scroll position where it is.
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }
}
