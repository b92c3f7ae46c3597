/*
 * Timeline panel for the video group: it loads grouped images for a GroupEntity built with the
 * video label and shows them in a grid with full-width header rows inside a pull-to-refresh
 * layout. A select manager on the adapter drives selection mode. Its callbacks update the count,
 * the select-all button and the favorite state in the operation title view, whose buttons delete,
 * share or open a menu to copy, move, favorite or show details. Main menu items start selection or
 * a slide show, or pick a column count that is saved and broadcast as ColumnsChangedEvent. Each
 * load ends by refreshing the adapter, the host title count and the refresh indicator.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.album.PictureSelector;
import app.database.ImageDatabaseManager;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.AdapterItemDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.ToastUtil;

import event.AlbumChangeEvent;
import event.AlbumDataChangeEvent;
import event.AlbumDataChangedEvent;
import event.ColumnsChangedEvent;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

import popup.PopupItem;
import popup.PopupItems;
import popup.TopMorePopupMenu;

import bus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class VideoTimelinePageItem extends BaseCustomPagerItem implements PictureSelector.PictureSelectListener {
    private final GroupEntity mGroupEntity;
    /**
     * The adapter is handed only this list, which onLoadEnded refills in place.
     */
    private final List<ImageGroupEntity> imageGroupEntities = new ArrayList<>();
    private GalleryRecyclerView mRecyclerView;
    private View mEmptyView;
    private ImageTimelineAdapter mAdapter;
    private TextView mSelectCount;
    private ColorImageView mSelectAll;
    private GridLayoutManager mLayoutManager;
    private SlidingSelectLayout mSlidingSelectLayout;
    /**
     * Whether every selected item is a favorite. It is set in onSelectSizeChanged and used both to
     * label and to apply the collection menu item.
     */
    private boolean isAllFavorite;
    /**
     * Only the constructor sets this to true, so only the first finished load scrolls to an end;
     * data events do not reset it.
     */
    private boolean isScrollToBottom;
    private AutoRefreshLayout mRefreshLayout;

    public VideoTimelinePageItem(BaseGalleryActivity activity) {
        super(activity);
        this.mGroupEntity = new GroupEntity(3, activity.getString(R.string.video));
        this.isScrollToBottom = true;
        initView();
        initData();
    }

    private void initData() {
        mLayoutManager = new GridLayoutManager(mActivity, GalleryConfig.columnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take the whole row and other items one cell, so with 4 columns a
                // header spans 4. The span count is read on each call, so it follows
                // onColumnsChange.
                return mAdapter.isHeaderPosition(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        if (mAdapter == null) {
            mAdapter = new ImageTimelineAdapter(mActivity, mGroupEntity);
            mAdapter.setSlidingLayout(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // This item receives the selection callbacks onSelectItemChange, onSelectSizeChanged
            // and onSelectStateChanged.
            mAdapter.getSelectManager().addListener(this);
        }
        mRecyclerView.addItemDecoration(new AdapterItemDecoration(mActivity, mAdapter));
    }

    private void initView() {
        // Title view holding the selection controls; each button is routed to onClick below.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_image_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        // Despite the local name, onClick handles select_delete with the delete dialog.
        TextView mMoveView = mOperationTitleView.findViewById(R.id.select_delete);
        mMoveView.setOnClickListener(this);
        TextView mShareView = mOperationTitleView.findViewById(R.id.select_share);
        mShareView.setOnClickListener(this);
        ImageView mMoreView = mOperationTitleView.findViewById(R.id.select_menu);
        mMoreView.setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recyclerview, null);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mSlidingSelectLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRefreshLayout.bindWithRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        mRecyclerView.setVisibility(View.GONE);
        // The empty view is attached to the recycler view only in onLoadEnded.
        mEmptyView = mContentView.findViewById(R.id.empty_view);
    }

    private void onSelectMenuClick(PopupItem item) {
        // The selection is copied into a new list, so the opened activities get the items selected
        // at click time.
        ArrayList<ImageEntity> list = new ArrayList<>(mAdapter.getSelectManager().getSelectedImages());
        if (item.getId() == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, list, true);

        } else if (item.getId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, list, false);

        } else if (item.getId() == R.string.remove_collection || item.getId() == R.string.collection) {
            // Favorites are added unless all selected items already are favorites, in which case
            // they are removed. The selection is cleared only when the call returns true.
            if (ImageOperations.applyCollectionAsync(mActivity, list, !isAllFavorite)) {
                mAdapter.unselectAll();
            }

        } else if (item.getId() == R.string.main_exif) {
            DetailActivity.openDetailActivity(mActivity, list);

        }
    }

    private void resetTitleState() {
        // Resets the count text to zero and unchecks select-all each time selection mode turns on
        // or off.
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        // Of these entries, select and play_slide_show are handled in onMenuItemClick; ids not
        // matched there go to onSelectMenuClick.
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.create(R.string.select));
        list.add(PopupItem.createCheckable(R.string.view_as));
        list.add(PopupItem.createCheckable(R.string.display_columns));
        list.add(PopupItem.create(R.string.create_video));
        list.add(PopupItem.create(R.string.play_slide_show));
        list.add(PopupItem.create(R.string.setting));
        return list;
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        // These items are handled by the numeric id branches in onMenuItemClick.
        return PopupItems.getFullColumnItems();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        List<PopupItem> list = new ArrayList<>();
        list.add(PopupItem.create(R.string.copy_to));
        list.add(PopupItem.create(R.string.move_to));
        // The label depends on isAllFavorite when the menu is built, which matches the toggle
        // applied in onSelectMenuClick.
        list.add(PopupItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
        list.add(PopupItem.create(R.string.main_exif));
        return list;
    }

    @Override
    protected Object loadInBackground() {
        // Filtered by GalleryConfig.mediaType as read at load time.
        return ImageDatabaseManager.getInstance().getGroupedImages(mGroupEntity, GalleryConfig.mediaType);
    }

    @Override
    public boolean onBackPressed() {
        // In selection mode, Back clears the selection and is consumed; otherwise false lets the
        // caller handle it.
        if (mAdapter.getSelectManager().isSelectMode()) {
            mAdapter.unselectAll();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_all) {
            // Passes the inverse of the button's selected state, which onSelectSizeChanged keeps
            // true only while every item is selected.
            mAdapter.setSelectMode(!v.isSelected());
        } else if (id == R.id.select_delete) {
            List<ImageEntity> list = new ArrayList<>(mAdapter.getSelectManager().getSelectedImages());
            if (!list.isEmpty()) {
                // The selection is cleared only when the dialog reports the delete as applied; the
                // early return skips the empty-selection toast.
                ImageOperations.showDeleteDialog(mActivity, list, new ImageOperations.OperationCallback() {
                    @Override
                    public void onComplete(boolean applied) {
                        if (applied) {
                            mAdapter.unselectAll();
                        }
                    }
                });
                return;
            }
        } else if (id == R.id.select_share) {
            if (!mAdapter.getSelectManager().getSelectedImages().isEmpty()) {
                // All images and the select manager are passed, not only the selected ones.
                ShareActivity.share(mActivity, mAdapter.getAllImages(), mAdapter.getSelectManager());
                return;
            }
        } else if (id == R.id.select_menu) {
            if (!mAdapter.getSelectManager().getSelectedImages().isEmpty()) {
                // The popup uses this item as its listener, so its items arrive in onMenuItemClick
                // and fall through to onSelectMenuClick.
                new TopMorePopupMenu(mActivity, this).show(v);
                return;
            }
        } else {
            // Clicks from any other view end without a toast.
            return;
        }

        // Reached only when delete, share or menu is pressed with nothing selected.
        ToastUtil.show(mActivity, R.string.selected_picture);
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangedEvent event) {
        if (mLayoutManager != null) {
            mLayoutManager.setSpanCount(GalleryConfig.columnCount);
            mAdapter.resetPositionCache();
        }
    }

    /**
     * All three data events reload while keeping the scroll position, since isScrollToBottom is
     * not reset.
     */
    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangeEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        load();
    }

    @Override
    protected void onLoadEnded(Object data) {
        imageGroupEntities.clear();
        // Unchecked cast. The field list is cleared and refilled instead of replaced, so the
        // adapter keeps the same list object.
        imageGroupEntities.addAll((List<ImageGroupEntity>) data);
        mAdapter.setGroups(imageGroupEntities);
        if (isScrollToBottom) {
            // Posted so the scroll runs after the current UI-thread work, once the adapter has the
            // new groups. With slideReverse and 30 items it goes to position 29, otherwise to 0.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConfig.slideReverse ? (mAdapter.getItemCount() - 1) : 0);
                    isScrollToBottom = false;
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
        ((VideoAlbumActivity) mActivity).changeTitleCount(mAdapter.getAllItemCount());

        // Ends any refresh indicator after each load.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchorView) {
        if (item.getId() == R.string.select) {
            // An empty list falls through to the not_play_slide toast at the end; the slide show
            // branch works the same way.
            if (mAdapter.getAllImages().size() != 0) {
                mAdapter.selectAll();
                return;
            }
        } else if (item.getId() == R.string.play_slide_show) {
            if (mAdapter.getAllImages().size() != 0) {
                PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getAllImages(), null);
                return;
            }
        // Column menu items use the column count itself as their id
        } else if (item.getId() == 2) {
            // Saves and broadcasts only when the count changes; subscribers such as
            // onColumnsChange here then update their span count.
            if (GalleryConfig.columnCount != 2) {
                SettingsManager.getInstance().setColumnCount(2);
                EventBus.getDefault().post(new ColumnsChangedEvent());
            }
            return;
        } else if (item.getId() == 3) {
            if (GalleryConfig.columnCount != 3) {
                SettingsManager.getInstance().setColumnCount(3);
                EventBus.getDefault().post(new ColumnsChangedEvent());
            }
            return;
        } else if (item.getId() == 4) {
            if (GalleryConfig.columnCount != 4) {
                SettingsManager.getInstance().setColumnCount(4);
                EventBus.getDefault().post(new ColumnsChangedEvent());
            }
            return;
        } else if (item.getId() == 5) {
            if (GalleryConfig.columnCount != 5) {
                SettingsManager.getInstance().setColumnCount(5);
                EventBus.getDefault().post(new ColumnsChangedEvent());
            }
            return;
        } else {
            // Every other id, including the top-more entries, goes to onSelectMenuClick, which
            // ignores ids it does not match.
            onSelectMenuClick(item);
            return;
        }
        // Reached only when select or slide show is chosen with no images.
        ToastUtil.show(mActivity, R.string.not_play_slide);
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int count) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, count));
        // Select-all is checked only when every item is selected: 12 of 12 checks it, while 11 of
        // 12 leaves it unchecked.
        mSelectAll.setSelected(count == mAdapter.getAllItemCount());
        // Refreshed here so the next top-more menu shows the right collection label.
        isAllFavorite = mAdapter.getSelectManager().isAllFavorite();
    }

    @Override
    public void onSelectStateChanged(boolean value) {
        // Entering or leaving selection mode switches the refresh layout and the host title, then
        // resets the count and select-all state.
        mRefreshLayout.setSelectModel(value);
        ((VideoAlbumActivity) mActivity).changeTitleView(value);
        resetTitleState();
    }

    @Override
    public int scrollToItem(ImageEntity imageEntity) {
        if (mAdapter != null && mRecyclerView != null) {
            // Returns the adapter index, and a negative index is returned without scrolling. When
            // the adapter or view is missing the result is 0, not the base class's -1.
            int index = mAdapter.indexOfImage(imageEntity);
            if (index >= 0) {
                mRecyclerView.scrollToPosition(index);
            }
            return index;
        }
        return 0;
    }
}
