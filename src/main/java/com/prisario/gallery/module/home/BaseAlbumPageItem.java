/*
 * Supplies the shared behaviour of the home-screen album pages: it inflates a selection title bar
 * and a recycler content view, gathers album data for each load, and runs a selection mode plus
 * popup menus over the albums. loadInBackground packs the image count, album list and trash size
 * into a PageData; onLoadEnded casts it back, passes it to the subclass through refreshData,
 * scrolls to a newly created album and refreshes shortcuts. Selection state lives in
 * mAlbumSelector, and this class registers as its listener so selection changes reach
 * onSelectStateChanged and onSelectSizeChanged, which update the title bar. Most menu actions
 * either open another activity with the images of the selected albums or store a setting and post
 * an event on the EventBus. Subclasses supply the adapter, the album list, the selectable count,
 * drag rules and scrolling.
 */
package com.prisario.gallery.module.home;

import android.app.Dialog;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.ExcludeAlbumActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.activity.ShareActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.NewAlbumDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.view.AutoRefreshLayout;
import com.prisario.gallery.view.recyclerview.DragSortCallback;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;
import app.album.AlbumSelectionManager;
import app.album.PictureSelector;
import bus.EventBus;
import compat.ShortcutSupport;
import app.database.ImageDatabaseManager;
import app.shortcut.ShortcutUtil;
import trash.TrashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import event.AlbumChangeEvent;
import event.ColumnsChangedEvent;
import event.SortEvent;
import event.ViewAsEvent;

import photo.camera.beauty.makeup.camera.R;

import popup.PopupItem;
import popup.PopupItems;
import popup.SubPopupMenu;
import popup.TopMorePopupMenu;
import popup.TopSubPopupMenu;

public abstract class BaseAlbumPageItem extends BaseCustomPagerItem implements AlbumSelectionManager.AlbumSelectListener {

    /**
     * Stays INVISIBLE from initView until the first onLoadEnded attaches the empty view and shows
     * it.
     */
    protected GalleryRecyclerView mContentRecyclerView;
    protected AutoRefreshLayout mRefreshLayout;
    protected TextView mSelectCount;
    protected ColorImageView mSelectAll;
    protected TextView mSelectDelete;
    protected ImageView mSelectMenu;
    /**
     * Starts with dragging disabled; each drag target is accepted or refused by the subclass
     * through canPositionMove.
     */
    protected DragSortCallback mDragCallback;
    protected ItemTouchHelper mItemTouchHelper;
    /**
     * Created in initData, so it is null only while the constructor runs; isInEdit checks for
     * that.
     */
    protected AlbumSelectionManager mAlbumSelector;
    /**
     * Album built by the new-album dialog; it is kept until a load finds it at an index above 0,
     * then cleared so later loads do not scroll again.
     */
    private GroupEntity mScrollAlbum;


    /**
     * initView must run before initData, because initData decorates and pads the recycler view
     * that initView looks up. initAdapter runs inside this constructor, so subclass fields that
     * have initializers are not yet assigned when it is called.
     */
    public BaseAlbumPageItem(BaseGalleryActivity activity) {
        super(activity);
        initView();
        initData();
    }

    /**
     * Result of one loadInBackground call; onLoadEnded receives it as a plain Object and casts it
     * back.
     */
    static class PageData {
        List<GroupEntity> albumList;
        int imageCount;
        int secretCount;
    }

    /**
     * Adds 8 dp spacing between items and 2 dp padding on each side, builds the subclass adapter,
     * and only then registers this page as the selection listener.
     */
    private void initData() {
        mAlbumSelector = new AlbumSelectionManager();
        mContentRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8)));
        int padding = DensityUtils.dp2px(mActivity, 2);
        mContentRecyclerView.setPadding(padding, padding, padding, padding);
        initAdapter();
        mAlbumSelector.addListener(this);
    }

    private void initView() {
        // Inflated with no parent; attachToParent in the base class reassigns this field from
        // getOperationTitleView, which returns this same view unless a subclass overrides it.
        mOperationTitleView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_title_operation, null);
        mSelectAll = mOperationTitleView.findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(mOperationTitleView.findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = mOperationTitleView.findViewById(R.id.select_count);
        mSelectDelete = mOperationTitleView.findViewById(R.id.select_delete);
        mSelectDelete.setOnClickListener(this);
        mSelectMenu = mOperationTitleView.findViewById(R.id.select_menu);
        mSelectMenu.setOnClickListener(this);

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_album_page_item, null);
        mRefreshLayout = mContentView.findViewById(R.id.swipe_refresh_layout);
        mContentRecyclerView = mContentView.findViewById(R.id.recyclerview);
        // Binds the refresh layout to the recycler view so it can follow the list's scroll
        // position.
        mRefreshLayout.bindWithRecyclerView(mContentRecyclerView);
        mContentRecyclerView.setVisibility(View.INVISIBLE);
        mContentRecyclerView.setAlwaysScrollToTop(true);

        // Each drag step asks canPositionMove with the target position; returning false refuses
        // the move.
        mDragCallback = new DragSortCallback(new DragSortCallback.CanMoveListener() {
            @Override
            public boolean canMove(int toPosition) {
                return canPositionMove(toPosition);
            }
        });
        mDragCallback.setDragEnabled(false);
        mItemTouchHelper = new ItemTouchHelper(mDragCallback);
        mItemTouchHelper.attachToRecyclerView(mContentRecyclerView);

        ImageView newAlbumBtn = mContentView.findViewById(R.id.new_album_button);
        // Multiplies each colour channel of the icon by the theme colour; the add value of 1 only
        // raises the blue channel by one step.
        newAlbumBtn.setColorFilter(
                new LightingColorFilter(mActivity.getResources().getColor(R.color.activity_theme), 1));
        newAlbumBtn.setOnClickListener(this);
    }

    @Override
    protected Object loadInBackground() {
        // Reads three independent sources; none depends on the others, so their order does not
        // matter.
        BaseAlbumPageItem.PageData pageData = new BaseAlbumPageItem.PageData();
        pageData.imageCount = ImageDatabaseManager.getInstance().countImages();
        pageData.albumList = AlbumHelper.getAlbums(mActivity, GalleryConfig.mediaType);
        // secretCount is the size of the trash list, not an image count.
        pageData.secretCount = TrashManager.getInstance().getTrashList().size();
        return pageData;
    }

    protected abstract void scrollToNewAlbum(int to, int offset);

    protected abstract void refreshData(PageData pageData);

    protected abstract void initAdapter();

    @Override
    protected void onLoadEnded(Object object) {
        // The object must be the PageData built by loadInBackground; any other type throws
        // ClassCastException here.
        PageData pageData = (PageData) object;
        ((MainActivity) mActivity).changeAllImageCount(pageData.imageCount);
        refreshData(pageData);

        // indexOf matches through GroupEntity.equals. An album found at index 0, or not found at
        // all, leaves mScrollAlbum set, so a later load can still try. Example offset: a 1080 x
        // 2340 screen gives min 1080, divided by 3, so 360 px.
        if (mScrollAlbum != null) {
            int index = pageData.albumList.indexOf(mScrollAlbum);
            if (index > 0 && index < pageData.albumList.size()) {
                scrollToNewAlbum(index, Math.min(ScreenUtil.getScreenWidth(mActivity), ScreenUtil.getScreenHeight(mActivity)) / 3);
                mScrollAlbum = null;
            }
        }
        // Set only after refreshData, so the empty view reflects the freshly loaded adapter
        // contents.
        mContentRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
        mContentRecyclerView.setVisibility(View.VISIBLE);

        // Shortcuts are rebuilt from the new album list on every load when the device supports
        // them.
        if (ShortcutSupport.isShortcutSupported(mActivity)) {
            ShortcutUtil.refreshShortcuts(mActivity, pageData.albumList);
        }

        // Stops the pull-to-refresh spinner once the new data is shown.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onSelectSizeChanged(int size) {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, size));
        mSelectAll.setSelected(size > 0 && size == getSelectCount());
        if (getSelectCount() == 0) {
            mSelectAll.setEnabled(false);
            mSelectAll.setAlpha(0.4f);
        } else {
            mSelectAll.setEnabled(true);
            mSelectAll.setAlpha(1f);
        }
        // Delete is faded and disabled while any selected album has id 6.
        if (isContainInvaildGroup()) {
            mSelectDelete.setAlpha(0.4f);
            mSelectDelete.setEnabled(false);
        } else {
            mSelectDelete.setAlpha(1f);
            mSelectDelete.setEnabled(true);
        }
    }

    /**
     * Returns true as soon as one selected album has id 6; an empty selection returns false.
     */
    private boolean isContainInvaildGroup() {
        List<GroupEntity> groupList = mAlbumSelector.getSelectedAlbums();
        for (GroupEntity groupEntity : groupList) {
            if ((groupEntity.getId() == 6)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectStateChanged(boolean inSelectModel) {
        mRefreshLayout.setSelectModel(inSelectModel);
        ((MainActivity) mActivity).changeTitleView(inSelectModel);
        resetTitleState();
        notifyCheckChanged();
        if (inSelectModel) {
            mContentView.findViewById(R.id.new_album_view).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.new_album_view).setVisibility(View.VISIBLE);
        }
    }

    private void resetTitleState() {
        mSelectCount.setText(mActivity.getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    protected abstract void notifyCheckChanged();

    protected abstract int getSelectCount();

    @Override
    public boolean onBackPressed() {
        if (mAlbumSelector.isSelectMode()) {
            stopSelectModel();
            return true;
        }
        return false;
    }

    @Override
    public void stopSelectModel() {
        mAlbumSelector.setSelectMode(false);
        notifyCheckChanged();
    }

    /**
     * The null check covers calls made before initData has created the selector.
     */
    @Override
    public boolean isInEdit() {
        return mAlbumSelector != null && mAlbumSelector.isSelectMode();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside the fast-click window are dropped for every button handled here.
        if (ProgressDrawables.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.new_album_button) {
            // Creating an album needs at least one existing album; otherwise a toast is shown
            // instead of the dialog.
            if (getAlbumList().isEmpty()) {
                ToastUtil.show(mActivity, R.string.not_play_slide);
            } else {
                showNewAlbumDialog();
            }
        } else if (v.getId() == R.id.select_all) {
            // Toggles against the current checked state: checked clears the selection, unchecked
            // selects all.
            changeAllSelected(!v.isSelected());
        } else if (v.getId() == R.id.select_delete) {
            List<GroupEntity> groupList = mAlbumSelector.getSelectedAlbums();
            if (groupList.isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_bucket);
                return;
            }
            // The dialog receives the images of all selected albums, filtered by the current media
            // type; select mode ends only when the callback reports success.
            ImageOperations.showDeleteDialog(mActivity, ImageDatabaseManager.getInstance().getImagesOfGroups(groupList, GalleryConfig.mediaType), new ImageOperations.OperationCallback() {
                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        stopSelectModel();
                    }
                }
            });

        }  else if (v.getId() == R.id.select_menu) {
            // The more menu opens only with at least one album selected.
            if (mAlbumSelector.getSelectedAlbums().isEmpty()) {
                ToastUtil.show(mActivity, R.string.selected_bucket);
                return;
            }
            new TopMorePopupMenu(mActivity, this).show(v);
        }
    }

    protected abstract boolean canPositionMove(int from);

    protected abstract List<GroupEntity> getAlbumList();

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<PopupItem> popupItems = new ArrayList<>();
        popupItems.add(PopupItem.create(R.string.search_photos));
        popupItems.add(PopupItem.create(R.string.select));
        popupItems.add(PopupItem.create(R.string.collage));
        popupItems.add(PopupItem.createCheckable(R.string.view_as));
        popupItems.add(PopupItem.createCheckable(R.string.sort_by));
        if ((this instanceof AlbumGridPageItem)) {
            popupItems.add(PopupItem.createCheckable(R.string.display_columns));
        }
        popupItems.add(PopupItem.create(R.string.create_video));
        popupItems.add(PopupItem.create(R.string.play_slide_show));
        popupItems.add(PopupItem.create(R.string.exclude_album));
        popupItems.add(PopupItem.create(R.string.new_album));
        popupItems.add(PopupItem.create(R.string.setting));
        return popupItems;
    }

    @Override
    public List<PopupItem> getFirstSubPopupItem() {
        List<PopupItem> popupItems = new ArrayList<>();
        // Exactly one of the two entries is marked selected, chosen by the stored view-as-list
        // setting.
        boolean asList = SettingsManager.getInstance().isViewAsList();
        popupItems.add(asList ? PopupItem.createSelected(R.string.view_as_list) : PopupItem.create(R.string.view_as_list));
        popupItems.add(!asList ? PopupItem.createSelected(R.string.view_as_grid) : PopupItem.create(R.string.view_as_grid));
        return popupItems;
    }

    @Override
    public List<PopupItem> getSecondSubPopupItem() {
        return PopupItems.getSortOrderItems(true);
    }

    @Override
    public List<PopupItem> getThirdSubPopupItem() {
        return PopupItems.getGridColumnItems();
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        List<GroupEntity> groupEntities = mAlbumSelector.getSelectedAlbums();
        List<PopupItem> items = new ArrayList<>();
        PopupItem rename = PopupItem.create(R.string.main_rename);
        PopupItem cover = PopupItem.createCheckable(R.string.set_cover);
        PopupItem test = PopupItem.create(R.string.main_exif);
        if (groupEntities.size() != 1 || AlbumHelper.isSystemAlbum(groupEntities.get(0))) {
            rename.setEnabled(false);
        }
        if (groupEntities.size() != 1) {
            cover.setEnabled(false);
            test.setEnabled(false);
        }
        items.add(PopupItem.create(AlbumHelper.allPinned(groupEntities) ? R.string.unpin : R.string.pin));
        items.add(rename);
        items.add(PopupItem.create(R.string.copy_to));
        items.add(PopupItem.create(R.string.move_to));
        if (groupEntities.size() == 1 && ShortcutSupport.isShortcutSupported(mActivity)) {
            items.add(PopupItem.create(R.string.create_shortcut));
        }
        items.add(PopupItem.create(R.string.main_share));
        items.add(cover);
        items.add(test);
        items.add(PopupItem.create(R.string.play_slide_show));
        return items;
    }

    @Override
    public List<PopupItem> getTopSubPopupItem() {
        return PopupItems.getSelectItems();
    }

    /**
     * Creates no folder itself: it builds a GroupEntity from the entered name, stores it in
     * mScrollAlbum so the next load can scroll to it, and opens AddSelectPictureActivity to fill
     * it. The dialog is dismissed after the activity is started.
     */
    public void showNewAlbumDialog() {
        Dialog dialog = new NewAlbumDialog(mActivity, new NewAlbumDialog.NewAlbumListener() {
            @Override
            public void onInit(EditText editText) {
                // Pre-fills a generated name, selected on focus so typing replaces it, and opens
                // the keyboard.
                editText.setText(MediaFileUtils.newAlbumName(mActivity));
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(mActivity.getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, mActivity);
            }

            @Override
            public void onConfirm(Dialog dialog, String newAlbumName) {
                GroupEntity groupEntity = new GroupEntity();
                // The album path is set to the entered text, and the bucket name is taken from it
                // through MediaFileUtils.getFileName.
                groupEntity.setAlbumPath(newAlbumName);
                // The bucket id is the hash of the lower-cased name, so names that differ only in
                // case, such as Trip and trip, get the same id.
                groupEntity.setBucketId(newAlbumName.toLowerCase().hashCode());
                groupEntity.setBucketName(MediaFileUtils.getFileName(newAlbumName));
                mScrollAlbum = groupEntity;
                AddSelectPictureActivity.open(mActivity, groupEntity, GalleryConfig.mediaType);
                dialog.dismiss();
            }
        });
        // Any exception from show is printed and otherwise ignored, leaving no dialog on screen.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchor) {
        if (item.getId() == R.string.select) {
            startSelectModel();
        } else if (item.getId() == R.string.view_as) {
            new SubPopupMenu(mActivity, 1, this).show(anchor);
        } else if (item.getId() == R.string.view_as_list) {
            if (SettingsManager.getInstance().isViewAsList()) return;
            SettingsManager.getInstance().setViewAsList(true);
            EventBus.getDefault().post(ViewAsEvent.create(true));
        } else if (item.getId() == R.string.view_as_grid) {
            if (!SettingsManager.getInstance().isViewAsList()) return;
            SettingsManager.getInstance().setViewAsList(false);
            EventBus.getDefault().post(ViewAsEvent.create(false));
        } else if (item.getId() == R.string.sort_by) {
            new SubPopupMenu(mActivity, 2, this).show(anchor);
        } else if (item.getId() == R.string.sort_default) {
            if (SettingsManager.getInstance().getAlbumSortType() == 0) return;
            SettingsManager.getInstance().setAlbumSortType(0);
            // Only the default sort also resets the stored default album order in the database.
            ImageDatabaseManager.getInstance().resetAlbumDefaultSort();
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_by_name) {
            if (SettingsManager.getInstance().getAlbumSortType() == 1) return;
            SettingsManager.getInstance().setAlbumSortType(1);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_by_count) {
            if (SettingsManager.getInstance().getAlbumSortType() == 2) return;
            SettingsManager.getInstance().setAlbumSortType(2);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_by_last_modify) {
            if (SettingsManager.getInstance().getAlbumSortType() == 7) return;
            SettingsManager.getInstance().setAlbumSortType(7);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_by_date) {
            if (SettingsManager.getInstance().getAlbumSortType() == 3) return;
            SettingsManager.getInstance().setAlbumSortType(3);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.custom) {
            if (SettingsManager.getInstance().getAlbumSortType() == 4) return;
            SettingsManager.getInstance().setAlbumSortType(4);
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.sort_reverse) {
            // Reverse has no early return: each click flips the flag and posts a sort event.
            SettingsManager.getInstance().toggleSortReverse();
            EventBus.getDefault().post(SortEvent.create());
        } else if (item.getId() == R.string.display_columns) {
            new SubPopupMenu(mActivity, 3, this).show(anchor);
        } else if (item.getId() == 2) {
            // column count items use the count as their id
            if (GalleryConfig.albumColumnCount == 2) return;
            SettingsManager.getInstance().setAlbumColumnCount(2);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (item.getId() == 3) {
            if (GalleryConfig.albumColumnCount == 3) return;
            SettingsManager.getInstance().setAlbumColumnCount(3);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (item.getId() == 4) {
            if (GalleryConfig.albumColumnCount == 4) return;
            SettingsManager.getInstance().setAlbumColumnCount(4);
            EventBus.getDefault().post(new ColumnsChangedEvent());
        } else if (item.getId() == R.string.play_slide_show) {
            // With a selection, the slideshow shows the images of the selected albums; without one
            // it shows all images, reversed when slideReverse is set, and only this path checks
            // for an empty list.
            List<GroupEntity> groupEntities = mAlbumSelector.getSelectedAlbums();
            if (!groupEntities.isEmpty()) {
                List<ImageEntity> list = ImageDatabaseManager.getInstance().getImagesOfGroups(groupEntities, GalleryConfig.mediaType);
                PhotoPreviewActivity.openSlideActivity(mActivity, list, null);
            } else {
                List<ImageEntity> images = ImageDatabaseManager.getInstance().getAllImages();
                if (images.isEmpty()) {
                    ToastUtil.show(mActivity, R.string.not_play_slide);
                    return;
                }
                if (GalleryConfig.slideReverse) Collections.reverse(images);
                PhotoPreviewActivity.openSlideActivity(mActivity, images, null);
            }
        } else if (item.getId() == R.string.exclude_album) {
            ExcludeAlbumActivity.open(mActivity);
        } else if (item.getId() == R.string.new_album) {
            if (!getAlbumList().isEmpty()) {
                showNewAlbumDialog();
            } else {
                ToastUtil.show(mActivity, R.string.not_play_slide);
            }
        }else if (item.getId() == R.string.pin) {
            // A copy of the selection is passed; select mode ends only when hideGroupsAsync
            // returns true, otherwise it stays open.
            if (!ImageOperations.hideGroupsAsync(new ArrayList<>(mAlbumSelector.getSelectedAlbums()), true)) return;
            stopSelectModel();
        }else if (item.getId() == R.string.unpin) {
            if (!ImageOperations.hideGroupsAsync(new ArrayList<>(mAlbumSelector.getSelectedAlbums()), false)) return;
            stopSelectModel();
        }else if (item.getId() == R.string.main_rename) {
            // Uses the first selected album; the menu enables rename only for a single non-system
            // album. The return keeps select mode on until the rename succeeds in showEditDialog.
            showEditDialog(mAlbumSelector.getSelectedAlbums().get(0));
            return;
        } else if (item.getId() == R.string.copy_to) {
            List<ImageEntity> list = ImageDatabaseManager.getInstance().getImagesOfGroups(mAlbumSelector.getSelectedAlbums(), GalleryConfig.mediaType);
            // Copy and move open the same activity with the same image list and differ only in the
            // boolean flag.
            MoveToAlbumActivity.openMoveActivity(mActivity, list, true);
        } else if (item.getId() == R.string.move_to) {
            List<ImageEntity> list = ImageDatabaseManager.getInstance().getImagesOfGroups(mAlbumSelector.getSelectedAlbums(), GalleryConfig.mediaType);
            MoveToAlbumActivity.openMoveActivity(mActivity, list, false);
        } else if (item.getId() == R.string.create_shortcut) {
            // Builds the shortcut for the single selected album, then has MainActivity start its
            // shortcut request.
            ShortcutUtil.createShortcut(mActivity, mAlbumSelector.getSelectedAlbums().get(0));
            ((MainActivity) mActivity).startShortcutRequest();
        } else if (item.getId() == R.string.main_share) {
            // A PictureSelector is filled with every image of the selected albums, all marked
            // selected, and handed to the share screen together with the list.
            ArrayList<GroupEntity> groupEntities =new ArrayList<>(mAlbumSelector.getSelectedAlbums());
            List<ImageEntity> image = ImageDatabaseManager.getInstance().getImagesOfGroups(groupEntities, GalleryConfig.mediaType);
            PictureSelector pictureSelector = new PictureSelector();
            pictureSelector.setImages(image);
            pictureSelector.selectAll(image);
            ShareActivity.share(mActivity, image, pictureSelector);
        } else if (item.getId() == R.string.set_cover) {
            // Opens a sub menu whose entries arrive back here with ids 0 and 1.
            new TopSubPopupMenu(mActivity, this).show(anchor);
        } else if (item.getId() == 0) {
            // pick a picture as the album cover
            SetCoverActivity.open(mActivity, mAlbumSelector.getSelectedAlbums().get(0));
            stopSelectModel();
        } else if (item.getId() == 1) {
            // clear the custom album cover
            ImageDatabaseManager.getInstance().saveAlbumCover(mAlbumSelector.getSelectedAlbums().get(0), "");
            // Posts an album change so pages reload with the cover removed; select mode then ends.
            EventBus.getDefault().post(AlbumChangeEvent.create(0));
            stopSelectModel();
        } else if (item.getId() == R.string.main_exif) {
            // The info entry is enabled only for exactly one album, so the first selected album is
            // the only one.
            DetailAlbumActivity.openDetailAlbumActivity(mActivity, mAlbumSelector.getSelectedAlbums().get(0), true);
        }
    }

    /**
     * Turns select mode on and redraws the items so their check boxes appear.
     */
    public void startSelectModel() {
        mAlbumSelector.setSelectMode(true);
        notifyCheckChanged();
    }

    /**
     * Enters select mode first when needed, so the select-all button also works from outside it.
     * false clears the selection; true selects every album except those with id 10. Example: 5
     * albums with one of id 10 gives 4 selected.
     */
    public void changeAllSelected(boolean all) {
        if (!mAlbumSelector.isSelectMode()) {
            mAlbumSelector.setSelectMode(true);
        }
        if (!all) {
            mAlbumSelector.clearSelection();
        } else {
            // Filters a copy so the subclass's album list is left unchanged.
            List<GroupEntity> groupEntities = new ArrayList<>(getAlbumList());
            Iterator<GroupEntity> iterator = groupEntities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() == 10) {
                    iterator.remove();
                }
            }
            mAlbumSelector.selectAll(groupEntities);
        }
        notifyCheckChanged();
    }
}
