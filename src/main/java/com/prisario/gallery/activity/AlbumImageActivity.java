/*
 * Shows the images of one album group as either a grid page or a timeline page, with a title bar
 * that flips to a selection toolbar and menus for view mode, sorting, columns, date view, rename
 * and batch actions on selected images. The GroupEntity and data type are read from the launch
 * Intent, or from a shortcut Intent, before the layout is set. bindView then fills the title and
 * builds the first page item through replaceItemView. The current page item calls back into
 * onSelectSizeChanged, onSelectStateChanged and setPicCount. Menu choices write settings to
 * SettingsManager and GalleryConfig and announce them as EventBus events, and batch operations go
 * through ImageOperations, ending select mode when they report success.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.home.AlbumImageBasePageItem;
import com.prisario.gallery.module.home.AlbumImageGridPageItem;
import com.prisario.gallery.module.home.AlbumImageTimelinePageItem;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.FileUriUtil;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.AndroidUtil;
import com.lb.library.AppContext;
import com.lb.library.ToastUtil;
import com.lb.library.KeyboardUtils;

import app.camera.common.AdManager;
import app.album.AlbumHelper;
import app.database.AlbumManager;
import app.shortcut.ShortcutUtil;

import java.util.ArrayList;
import java.util.List;

import event.ColumnsChangedEvent;
import event.DateViewChangedEvent;
import event.GalleryRefreshEvent;
import event.SortEvent;

import bus.EventBus;

import bus.Subscribe;

import photo.camera.beauty.makeup.camera.R;

import popup.ListPopupMenu;
import popup.MainPopup;
import popup.SubPopupMenu;
import popup.PopupItem;
import popup.PopupItems;
import popup.TopMorePopupMenu;

public class AlbumImageActivity extends BaseGalleryActivity implements View.OnClickListener, ListPopupMenu.OnMenuItemClickListener {
    /**
     * The album being shown. It is replaced whenever a shortcut Intent arrives, in
     * interceptBeforeSetContentView and in onNewIntent, and each newly built page item receives
     * the value current at that moment.
     */
    private GroupEntity mGroupEntity;
    private ImageView mBack;
    private TextView mPhotoName;
    private TextView mPicCount;
    private ImageView mMainMorePop;
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private TextView mSelectUnfavorite;
    private TextView mSelectDelete;
    private TextView mSelectShare;
    private ImageView mSelectMore;
    /**
     * The one page item currently attached to mMainContainer, swapped by replaceItemView. Most
     * handlers dereference it without a null check, so they assume bindView has already run.
     */
    private AlbumImageBasePageItem mCurrentPageItem;
    /**
     * The last menu shown. It is kept so replaceItemView can dismiss it when the page type
     * changes.
     */
    private ListPopupMenu mPopupMenu;
    private ViewGroup mMainContainer;
    private ViewFlipper mTitleViewFlipper;
    /**
     * True while the album was opened from a shortcut Intent. exit() then leaves the activity open
     * instead of finishing it.
     */
    private boolean isShortcut;
    /**
     * Cached from the page's selector on every selection change. When true, the favorite toggle
     * removes the selected images from the collection; when false, it adds them. It also picks the
     * label of the third top-menu entry.
     */
    private boolean isAllFavorite;
    /**
     * Data type forwarded to every page item and to AddSelectPictureActivity. It defaults to
     * GalleryConfig.DEFAULT_DATA_TYPE when the Intent has no data_type extra.
     */
    private int mDataType;

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mBack = findViewById(R.id.back);
        mPhotoName = findViewById(R.id.photo_name);
        // Relies on mGroupEntity already being set, which interceptBeforeSetContentView does from
        // the Intent extras.
        mPhotoName.setText(mGroupEntity.getBucketName());
        mPicCount = findViewById(R.id.pic_count);
        mMainMorePop = findViewById(R.id.image_main_iv_function_pup);
        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectCount = findViewById(R.id.select_count);
        mSelectDelete = findViewById(R.id.select_delete);
        mSelectUnfavorite = findViewById(R.id.select_unfavorite);
        mSelectShare = findViewById(R.id.select_share);
        mSelectMore = findViewById(R.id.select_menu);
        // A group with id 2 swaps the delete button of the selection bar for the unfavorite
        // button. For the same id, getTopMorePopupItem offers delete instead of a favorite entry.
        if (mGroupEntity.getId() == 2) {
            mSelectDelete.setVisibility(View.GONE);
            mSelectUnfavorite.setVisibility(View.VISIBLE);
        }
        initListener();
        // mMainContainer must be found before replaceItemView, because the new page item is
        // attached to it.
        mMainContainer = findViewById(R.id.main_container);
        // The first page type follows the saved timeline setting: a timeline page when it is true,
        // a grid page otherwise.
        replaceItemView(SettingsManager.getInstance().isTimelineView());
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mMainMorePop.setOnClickListener(this);
        mSelectMore.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mSelectUnfavorite.setOnClickListener(this);
        mSelectDelete.setOnClickListener(this);
        mSelectShare.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_image;
    }

    /**
     * Convenience overload that opens the album with the default data type.
     */
    public static void openAlbum(final Activity activity, final GroupEntity entity) {
        openAlbum(activity, entity, GalleryConfig.DEFAULT_DATA_TYPE);
    }

    public static void openAlbum(final Activity activity, final GroupEntity entity, final int dataType) {
        // The Intent is only built and started inside the Runnable handed to
        // AdManager.showFeatureAd, so the activity opens whenever that call runs the Runnable.
        AdManager.showFeatureAd(activity, true, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, AlbumImageActivity.class);
                intent.putExtra("group_entity", entity);
                intent.putExtra("data_type", dataType);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Normal launches take the parcelable group and the data type from the extras. A shortcut
        // Intent replaces the group with one parsed from the JSON in extra_data.
        mGroupEntity = getIntent().getParcelableExtra("group_entity");
        mDataType = getIntent().getIntExtra("data_type", GalleryConfig.DEFAULT_DATA_TYPE);
        if (ShortcutUtil.isShortcutIntent(getIntent())) {
            mGroupEntity = ShortcutUtil.jsonToEntity(getIntent().getStringExtra("extra_data"));
            // A parsed group with an empty bucket name shows an error and finishes. Each early
            // exit here returns true instead of deferring to the superclass.
            if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
                ToastUtil.show(this, R.string.shortcut_data_error);
                finish();
                return true;
            }
            // Shortcut groups with id 3 or id 6 are sent to VideoAlbumActivity or
            // AddressAlbumActivity, and this activity closes.
            if (mGroupEntity.getId() == 3) {
                VideoAlbumActivity.openVideoAlbum(this);
                finish();
                return true;
            }
            if (mGroupEntity.getId() == 6) {
                AddressAlbumActivity.openAddress(this);
                finish();
                return true;
            }
            isShortcut = true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // In select mode, back only leaves select mode. Otherwise the activity ends.
        if (mCurrentPageItem.getPictureSelector().isSelectMode()) {
            mCurrentPageItem.stopSelectedModel();
        } else {
            // last activity in the stack: relaunch the app's entry screen
            if (AppContext.getInstance().getActivityCount() <= 1) {
                try {
                    // getLaunchIntentForPackage can return null. Any exception from building or
                    // starting the launch Intent is caught and printed, so back still reaches
                    // AndroidUtil.end.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AndroidUtil.end(this);
        }
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    /**
     * Shortcut-opened albums stay open. Every other album finishes.
     */
    public void exit() {
        if (!isShortcut) finish();
    }

    @Override
    protected void onDestroy() {
        // The page item is detached before the base teardown runs. The null check covers the case
        // where bindView never ran, for example when interceptBeforeSetContentView finished early.
        if (mCurrentPageItem != null) {
            mCurrentPageItem.detachFromParent();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onExitAlbum(GalleryRefreshEvent event) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the shortcut checks of interceptBeforeSetContentView for an activity that is
        // already running. A valid group updates the title, sets isShortcut and rebuilds the page
        // with the new group. A non-shortcut Intent only clears isShortcut and keeps the current
        // group.
        if (ShortcutUtil.isShortcutIntent(intent)) {
            mGroupEntity = ShortcutUtil.jsonToEntity(intent.getStringExtra("extra_data"));
            if (TextUtils.isEmpty(mGroupEntity.getBucketName())) {
                ToastUtil.show(this, R.string.shortcut_data_error);
                finish();
            } else {
                if (mGroupEntity.getId() == 3) {
                    VideoAlbumActivity.openVideoAlbum(this);
                    finish();
                    return;
                }
                if (mGroupEntity.getId() == 6) {
                    AddressAlbumActivity.openAddress(this);
                    finish();
                    return;
                }
                mPhotoName.setText(mGroupEntity.getBucketName());
                isShortcut = true;
                replaceItemView(SettingsManager.getInstance().isTimelineView());
            }
        } else {
            isShortcut = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 2 and 3 end select mode and refresh AlbumManager, and request code 1 only
        // refreshes it, whatever the result code. Codes 6, 7 and 8 end select mode only when the
        // result is RESULT_OK.
        if (requestCode == 3 || requestCode == 2) {
            mCurrentPageItem.stopSelectedModel();
            AlbumManager.getInstance().refresh();
        } else if (requestCode == 1) {
            AlbumManager.getInstance().refresh();
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6 || requestCode == 7 || requestCode == 8) {
                mCurrentPageItem.stopSelectedModel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ProgressDrawables.isFastClick()) return;
        // Branches that open a menu set tempPopupMenu and fall through to the show call at the
        // end. Every other branch returns early.
        ListPopupMenu tempPopupMenu = null;
        int viewId = v.getId();
        if (viewId == R.id.image_main_iv_function_pup) {
            tempPopupMenu = new MainPopup(this, this);
        } else if (viewId == R.id.back) {
            onBackPressed();
            return;
        } else if (viewId == R.id.select_all) {
            // The new select-all state is the inverse of the button's current selected state.
            // onSelectSizeChanged then re-syncs the button from the real selection count.
            mCurrentPageItem.changeAllSelected(!v.isSelected());
            return;
        } else if (viewId == R.id.select_unfavorite) {
            List<ImageEntity> selectItems = mCurrentPageItem.getSelectImages();
            // An empty selection shows a toast instead of acting. A group with id 3 gets the video
            // wording, every other group the picture wording. The same check guards delete, share
            // and the more menu below.
            if (selectItems.isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            // Passes !isAllFavorite, so if every selected image is already a favorite the call
            // removes them, and otherwise it marks them. Select mode ends only when the call
            // returns true.
            if (ImageOperations.applyCollectionAsync(this, selectItems, !isAllFavorite)) {
                mCurrentPageItem.stopSelectedModel();
            }
            return;
        } else if (viewId == R.id.select_delete) {
            final List<ImageEntity> selectItems = mCurrentPageItem.getSelectImages();
            if (selectItems.isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            // Select mode ends only when the delete dialog's callback reports success. A cancelled
            // or failed delete keeps the selection.
            ImageOperations.showDeleteDialog(this, selectItems, new ImageOperations.OperationCallback() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) mCurrentPageItem.stopSelectedModel();
                }
            });
            return;
        } else if (viewId == R.id.select_share) {
            if (mCurrentPageItem.getSelectImages().isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            // Passes all images of the page plus the selector, not just the selected list.
            ShareActivity.share(AlbumImageActivity.this, mCurrentPageItem.getAllImages(), mCurrentPageItem.getPictureSelector());
            return;
        } else if (viewId == R.id.select_menu) {
            if (mCurrentPageItem.getSelectImages().isEmpty()) {
                if (mGroupEntity.getId() == 3) {
                    ToastUtil.show(this, R.string.selected_video);
                } else {
                    ToastUtil.show(this, R.string.selected_picture);
                }
                return;
            }
            tempPopupMenu = new TopMorePopupMenu(this, this);
        } else {
            return;
        }
        // Stored in mPopupMenu so that replaceItemView can dismiss it later.
        mPopupMenu = tempPopupMenu;
        mPopupMenu.show(v);
    }

    /**
     * Handles the entries built by getTopMorePopupItem, acting on the current selection. Both
     * collection labels share one path, because the direction comes from isAllFavorite.
     */
    private void omSelectMenuClick(final PopupItem item) {
        List<ImageEntity> selectItems = mCurrentPageItem.getSelectImages();
        if (item.getId() == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(this, selectItems, true);
        } else if (item.getId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(this, selectItems, false);
        } else if (item.getId() == R.string.remove_collection || item.getId() == R.string.collection) {
            if (ImageOperations.applyCollectionAsync(this, selectItems, !isAllFavorite)) {
                mCurrentPageItem.stopSelectedModel();
            }
        } else if (item.getId() == R.string.delete) {
            ImageOperations.showDeleteDialog(this, selectItems, new ImageOperations.OperationCallback() {
                @Override
                public void onComplete(boolean isSuccess) {
                    if (isSuccess) mCurrentPageItem.stopSelectedModel();
                }
            });
        } else if (item.getId() == R.string.collage) {
            ImageOperations.showCollageDialog(this, selectItems);
        } else if (item.getId() == R.string.set_up_photos) {
            // Uses the first selected image. getTopMorePopupItem offers this entry only when
            // exactly one image is selected and it is not a video or special item.
            ImageOperations.setAsWallpaper(this, selectItems.get(0));
        } else if (item.getId() == R.string.main_exif) {
            DetailActivity.openDetailActivity(this, selectItems);
        }
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchorView) {
        // Handles entries from the main menu and from its sub-menus. Entries that open another
        // sub-menu set tempPopupMenu and fall through to the show call at the end. Every other
        // entry returns.
        if (item.getId() == R.string.add_photos) {
            AddSelectPictureActivity.open(this, mGroupEntity, mDataType);
            return;
        } else if (item.getId() == R.string.select) {
            // Select mode is not started on an empty album, and the toast reuses the
            // not_play_slide message.
            if (mCurrentPageItem.getAllImages().size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            mCurrentPageItem.startSelectedModel();
            return;
        }

        ListPopupMenu tempPopupMenu = null;
        if (item.getId() == R.string.view_as) {
            tempPopupMenu = new SubPopupMenu(this, 1, this);
        } else if (item.getId() == R.string.view_as_grid) {
            // The page is rebuilt only when the view mode actually changes. Picking the current
            // mode does nothing.
            if (SettingsManager.getInstance().isTimelineView()) {
                SettingsManager.getInstance().setTimelineView(false);
                replaceItemView(false);
            }
            return;
        } else if (item.getId() == R.string.timeline) {
            if (!SettingsManager.getInstance().isTimelineView()) {
                SettingsManager.getInstance().setTimelineView(true);
                replaceItemView(true);
            }
            return;
        } else if (item.getId() == R.string.sort_by) {
            tempPopupMenu = new SubPopupMenu(this, 2, this);
        } else if (item.getId() == R.string.display_columns) {
            tempPopupMenu = new SubPopupMenu(this, 3, this);
        } else if (item.getId() == R.string.date_view) {
            tempPopupMenu = new SubPopupMenu(this, 4, this);
        } else if (item.getId() == R.string.sort_by_image_name) {
            // Each sort choice stores its own type code (name 1, size 2, date 3, path 5, last
            // modified 7) and posts a SortEvent. It does nothing if that code is already stored.
            if (SettingsManager.getInstance().getSortType() == 1) return;
            SettingsManager.getInstance().setSortType(1);
            EventBus.getDefault().post(SortEvent.create());
            return;
        } else if (item.getId() == R.string.size) {
            if (SettingsManager.getInstance().getSortType() == 2) return;
            SettingsManager.getInstance().setSortType(2);
            EventBus.getDefault().post(SortEvent.create());
            return;
        } else if (item.getId() == R.string.sort_by_date) {
            if (SettingsManager.getInstance().getSortType() == 3) return;
            SettingsManager.getInstance().setSortType(3);
            EventBus.getDefault().post(SortEvent.create());
            return;
        } else if (item.getId() == R.string.sort_by_path) {
            if (SettingsManager.getInstance().getSortType() == 5) return;
            SettingsManager.getInstance().setSortType(5);
            EventBus.getDefault().post(SortEvent.create());
            return;
        } else if (item.getId() == R.string.sort_by_last_modify) {
            if (SettingsManager.getInstance().getSortType() == 7) return;
            SettingsManager.getInstance().setSortType(7);
            EventBus.getDefault().post(SortEvent.create());
            return;
        } else if (item.getId() == R.string.sort_by_random) {
            // Random has no already-set check, so choosing it again stores 6 and posts another
            // SortEvent each time.
            SettingsManager.getInstance().setSortType(6);
            EventBus.getDefault().post(SortEvent.create());
            return;
        } else if (item.getId() == R.string.sort_reverse) {
            // Reverse toggles the order on every tap and always posts a SortEvent.
            SettingsManager.getInstance().reverseSortOrder();
            EventBus.getDefault().post(SortEvent.create());
            return;
        // column items use the column count as their id
        } else if (item.getId() == 2) {
            // Each column entry is skipped when GalleryConfig.columnCount already equals it.
            // Otherwise the new count is saved and a ColumnsChangedEvent is posted.
            if (GalleryConfig.columnCount == 2) return;
            SettingsManager.getInstance().setColumnCount(2);
            EventBus.getDefault().post(new ColumnsChangedEvent());
            return;
        } else if (item.getId() == 3) {
            if (GalleryConfig.columnCount == 3) return;
            SettingsManager.getInstance().setColumnCount(3);
            EventBus.getDefault().post(new ColumnsChangedEvent());
            return;
        } else if (item.getId() == 4) {
            if (GalleryConfig.columnCount == 4) return;
            SettingsManager.getInstance().setColumnCount(4);
            EventBus.getDefault().post(new ColumnsChangedEvent());
            return;
        } else if (item.getId() == 5) {
            if (GalleryConfig.columnCount == 5) return;
            SettingsManager.getInstance().setColumnCount(5);
            EventBus.getDefault().post(new ColumnsChangedEvent());
            return;
        } else if (item.getId() == R.string.date_view_day) {
            // Day view restores the saved normal column count and stores 0 as the date-view column
            // count. Month view stores the current column count, then forces 5 columns. The
            // view-mode event is posted before the column event.
            if (GalleryConfig.dateViewMode == GalleryConfig.DATE_VIEW_DAY) return;
            GalleryConfig.dateViewMode = GalleryConfig.DATE_VIEW_DAY;
            SettingsManager.getInstance().setDateViewMode(GalleryConfig.dateViewMode);
            EventBus.getDefault().post(new DateViewChangedEvent());
            GalleryConfig.columnCount = SettingsManager.getInstance().getColumnCount();
            SettingsManager.getInstance().setDateColumns(0);
            EventBus.getDefault().post(new ColumnsChangedEvent());
            return;
        } else if (item.getId() == R.string.date_view_month) {
            // For example, with 3 columns showing, month view saves 3 as the date-view column
            // count and sets 5 columns. Day view later restores the count from
            // SettingsManager.getColumnCount.
            if (GalleryConfig.dateViewMode == GalleryConfig.DATE_VIEW_MONTH) return;
            GalleryConfig.dateViewMode = GalleryConfig.DATE_VIEW_MONTH;
            SettingsManager.getInstance().setDateViewMode(GalleryConfig.dateViewMode);
            EventBus.getDefault().post(new DateViewChangedEvent());
            SettingsManager.getInstance().setDateColumns(GalleryConfig.columnCount);
            GalleryConfig.columnCount = 5;
            EventBus.getDefault().post(new ColumnsChangedEvent());
            return;
        } else if (item.getId() == R.string.main_rename) {
            showRenameDialog(mGroupEntity);
            return;
        } else if (item.getId() == R.string.play_slide_show) {
            // A slideshow needs at least one image. An empty album only shows a toast.
            if (mCurrentPageItem.getAllImages().size() == 0) {
                ToastUtil.show(this, R.string.not_play_slide);
                return;
            }
            PhotoPreviewActivity.openSlideActivity(this, mCurrentPageItem.getAllImages(), mGroupEntity);
            return;
        } else if (item.getId() == R.string.setting) {
            SettingActivity.openSetting(this);
            return;
        } else {
            // Any entry not handled above is treated as a selection-menu entry.
            omSelectMenuClick(item);
            return;
        }

        mPopupMenu = tempPopupMenu;
        mPopupMenu.show(anchorView);
    }

    /**
     * The page item reports the new selection count here. Select-all shows as selected when the
     * count equals the total, so 5 of 5 selected gives true and 4 of 5 gives false. isAllFavorite
     * is recomputed from the selector on every change.
     */
    public void onSelectSizeChanged(int count) {
        mSelectCount.setText(getString(R.string.selected_count, count));
        refreshAllSelectState(count == mCurrentPageItem.getAllImages().size());
        isAllFavorite = mCurrentPageItem.getPictureSelector().isAllFavorite();
    }

    private void refreshAllSelectState(boolean isAll) {
        mSelectAll.setSelected(isAll);
    }

    public void onSelectStateChanged(boolean isSelect) {
        // Child 1 of the flipper is the selection bar and child 0 the normal title. Both
        // directions reset the count text to 0 and clear select-all.
        mTitleViewFlipper.setDisplayedChild(isSelect ? 1 : 0);
        resetTitleState();
    }

    private void resetTitleState() {
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> popupItems = new ArrayList<>();
        // Add photos is offered only for a non-system album whose path FileUriUtil does not report
        // as restricted. Rename is offered only for non-system albums.
        if (!AlbumHelper.isSystemAlbum(mGroupEntity) && !FileUriUtil.isRestrictedPath(this, mGroupEntity.getAlbumPath(), false)) {
            popupItems.add(PopupItem.create(R.string.add_photos));
        }
        popupItems.add(PopupItem.create(R.string.select));
        popupItems.add(PopupItem.createCheckable(R.string.view_as));
        // Sort is offered only on the grid page and date view only on the timeline page, so the
        // menu depends on which page is attached when it is built.
        if (mCurrentPageItem != null && mCurrentPageItem instanceof AlbumImageGridPageItem) {
            popupItems.add(PopupItem.createCheckable(R.string.sort_by));
        }
        popupItems.add(PopupItem.createCheckable(R.string.display_columns));
        if (mCurrentPageItem != null && mCurrentPageItem instanceof AlbumImageTimelinePageItem) {
            popupItems.add(PopupItem.createCheckable(R.string.date_view));
        }
        if (!AlbumHelper.isSystemAlbum(mGroupEntity)) {
            popupItems.add(PopupItem.create(R.string.main_rename));
        }
        popupItems.add(PopupItem.create(R.string.play_slide_show));
        popupItems.add(PopupItem.create(R.string.setting));
        return popupItems;
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        // The third entry is delete for the group with id 2. Otherwise it is
        // remove-from-collection when every selected image is a favorite, and add-to-collection
        // when not.
        List<ImageEntity> selectItems = mCurrentPageItem.getSelectImages();
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(PopupItem.create(R.string.copy_to));
        popupItems.add(PopupItem.create(R.string.move_to));
        popupItems.add(PopupItem.create(
                mGroupEntity.getId() == 2 ? R.string.delete : isAllFavorite ? R.string.remove_collection : R.string.collection));
        // Collage is offered unless every selected item is a video.
        if (!AlbumHelper.allVideos(selectItems)) {
            popupItems.add(PopupItem.create(R.string.collage));
        }
        if (selectItems.size() == 1 && !AlbumHelper.containsVideoOrSpecial(selectItems)) {
            popupItems.add(PopupItem.create(R.string.set_up_photos));
        }
        popupItems.add(PopupItem.create(R.string.main_exif));
        return popupItems;
    }

    /**
     * The sub-menu lists come from PopupItems, and onMenuItemClick handles the entries they
     * contain.
     */
    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        return PopupItems.getViewItems();
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return PopupItems.getSortItems();
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return PopupItems.getFullColumnItems();
    }

    @Override
    public List<PopupItem> getFourthSubPopupItem() {
        return PopupItems.getDateViewItems();
    }

    @Override
    public void scrollToItem(ImageEntity item) {
        if (mCurrentPageItem != null) {
            // The index returned by the page item is kept in the inherited mScrollIndex field.
            mScrollIndex = mCurrentPageItem.scrollToItem(item);
        }
    }

    public void setPicCount(int count) {
        // The null check allows a page item to report its count before bindView has found this
        // view.
        if (mPicCount != null) {
            mPicCount.setText(getString(R.string.brackets_format, count));
        }
    }

    public void replaceItemView(boolean isDateView) {
        // The old page is detached before the new one is attached, so mMainContainer holds only
        // one page item.
        if (mCurrentPageItem != null) mCurrentPageItem.detachFromParent();
        mCurrentPageItem = isDateView ? new AlbumImageTimelinePageItem(this, mGroupEntity, mDataType) : new AlbumImageGridPageItem(this, mGroupEntity, mDataType);
        mCurrentPageItem.attachToParent(mMainContainer);
        // An open menu is dismissed because its entries depend on the page type, and the flipper
        // returns to the normal title, leaving the old page's selection bar.
        if (mPopupMenu != null) mPopupMenu.onDismiss();
        if (mTitleViewFlipper != null) mTitleViewFlipper.setDisplayedChild(0);
    }

    public void showRenameDialog(final GroupEntity group) {
        // The rename dialog preselects the current name and opens the keyboard.
        Dialog dialog = new EditTextDialog(this, 1, new EditTextDialog.EditTextListener() {
            @Override
            public void onInit(EditText editText) {
                editText.setText(group.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(getResources().getColor(R.color.edit_text_hight_hint));
                KeyboardUtils.showKeyboard(editText, AlbumImageActivity.this);
            }

            @Override
            public void onConfirm(Dialog dialog, String editName) {
                // A blank name (after trim) shows a toast and leaves the dialog open. Otherwise
                // the untrimmed text is passed to renameGroup, and the entity and title change
                // only if it succeeds. The dialog closes whether the rename succeeded or not.
                if (TextUtils.isEmpty(editName.trim())) {
                    ToastUtil.show(AlbumImageActivity.this, R.string.new_album_name);
                    return;
                }
                if (ImageOperations.renameGroup(group, editName)) {
                    group.setBucketName(editName);
                    mPhotoName.setText(editName);
                }
                dialog.dismiss();
            }
        });
        // Any exception from showing the dialog is caught and printed instead of propagating out
        // of this call.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
