/*
 * Shows every image group as a grid timeline in which group headers take a full row, and drives a
 * selection mode with its own title bar of select-all, delete, share and more actions. Group data
 * comes from loadInBackground, whose result onLoadEnded casts back and feeds to the adapter, hides
 * the loading animation and optionally scrolls to one end. Event-bus subscriptions for album,
 * column, date-view, slide-order and configuration changes reload or relayout the grid; they are
 * registered on attach and unregistered on detach. Menu clicks persist column, date-view and
 * slide-order choices through SettingsManager and GalleryConfig, then broadcast events that this
 * same item receives. The isAllFavorite and isScrollToBottom flags are shared between these
 * callbacks.
 */
package com.prisario.gallery.module.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.view.expainview.ExpainLayout;
import com.prisario.gallery.view.recyclerview.AdapterItemDecoration;
import com.prisario.gallery.view.recyclerview.EdgeItemDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;
import app.album.PictureSelector;
import app.database.ImageDatabaseManager;

import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;
import event.AlbumDataChangeEvent;
import event.AlbumDataChangedEvent;
import event.ColumnsChangedEvent;
import event.ConfigurationEvent;
import event.DateViewChangedEvent;
import event.SlideModeChangeEvent;

import bus.EventBus;

import photo.camera.beauty.makeup.camera.R;

import popup.ListPopupMenu;
import popup.PopupItem;
import popup.PopupItems;
import popup.SubPopupMenu;
import popup.TopMorePopupMenu;

import bus.Subscribe;

/**
 * Also acts as the selection listener of the adapter's select manager, so selection size and mode
 * changes come back through the onSelect* callbacks below.
 */
public class PicturePageItem extends BaseCustomPagerItem implements PictureSelector.PictureSelectListener {

    private ImageTimelineAdapter mAdapter;
    private GalleryRecyclerView mRecyclerView;
    private LottieAnimationView mAnimationView;
    private TextView mSelectCount;
    private ColorImageView mSelectAll;
    private View mEmptyView;
    private ExpainLayout mExpandLayout;
    /**
     * Refreshed on every selection size change; it picks between the collection and
     * remove_collection menu entries and decides which favourite state is applied when one of them
     * is clicked.
     */
    private boolean isAllFavorite;
    /**
     * Starts true so the first load scrolls; set again by data, date-view and slide-mode events,
     * and cleared only inside the posted scroll runnable.
     */
    private boolean isScrollToBottom = true;
    private GridLayoutManager mLayoutManager;
    private SlidingSelectLayout mSlidingSelectLayout;

    public PicturePageItem(BaseGalleryActivity activity) {
        super(activity);
        initView();
        initData();
    }

    /**
     * The loading animation is shown and started here and is stopped in onLoadEnded once data
     * counts as loaded.
     */
    private void initData() {
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();
        mLayoutManager = new GridLayoutManager(mActivity, GalleryConfig.columnCount);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header occupies the whole row and every image cell takes one span; with 4
                // columns, a header spans 4 and each image spans 1.
                return mAdapter.isHeaderPosition(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        // The adapter starts with no groups and is created only once; real groups arrive through
        // setGroups in onLoadEnded.
        if (mAdapter == null) {
            mAdapter = new ImageTimelineAdapter(mActivity, null);
            mAdapter.setSlidingLayout(mSlidingSelectLayout, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.getSelectManager().addListener(this);
        }
        // Added after the adapter exists because this decoration takes the adapter as an argument.
        mRecyclerView.addItemDecoration(new AdapterItemDecoration(mActivity, mAdapter));
    }

    /**
     * Builds two views: the selection title bar returned as the operation title view, and the page
     * content. This item is the click listener for the title-bar buttons, and onClick dispatches
     * on their ids.
     */
    private void initView() {
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_image_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mOperationTitleView.findViewById(R.id.select_delete).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_share).setOnClickListener(this);
        mOperationTitleView.findViewById(R.id.select_menu).setOnClickListener(this);
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_picture_page_item, null);
        mSlidingSelectLayout = mContentView.findViewById(R.id.sliding_select_layout);
        mAnimationView = mContentView.findViewById(R.id.load_anim_view);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        mRecyclerView.addItemDecoration(new EdgeItemDecoration(DensityUtils.dp2px(mActivity, 16.0f)));
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = mContentView.findViewById(R.id.empty_view);
        mExpandLayout = (ExpainLayout) mContentView.findViewById(R.id.photo_expain_view);
        // The expand layout is given the grid as its child; its counts and position are refreshed
        // after every load.
        mExpandLayout.setChildView(mRecyclerView);
    }

    private void omSelectMenuClick(PopupItem popupItem) {
        // A copy is taken so each operation receives its own list even if the selection changes
        // later, for example through unselectAll.
        List<ImageEntity> images = new ArrayList<>(mAdapter.getSelectManager().getSelectedImages());
        if (popupItem.getId() == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, images, true);
        } else if (popupItem.getId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(mActivity, images, false);
        } else if (popupItem.getId() == R.string.remove_collection || popupItem.getId() == R.string.collection) {
            // Both collection entries toggle: if every selected image is already a favourite the
            // flag is cleared, otherwise it is set. The selection is cleared only when
            // applyCollectionAsync returns true.
            boolean isSelected = !isAllFavorite;
            if (ImageOperations.applyCollectionAsync(mActivity, images, isSelected)) {
                mAdapter.unselectAll();
            }
        } else if (popupItem.getId() == R.string.collage) {
            ImageOperations.showCollageDialog(mActivity, images);
        } else if (popupItem.getId() == R.string.set_up_photos) {
            // Only the first image is used; getTopMorePopupItem offers this entry only when
            // exactly one image is selected.
            ImageOperations.setAsWallpaper(mActivity, images.get(0));
        } else if (popupItem.getId() == R.string.main_exif) {
            DetailActivity.openDetailActivity(mActivity, images);
        }
    }

    private void refreshAllSelectState(boolean isAllSelect) {
        mSelectAll.setSelected(isAllSelect);
    }

    /**
     * Used when selection mode starts or ends, so the counter reads 0 and select-all is unchecked.
     */
    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Subscriptions live only while attached; detachFromParent unregisters before the base
        // detach, so no events arrive after removal.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        List<PopupItem> slideItems = new ArrayList<>();
        // Exactly one of the two entries is created as selected, matching the current slideReverse
        // value.
        slideItems.add(GalleryConfig.slideReverse ? PopupItem.create(R.string.picture_slide_normal) : PopupItem.createSelected(R.string.picture_slide_normal));
        slideItems.add(GalleryConfig.slideReverse ? PopupItem.createSelected(R.string.picture_slide_reverse) : PopupItem.create(R.string.picture_slide_reverse));
        return slideItems;
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(PopupItem.create(R.string.search_photos));
        popupItems.add(PopupItem.create(R.string.select));
        popupItems.add(PopupItem.create(R.string.collage));
        popupItems.add(PopupItem.createCheckable(R.string.view_as));
        popupItems.add(PopupItem.createCheckable(R.string.display_columns));
        popupItems.add(PopupItem.createCheckable(R.string.date_view));
        popupItems.add(PopupItem.create(R.string.create_video));
        popupItems.add(PopupItem.create(R.string.play_slide_show));
        popupItems.add(PopupItem.create(R.string.setting));
        return popupItems;
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return PopupItems.getFullColumnItems();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return PopupItems.getDateViewItems();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        // The entries depend on the current selection: collage is left out when every selected
        // item is a video, and set_up_photos appears only for a single image that is not a video
        // or special item.
        List<ImageEntity> images = mAdapter.getSelectManager().getSelectedImages();
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(PopupItem.create(R.string.copy_to));
        popupItems.add(PopupItem.create(R.string.move_to));
        popupItems.add(PopupItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
        if (!AlbumHelper.allVideos(images)) {
            popupItems.add(PopupItem.create(R.string.collage));
        }
        if (images.size() == 1 && !AlbumHelper.containsVideoOrSpecial(images)) {
            popupItems.add(PopupItem.create(R.string.set_up_photos));
        }
        popupItems.add(PopupItem.create(R.string.main_exif));
        return popupItems;
    }

    @Override
    public boolean isInEdit() {
        // Each link is checked for null, so this returns false before the adapter or its select
        // manager exists.
        return this.mAdapter != null && mAdapter.getSelectManager() != null && mAdapter.getSelectManager().isSelectMode();
    }

    @Override
    protected Object loadInBackground() {
        // The returned object must be a LoadResult, because onLoadEnded casts it back without
        // checking.
        LoadResult result = new LoadResult();
        result.imageGroups = ImageDatabaseManager.getInstance().getAllImageGroups();
        return result;
    }

    @Override
    public boolean onBackPressed() {
        // In selection mode, back clears the selection and is consumed; otherwise it is left to
        // the caller.
        if (mAdapter.getSelectManager().isSelectMode()) {
            mAdapter.unselectAll();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive too soon after a previous one are dropped.
        if (ProgressDrawables.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.select_all) {
            // Inverts the button's current selected state, so one button both selects and clears
            // everything.
            boolean selectAll = !view.isSelected();
            mAdapter.setSelectMode(selectAll);
        } else if (id == R.id.select_delete) {
            final List<ImageEntity> images = new ArrayList<>(mAdapter.getSelectManager().getSelectedImages());
            // Delete, share and the more menu all refuse an empty selection with the same toast.
            if (images.isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_picture);
                return;
            }
            ImageOperations.showDeleteDialog(mActivity, images, new ImageOperations.OperationCallback() {
                @Override
                public void onComplete(boolean b) {
                    if (b) {
                        // The selection is cleared only when the delete callback reports success.
                        mAdapter.unselectAll();
                    }
                }
            });
        } else if (id == R.id.select_share) {
            if (mAdapter.getSelectManager().getSelectedImages().isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_picture);
                return;
            }
            // Shares with the full image list together with the select manager, not with the
            // selection copy alone.
            ShareActivity.share(mActivity, mAdapter.getAllImages(), mAdapter.getSelectManager());
        } else if (id == R.id.select_menu) {
            if (mAdapter.getSelectManager().getSelectedImages().isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_picture);
                return;
            }
            new TopMorePopupMenu(mActivity, this).show(view);
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangedEvent event) {
        // Ignored before initData has built the layout manager; otherwise the span count follows
        // the new column count and the adapter's position cache is reset.
        if (mLayoutManager != null) {
            mLayoutManager.setSpanCount(GalleryConfig.columnCount);
            mAdapter.resetPositionCache();
        }
    }

    @Subscribe
    public void onConfigChange(ConfigurationEvent event) {
        // Configuration changes only ask the expand layout to restore its view; no reload happens.
        mExpandLayout.regainView();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangeEvent event) {
        // Unlike the other two album events, this one also requests a scroll to the list end after
        // the reload.
        this.isScrollToBottom = true;
        load();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent event) {
        load();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangedEvent event) {
        this.isScrollToBottom = true;
        load();
    }

    @Override
    protected void onLoadEnded(Object o) {
        LoadResult result = (LoadResult) o;
        List<ImageGroupEntity> groups = result.imageGroups;
        mAdapter.setGroups(groups);
        // The animation keeps running while the result is empty and GalleryConfig.dataLoaded is
        // still false, so an early empty result does not switch the grid to its empty view.
        if (GalleryConfig.dataLoaded || !groups.isEmpty()) {
            mAnimationView.pauseAnimation();
            mAnimationView.setVisibility(View.GONE);
            mRecyclerView.setEmptyView(mEmptyView);
        }
        if (isScrollToBottom) {
            // Posted so the scroll runs after the new groups are applied. With slideReverse and
            // 120 adapter items it scrolls to position 119, otherwise to position 0.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryConfig.slideReverse ? mAdapter.getItemCount() - 1 : 0);
                    PicturePageItem.this.isScrollToBottom = false;
                }
            });
        }
        // The expand layout receives fresh selected and unselected counts and its bottom state
        // follows slideReverse.
        mExpandLayout.refreshData(mAdapter.countSelected(), mAdapter.countUnselected());
        mExpandLayout.showBottom(GalleryConfig.slideReverse);
        ((MainActivity) mActivity).changeAllImageCount(mAdapter.getAllImages().size());
    }

    @Override
    public void onMenuItemClick(PopupItem popupItem, View menuView) {
        if (popupItem.getId() == R.string.select) {
            // Select-all needs at least one image, otherwise a toast is shown and nothing is
            // selected.
            if (mAdapter.getAllImages().size() == 0) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
                return;
            }
            mAdapter.selectAll();
        } else if (popupItem.getId() == R.string.view_as) {
            ListPopupMenu subPopupMenu = new SubPopupMenu(mActivity, 1, this);
            subPopupMenu.show(menuView);
        } else if (popupItem.getId() == R.string.picture_slide_normal) {
            // Returns early when the order is unchanged; otherwise the setting is saved and
            // GalleryConfig updated before the event is posted, so onSlideModeChange reloads with
            // the new order.
            if (!GalleryConfig.slideReverse) {
                return;
            }
            SettingsManager.getInstance().setSlideReverse(false);
            GalleryConfig.slideReverse = false;
            EventBus.getDefault().post(SlideModeChangeEvent.create());
        } else if (popupItem.getId() == R.string.picture_slide_reverse) {
            if (GalleryConfig.slideReverse) {
                return;
            }
            SettingsManager.getInstance().setSlideReverse(true);
            GalleryConfig.slideReverse = true;
            EventBus.getDefault().post(SlideModeChangeEvent.create());
        } else if (popupItem.getId() == R.string.display_columns) {
            ListPopupMenu subPopupMenu = new SubPopupMenu(mActivity, 2, this);
            subPopupMenu.show(menuView);
        } else if (popupItem.getId() == 2) {
            if (GalleryConfig.columnCount == 2) {
                return;
            }
            SettingsManager.getInstance().setColumnCount(2);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (popupItem.getId() == 3) {
            if (GalleryConfig.columnCount == 3) {
                return;
            }
            SettingsManager.getInstance().setColumnCount(3);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (popupItem.getId() == 4) {
            if (GalleryConfig.columnCount == 4) {
                return;
            }
            SettingsManager.getInstance().setColumnCount(4);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (popupItem.getId() == 5) {
            if (GalleryConfig.columnCount == 5) {
                return;
            }
            SettingsManager.getInstance().setColumnCount(5);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (popupItem.getId() == R.string.date_view) {
            ListPopupMenu subPopupMenu = new SubPopupMenu(mActivity, 3, this);
            subPopupMenu.show(menuView);
        } else if (popupItem.getId() == R.string.date_view_day) {
            // Day view restores the column count saved by month view and resets the saved value to
            // 0. Example: from 3 columns, month view saves 3 and forces 5; switching back to day
            // sets columnCount to 3 and stores 0.
            if (GalleryConfig.dateViewMode == GalleryConfig.DATE_VIEW_DAY) {
                return;
            }
            GalleryConfig.dateViewMode = GalleryConfig.DATE_VIEW_DAY;
            SettingsManager.getInstance().setDateViewMode(GalleryConfig.dateViewMode);
            EventBus.getDefault().post(new DateViewChangedEvent());
            GalleryConfig.columnCount = SettingsManager.getInstance().getDateColumns();
            SettingsManager.getInstance().setDateColumns(0);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (popupItem.getId() == R.string.date_view_month) {
            if (GalleryConfig.dateViewMode == GalleryConfig.DATE_VIEW_MONTH) {
                return;
            }
            GalleryConfig.dateViewMode = GalleryConfig.DATE_VIEW_MONTH;
            SettingsManager.getInstance().setDateViewMode(GalleryConfig.dateViewMode);
            EventBus.getDefault().post(new DateViewChangedEvent());
            // Month view saves the current column count as the date-column value, then forces 5 columns.
            SettingsManager.getInstance().setDateColumns(GalleryConfig.columnCount);
            GalleryConfig.columnCount = 5;
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (popupItem.getId() == R.string.play_slide_show) {
            // A slideshow needs at least one image; it is opened over the full image list.
            if (mAdapter.getAllImages().size() == 0) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.openSlideActivity(mActivity, mAdapter.getAllImages(), null);
        } else {
            // Every id not matched above is handled as a selection action from the more menu.
            omSelectMenuClick(popupItem);
        }
    }

    @Override
    public void onSelectItemChange() {
        // Item-level selection changes only refresh the check marks in the adapter.
        mAdapter.notifyCheckChanged();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        // Select-all is checked when the selection size equals the adapter's item count, for
        // example 40 of 40.
        refreshAllSelectState(size == mAdapter.getAllItemCount());
        isAllFavorite = mAdapter.getSelectManager().isAllFavorite();
    }

    @Override
    public void onSelectStateChanged(boolean isEdit) {
        ((MainActivity) mActivity).changeTitleView(isEdit);
        // Leaving or entering selection mode resets the counter to 0, and expanding is disabled
        // for as long as selection mode lasts.
        resetTitleState();
        mExpandLayout.setExpainEnabled(!isEdit);
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        // A slide-order change always reloads and scrolls to the end chosen by the new order.
        this.isScrollToBottom = true;
        load();
    }

    @Override
    public int scrollToItem(ImageEntity imageEntity) {
        // Returns the adapter index, which may be negative when the image is not found, and then
        // no scroll happens; 0 is returned before the views exist.
        if (mAdapter != null && mRecyclerView != null) {
            int index = mAdapter.indexOfImage(imageEntity);
            if (index >= 0) {
                mRecyclerView.scrollToPosition(index);
            }
            return index;
        }
        return 0;
    }

    /**
     * Carries the loaded groups from loadInBackground to onLoadEnded.
     */
    static class LoadResult {
        List<ImageGroupEntity> imageGroups;
    }

}
