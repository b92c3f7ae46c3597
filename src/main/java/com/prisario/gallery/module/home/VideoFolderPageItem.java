/*
 * Shows the video album grid as one page of a pager and runs its select mode, menus and reloads.
 * The constructor builds the views and then wires the grid, adapter and selection manager. Album
 * loading goes through load(): loadInBackground returns the album list and onLoadEnded hands it to
 * the adapter. While attached, the page listens on the event bus, so sort, column and album-change
 * events trigger a reload or a span change. Selection changes come back through the listener
 * callbacks, which keep the title bar's count, select-all state and menu button in step.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.album.AlbumHelper;
import app.album.AlbumSelectionManager;
import app.database.ImageDatabaseManager;

import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.adapter.VideoAlbumAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import event.AlbumChangeEvent;
import event.AlbumDataChangeEvent;
import event.AlbumDataChangedEvent;
import event.ColumnsChangedEvent;
import event.SDCardLogoChangeEvent;
import event.SortEvent;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

import popup.PopupItem;
import popup.PopupItems;
import popup.TopMorePopupMenu;

import bus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with its own selection manager as listener, so onSelectSizeChanged and
 * onSelectStateChanged run whenever the selection or select mode changes.
 */
public class VideoFolderPageItem extends BaseCustomPagerItem implements AlbumSelectionManager.AlbumSelectListener {

    //选择管理器
    private AlbumSelectionManager mAlbumSelector;

    /**
     * Title-bar controls from the operation title view, updated by the selection callbacks.
     */
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private ImageView mSelectMenu;

    /**
     * Kept as a field so onColumnsChange can change the span count of the existing grid in place.
     */
    private GridLayoutManager mLayoutManager;
    private AutoRefreshLayout mRefreshLayout;
    private GalleryRecyclerView mContentRecyclerView;
    private VideoAlbumAdapter mAlbumAdapter;
    private View mEmptyView;

    /**
     * initView must run before initData, because initData configures mContentRecyclerView, which
     * only initView assigns.
     */
    public VideoFolderPageItem(BaseGalleryActivity activity) {
        super(activity);
        initView();
        initData();
    }

    private void initData() {
        // Created before the adapter, which receives this same manager, and the listener is added
        // last once the adapter exists.
        mAlbumSelector = new AlbumSelectionManager();
        mContentRecyclerView.setHasFixedSize(false);
        mContentRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8f)));
        // The starting span count comes from the shared column setting; later changes arrive
        // through onColumnsChange.
        mLayoutManager = new GridLayoutManager(mActivity, GalleryConfig.albumColumnCount);
        mContentRecyclerView.setLayoutManager(mLayoutManager);
        mAlbumAdapter = new VideoAlbumAdapter(mActivity, mContentRecyclerView, mAlbumSelector);
        mAlbumAdapter.setHasStableIds(false);
        mContentRecyclerView.setAdapter(mAlbumAdapter);
        mAlbumSelector.addListener(this);
    }

    private void initView() {
        // Inflated without a parent and stored in inherited fields.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = (TextView) mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mSelectMenu = mOperationTitleView.findViewById(R.id.select_menu);
        mSelectMenu.setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recyclerview, null);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mContentRecyclerView = (GalleryRecyclerView) mContentView.findViewById(R.id.recyclerview);
        mRefreshLayout.bindWithRecyclerView(mContentRecyclerView);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
    }

    /**
     * Sets the title as for an empty selection: count 0, select-all cleared, menu button enabled
     * at full opacity.
     */
    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
        mSelectMenu.setClickable(true);
        mSelectMenu.setAlpha(1.0f);
    }

    private void startSelectModel() {
        mAlbumSelector.setSelectMode(true);
        mAlbumAdapter.refreshCheckStates();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        // Registration lasts only while attached; detachFromParent unregisters, so bus events
        // arriving while detached do not reload this page.
        EventBus.getDefault().register(this);
        super.attachToParent(parent);
    }

    /**
     * Enters select mode if needed, then either clears the selection or selects every group the
     * adapter holds, and redraws the check marks. For example, tapping select-all while it is
     * unselected passes true and selects all groups.
     */
    public void changeAllSelected(boolean selectAll) {
        if (!mAlbumSelector.isSelectMode()) {
            mAlbumSelector.setSelectMode(true);
        }
        if (!selectAll) {
            mAlbumSelector.clearSelection();
        } else {
            mAlbumSelector.selectAll(mAlbumAdapter.getGroups());
        }
        mAlbumAdapter.refreshCheckStates();
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(PopupItem.create(R.string.select));
        // The checkable entries open sub-menus, filled by getSecondSubPopupItem with sort options
        // and getThirdSubPopupItem with column counts.
        popupItems.add(PopupItem.createCheckable(R.string.view_as));
        popupItems.add(PopupItem.createCheckable(R.string.sort_by));
        popupItems.add(PopupItem.createCheckable(R.string.display_columns));
        popupItems.add(PopupItem.create(R.string.create_video));
        popupItems.add(PopupItem.create(R.string.play_slide_show));
        popupItems.add(PopupItem.create(R.string.setting));
        return popupItems;
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return PopupItems.getSortOrderItems(false);
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return PopupItems.getGridColumnItems();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        // Reads the first selected album, so the selection must not be empty. onClick opens this
        // menu only when it is non-empty, and the menu button stops being clickable above one
        // selection.
        GroupEntity groupEntity = mAlbumSelector.getSelectedAlbums().get(0);
        List<PopupItem> popupItems = new ArrayList<>();
        PopupItem popupItem = PopupItem.create(R.string.main_rename);
        // Rename is disabled for albums that AlbumHelper reports as special buckets.
        if (AlbumHelper.isSpecialBucket(groupEntity)) {
            popupItem.setEnabled(false);
        }
        popupItems.add(popupItem);
        popupItems.add(PopupItem.create(R.string.copy_to));
        popupItems.add(PopupItem.create(R.string.move_to));
        popupItems.add(PopupItem.create(R.string.main_exif));
        return popupItems;
    }

    @Override
    protected Object loadInBackground() {
        // The returned list is what onLoadEnded casts to List<GroupEntity>, so both must keep the
        // same type.
        return AlbumHelper.getAlbumsSortedByPreference();
    }

    @Override
    protected void onLoadEnded(Object object) {
        mAlbumAdapter.setGroups((List<GroupEntity>) object);
        mContentRecyclerView.setEmptyView(mEmptyView);
        ((VideoAlbumActivity)mActivity).changeTitleCount(mAlbumAdapter.getCount());
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // In select mode, back only leaves select mode and reports the press as handled. Otherwise
        // false leaves the press to the caller.
        if (mAlbumSelector.isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.select_all) {
            // The new state is the opposite of the button's current selected state.
            changeAllSelected(!view.isSelected());
        } else if (id == R.id.select_delete) {
            List<GroupEntity> groups = mAlbumSelector.getSelectedAlbums();
            if (!groups.isEmpty()) {
                // Collects the images of every selected album, filtered by the configured media
                // type. Select mode ends only if the delete dialog reports success.
                List<ImageEntity> list = ImageDatabaseManager.getInstance().getImagesOfGroups(groups, GalleryConfig.mediaType);
                ImageOperations.showDeleteDialog(mActivity, list, new ImageOperations.OperationCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        if (success) {
                            stopSelectModel();
                        }
                    }
                });
            } else {
                // Deleting with nothing selected shows a toast instead.
                ToastUtil.show(mActivity, R.string.selected_bucket);
            }
        } else if (id == R.id.select_menu) {
            if (mAlbumSelector.getSelectedAlbums().isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_bucket);
            } else {
                new TopMorePopupMenu(mActivity, this).show(view);
            }
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangedEvent event) {
        if (mLayoutManager != null) {
            mLayoutManager.setSpanCount(GalleryConfig.albumColumnCount);
        }
    }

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
    public void onMenuItemClick(PopupItem item, final View anchor) {
        // Each sort branch reads the stored sort type, returns early if it already matches, and
        // otherwise stores the new value and posts a SortEvent. onSortTypeChange then reloads this
        // page. For example, choosing sort by name when the stored value is already 1 does
        // nothing.
        int sortType;
        if (item.getId() == R.string.select) {
            // Select mode starts only when albums are loaded; with none, a toast is shown.
            if (!mAlbumAdapter.getGroups().isEmpty()) {
                startSelectModel();
                return;
            }
            ToastUtil.show(mActivity, R.string.not_play_slide);
        } else if (item.getId() == R.string.play_slide_show) {
            // The slide show opens only if this query returns at least one video; an empty result
            // shows a toast.
            List<ImageEntity> images = ImageDatabaseManager.getInstance().getVideosByBucket(false, 0L);
            if (images.size() != 0) {
                PhotoPreviewActivity.openSlideActivity(mActivity, images, null);
                return;
            }
            ToastUtil.show(mActivity, R.string.not_play_slide);
        } else if (item.getId() == R.string.sort_by_name) {
            sortType = SettingsManager.getInstance().getAlbumSortType();
            if (sortType == 1) {
                return;
            }
            SettingsManager.getInstance().setAlbumSortType(1);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_by_count) {
            sortType = SettingsManager.getInstance().getAlbumSortType();
            if (sortType == 2) {
                return;
            }
            SettingsManager.getInstance().setAlbumSortType(2);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_by_last_modify) {
            sortType = SettingsManager.getInstance().getAlbumSortType();
            if (sortType == 7) {
                return;
            }
            SettingsManager.getInstance().setAlbumSortType(7);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_by_date) {
            sortType = SettingsManager.getInstance().getAlbumSortType();
            if (sortType == 3) {
                return;
            }
            SettingsManager.getInstance().setAlbumSortType(3);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.custom) {
            sortType = SettingsManager.getInstance().getAlbumSortType();
            if (sortType == 4) {
                return;
            }
            SettingsManager.getInstance().setAlbumSortType(4);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_reverse) {
            // Unlike the other sort items, reverse has no early return: each tap toggles the
            // setting and posts a SortEvent.
            SettingsManager.getInstance().toggleSortReverse();
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == 2) {
            // Compared with GalleryConfig.albumColumnCount, which must reflect the saved setting for the
            // early return to work.
            if (GalleryConfig.albumColumnCount == 2) {
                return;
            }
            // For column items, the item id is the column count itself: id 3 stores 3 columns. The
            // posted ColumnsChangedEvent reaches onColumnsChange, which applies the new span
            // count.
            SettingsManager.getInstance().setAlbumColumnCount(2);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (item.getId() == 3) {
            if (GalleryConfig.albumColumnCount == 3) {
                return;
            }
            SettingsManager.getInstance().setAlbumColumnCount(3);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (item.getId() == 4) {
            if (GalleryConfig.albumColumnCount == 4) {
                return;
            }
            SettingsManager.getInstance().setAlbumColumnCount(4);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (item.getId() == R.string.main_rename) {
            // The top menu can be reached only with exactly one album selected, so index 0 is that
            // album.
            showEditDialog(mAlbumSelector.getSelectedAlbums().get(0));
        } else if (item.getId() == R.string.copy_to) {
            List<ImageEntity> list = ImageDatabaseManager.getInstance().getImagesOfGroups(mAlbumSelector.getSelectedAlbums(), GalleryConfig.mediaType);
            // Copy and move share the same image list; the last argument is true for copy and
            // false for move.
            MoveToAlbumActivity.openMoveActivity(mActivity, list, true);
        } else if (item.getId() == R.string.move_to) {
            List<ImageEntity> list = ImageDatabaseManager.getInstance().getImagesOfGroups(mAlbumSelector.getSelectedAlbums(), GalleryConfig.mediaType);
            MoveToAlbumActivity.openMoveActivity(mActivity, list, false);
        } else if (item.getId() == R.string.main_exif) {
            DetailAlbumActivity.openDetailAlbumActivity(mActivity, mAlbumSelector.getSelectedAlbums().get(0), true);
        }
    }

    @Subscribe
    public void onSDLogoChange(SDCardLogoChangeEvent event) {
        // Guarded because the event may arrive before the adapter exists; the refresh redraws the
        // album items.
        if (mAlbumAdapter != null) {
            mAlbumAdapter.refreshCheckStates();
        }
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        // Select-all shows as checked only when the count equals the adapter's normal album count.
        // With 5 normal albums, selecting 5 checks it and selecting 4 clears it.
        mSelectAll.setSelected(size == mAlbumAdapter.getNormalAlbumCount());
        // The more-menu acts on a single album, so it is dimmed to 0.3 alpha and made unclickable
        // once two or more albums are selected.
        if (size > 1) {
            mSelectMenu.setClickable(false);
            mSelectMenu.setAlpha(0.3f);
        } else {
            mSelectMenu.setClickable(true);
            mSelectMenu.setAlpha(1.0f);
        }
    }

    @Override
    public void onSelectStateChanged(boolean selectModel) {
        // Entering or leaving select mode updates the refresh layout, swaps the activity's title
        // view, resets the counters and redraws the check marks.
        mRefreshLayout.setSelectModel(selectModel);
        ((VideoAlbumActivity) mActivity).changeTitleView(selectModel);
        resetTitleState();
        mAlbumAdapter.refreshCheckStates();
    }

    @Subscribe
    public void onSortTypeChange(SortEvent event) {
        load();
    }

    @Override
    public void stopSelectModel() {
        // Leaving select mode goes through the manager, so the selection listener callbacks run,
        // followed by a redraw of the check marks.
        mAlbumSelector.setSelectMode(false);
        mAlbumAdapter.refreshCheckStates();
    }
}
