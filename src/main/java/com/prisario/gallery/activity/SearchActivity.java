/*
 * Drives the gallery search screen: while the query is empty it shows time groups, place groups
 * and search history, loaded off the UI thread by run(); once text or chips exist it searches
 * through SearchTaskManager and shows matching images, albums and recommendation chips. Text
 * changes post onSearch, searchData queries the database, and onSearchEnded renders the results on
 * the UI thread; run() and onLoadEnded do the same for the default view. SearchAdapter holds two
 * selection models, one for images and one for albums, and either one switches the title bar to a
 * selection bar whose delete, share and menu actions act on that selection. Album change events
 * and some child-screen results call reSearch, which either repeats the search or reloads the
 * default data.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.prisario.gallery.adapter.SearchAdapter;
import com.prisario.gallery.adapter.SearchDefaultAlbumAdapter;
import com.prisario.gallery.adapter.SearchRecommendAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.EditTextDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.SearchAlbum;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.ProgressDrawables;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.search.SpannableEditText;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.ListUtil;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;
import app.album.AlbumSelectionManager;
import app.album.PictureSelector;
import app.album.SearchTaskManager;
import app.database.ImageDatabaseManager;

import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;
import event.AnalyticsEvents;
import event.ImageListEvent;

import bus.EventBus;
import executor.BackgroundExecutor;

import popup.ListPopupMenu;
import popup.MainPopup;
import popup.PopupItem;
import popup.TopMorePopupMenu;

import theme.GalleryTheme;

import skin.Theme;

import bus.Subscribe;

import photo.camera.beauty.makeup.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseGalleryActivity implements View.OnClickListener, Runnable, SearchRecommendAdapter.RecommendClickListener, SearchTaskManager.SearchListener, ListPopupMenu.OnMenuItemClickListener {
    private View mDefaultLayout;
    private SpannableEditText mSearchEdittext;
    private ImageView mClearText;
    private View mSearchLayout;
    private Group mHistoryGroup;
    private FlexboxLayout mSearchHistoryView;
    private Group mTimeGroup;
    private Group mPlaceGroup;
    private GalleryRecyclerView mTimeRecyclerview;
    private GalleryRecyclerView mPlacesRecyclerview;
    private GalleryRecyclerView mRecommendRecyclerView;
    private GalleryRecyclerView mSearchRecyclerview;
    private SearchDefaultAlbumAdapter mTimeAdapter;
    private SearchDefaultAlbumAdapter mPlaceAdapter;
    private SearchRecommendAdapter mRecommendAdapter;
    private SearchAdapter mSearchAdapter;
    private ViewFlipper mTitleViewFlipper;
    private ColorImageView mSelectAll;
    private TextView mSelectCount;
    private TextView mTitleShare;
    private ImageView mTitleMenu;
    /**
     * Set while images are being selected, from the selection's own isAllFavorite check.
     * getMainPopupItem uses it to pick the collection label, and onMenuItemClick applies the
     * opposite state, so the menu toggles favourites for the whole selection.
     */
    private boolean isAllFavorite;
    /**
     * Created lazily on the first search; searchData calls its finishSearch once results reach the
     * UI thread.
     */
    private SearchTaskManager mSearchTaskManager;
    private SlidingSelectLayout mSlidingSelectLayout;

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only these two action ids save the typed text to history and close the keyboard. The
            // listener returns true for every action, so the field consumes all editor actions,
            // including ones it ignores.
            if (actionId == 3 || actionId == 6) {
                String text = mSearchEdittext.flushSpans();
                onSaveKey(text);
                KeyboardUtils.hideKeyboard(mSearchEdittext, SearchActivity.this);
            }
            return true;
        }
    };

    /**
     * Switches between the default and result layouts as the field fills or empties.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                mClearText.setVisibility(View.VISIBLE);
                // The search is posted rather than run inline, so it starts after the field has
                // finished handling the current edit and reads the key list as it stands then.
                mSearchEdittext.post(() -> SearchActivity.this.onSearch());
            } else {
                // An empty field discards the old results and returns to the default layout;
                // onBackPressed relies on this when it clears the text.
                mSearchAdapter.clearImages();
                mSearchLayout.setVisibility(View.GONE);
                mDefaultLayout.setVisibility(View.VISIBLE);
                mClearText.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Listens to the album selection model and keeps the selection title bar in step with it.
     */
    private final AlbumSelectionManager.AlbumSelectListener albumSelectChangedListener = new AlbumSelectionManager.AlbumSelectListener() {
        @Override
        public void onSelectSizeChanged(int size) {
            if (mSearchAdapter.getSelectedAlbums().isSelectMode()) {
                mSelectCount.setText(getString(R.string.selected_count, size));
                // The select-all control reads as checked only when every album in the results is
                // selected. For example, 3 of 3 checks it and 2 of 3 clears it.
                boolean isSelected = size == mSearchAdapter.getAlbumCount();
                mSelectAll.setSelected(isSelected);
                // The menu actions for albums (rename, details) use only the first selected album,
                // so the menu is dimmed and made unclickable as soon as a second album is
                // selected.
                if (size > 1) {
                    mTitleMenu.setAlpha(0.3F);
                    mTitleMenu.setClickable(false);
                } else {
                    mTitleMenu.setAlpha(1F);
                    mTitleMenu.setClickable(true);
                }
            }
        }

        @Override
        public void onSelectStateChanged(boolean isSelected) {
            changeSelectState(isSelected);
            // Share is hidden in album mode because the share action sends only selected images.
            mTitleShare.setVisibility(View.GONE);
            mTitleMenu.setAlpha(1F);
            mTitleMenu.setClickable(true);
        }
    };
    /**
     * Listens to the image selection model; it works like the album listener, but also records the
     * favourite state and shows share.
     */
    private final PictureSelector.PictureSelectListener mPictureSelectChangedListener = new PictureSelector.PictureSelectListener() {
        @Override
        public void onSelectItemChange() {
            mSearchAdapter.refreshCheckStates();
        }

        @Override
        public void onSelectSizeChanged(int size) {
            if (mSearchAdapter.getSelectedImages().isSelectMode()) {
                mSelectCount.setText(getString(R.string.selected_count, size));
                // Compared against the image count only, so albums in the results do not count
                // toward select-all.
                boolean isSelected = size == mSearchAdapter.getImageCount();
                mSelectAll.setSelected(isSelected);
                isAllFavorite = mSearchAdapter.getSelectedImages().isAllFavorite();
            }
        }

        @Override
        public void onSelectStateChanged(boolean isSelected) {
            changeSelectState(isSelected);
            mTitleShare.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(this);

        mTitleViewFlipper = findViewById(R.id.title_switcher);
        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.select_all_bg));
        mSelectAll.setOnClickListener(this);
        mSelectCount = findViewById(R.id.select_count);
        findViewById(R.id.select_delete).setOnClickListener(this);
        mTitleShare = findViewById(R.id.select_share);
        mTitleShare.setOnClickListener(this);
        mTitleMenu = findViewById(R.id.select_menu);
        mTitleMenu.setOnClickListener(this);

        mSearchEdittext = findViewById(R.id.search_edittext);
        mSearchEdittext.setOnEditorActionListener(editorActionListener);
        mSearchEdittext.addTextChangedListener(this.textWatcher);
        mClearText = findViewById(R.id.search_emptyedit);
        mClearText.setOnClickListener(this);
        mDefaultLayout = findViewById(R.id.default_layout);
        mSearchLayout = findViewById(R.id.search_layout);

        mTimeGroup = findViewById(R.id.search_time_group);
        mPlaceGroup = findViewById(R.id.search_place_group);
        mHistoryGroup = findViewById(R.id.search_history_group);

        findViewById(R.id.history_delete).setOnClickListener(this);
        mTimeRecyclerview = findViewById(R.id.time_recyclerview);
        mTimeRecyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 2F)));
        mPlacesRecyclerview = findViewById(R.id.place_recyclerview);
        mPlacesRecyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 2F)));
        mSearchHistoryView = findViewById(R.id.history_flex_box);
        mRecommendRecyclerView = findViewById(R.id.recommend_recyclerview);

        mSlidingSelectLayout = findViewById(R.id.sliding_select_layout);
        mSearchRecyclerview = findViewById(R.id.recyclerview);
        // Spacing is given in raw pixels here, while the two horizontal lists above convert 2dp to
        // pixels.
        mSearchRecyclerview.setAlwaysScrollToTop(true);
        mSearchRecyclerview.addItemDecoration(new SpaceItemDecoration(2));
        // 设置空View
        View emptyView = mContentView.findViewById(R.id.empty_view);
        // The empty view is styled as a search-photo placeholder and handed to the results list,
        // which shows it when there are no results.
        ProgressDrawables.setupEmptyView(emptyView, new GroupEntity(9, getString(R.string.search_photo)));
        mSearchRecyclerview.setEmptyView(emptyView);
        initData();
    }

    /**
     * Shared by both selection listeners. Entering selection disables recommendation clicks, flips
     * the title bar to child 1 and hides the keyboard; leaving flips back to child 0. Either way
     * the count resets to zero and select-all is cleared.
     */
    private void changeSelectState(boolean isSelected) {
        if (mRecommendAdapter != null) {
            mRecommendAdapter.setClickable(!isSelected);
        }
        mTitleViewFlipper.setDisplayedChild(isSelected ? 1 : 0);
        resetTitleState();
        if (isSelected) {
            ProgressDrawables.hideInput(this);
        }
    }

    /**
     * Runs on the search thread before onSearchEnded replaces the adapter data, so getImages still
     * holds the previous results. The event therefore carries only images that were not already
     * shown. For example, old results {a, b} and new {b, c} post [c].
     */
    private void ignorInsertList(List<ImageEntity> images) {
        List<ImageEntity> list = new ArrayList<ImageEntity>();
        List<ImageEntity> entityList = mSearchAdapter.getImages();
        for (ImageEntity imageEntity : images){
            if(!entityList.contains(imageEntity)){
                list.add(imageEntity);
            }
        }
        // An empty list is still posted when nothing is new.
        EventBus.getDefault().post(ImageListEvent.create(list));
    }

    private void resetTitleState() {
        mSelectCount.setText(getString(R.string.selected_count, 0));
        mSelectAll.setSelected(false);
    }

    private void initData() {
        // Starts the background load of default data (run()) before the adapters exist.
        // onLoadEnded runs later on the UI thread and fills them.
        BackgroundExecutor.getExecutor().execute(this);
        mTimeAdapter = new SearchDefaultAlbumAdapter(this);
        mTimeAdapter.setHasStableIds(false);
        mTimeRecyclerview.setHasFixedSize(false);
        mTimeRecyclerview.setAdapter(mTimeAdapter);

        mPlaceAdapter = new SearchDefaultAlbumAdapter(this);
        mPlaceAdapter.setHasStableIds(false);
        mPlacesRecyclerview.setHasFixedSize(false);
        mPlacesRecyclerview.setAdapter(mPlaceAdapter);

        mRecommendAdapter = new SearchRecommendAdapter(this, this);
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);

        mSearchAdapter = new SearchAdapter(this, new GroupEntity(9, null));
        mSearchAdapter.bindLayouts(mSlidingSelectLayout, mSearchRecyclerview);
        mSearchRecyclerview.setAdapter(mSearchAdapter);
        // Both selection listeners are attached here, so selection events before initData would go
        // unnoticed.
        mSearchAdapter.getSelectedImages().addListener(mPictureSelectChangedListener);
        mSearchAdapter.getSelectedAlbums().addListener(albumSelectChangedListener);
        setLayoutManager();
    }

    /**
     * Also called from onConfigurationChanged, so the grid's span count is recomputed from the
     * current GalleryConfig column counts.
     */
    private void setLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mTimeRecyclerview.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mPlacesRecyclerview.setLayoutManager(layoutManager1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mRecommendRecyclerView.setLayoutManager(layoutManager2);

        // The span count is the product of the image and album column counts, so a row divides
        // evenly for both item kinds.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GalleryConfig.columnCount * GalleryConfig.albumColumnCount);
        mSearchRecyclerview.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // 分隔项占满整行，相册和图片按各自的列数平分一行
                if (mSearchAdapter.isDividerItem(i)) {
                    return gridLayoutManager.getSpanCount();
                }if(mSearchAdapter.isAlbumItem(i)){
                    return gridLayoutManager.getSpanCount() / GalleryConfig.albumColumnCount;
                }
                return gridLayoutManager.getSpanCount() / GalleryConfig.columnCount;
            }
        });
    }

    /**
     * Each call asks the task manager to start a search; the manager calls back into searchData
     * with this activity as its listener.
     */
    private void onSearch() {
        if (mSearchTaskManager == null) {
            mSearchTaskManager = new SearchTaskManager(this);
        }
        mSearchTaskManager.startSearch();
    }

    /**
     * Results always replace the default layout, even when empty; the results list then shows its
     * empty view. The recommendation row is hidden when there are no chips to offer.
     */
    private void onSearchEnded(List<ImageEntity> images, List<GroupEntity> albums, List<SearchAlbum> searchAlbums) {
        mDefaultLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        if (searchAlbums != null && !searchAlbums.isEmpty()) {
            mRecommendRecyclerView.setVisibility(View.VISIBLE);
            mRecommendAdapter.setItems(searchAlbums);
        } else {
            mRecommendRecyclerView.setVisibility(View.GONE);
        }
        mSearchAdapter.setData(images, albums);
    }

    /**
     * With active search keys the query is repeated so results reflect changed data. Otherwise
     * run() reloads the time, place and history data for the default layout.
     */
    private void reSearch() {
        if (!mSearchEdittext.getSearchKeyList().isEmpty()) {
            onSearch();
        } else {
            BackgroundExecutor.getExecutor().execute(this);
        }
    }

    /**
     * Rebuilds every history chip from scratch in list order, so index 0, the most recent key,
     * comes first. Each chip gets its own click handler bound to its text.
     */
    private void refreshSearchHistory(List<String> historyKeys) {
        mSearchHistoryView.removeAllViews();
        for (int i = 0; i < historyKeys.size(); i++) {
            String text = historyKeys.get(i);
            View child = getLayoutInflater().inflate(R.layout.item_search_history, null);
            TextView textView = child.findViewById(R.id.history_text);
            textView.setText(text);
            child.setOnClickListener(new FlexBoxItemClick(historyKeys.get(i)));
            mSearchHistoryView.addView(child);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For these two request codes the result code is ignored. onBackPressed first leaves any
        // selection or clears the query, then reSearch refreshes whatever is showing.
        if (requestCode == 3 || requestCode == 2) {
            onBackPressed();
            reSearch();
        } else if ((requestCode == 6
                || requestCode == 7
                || requestCode == 8) && resultCode == RESULT_OK) {
            // These request codes close selection mode or the query only when the child screen
            // reports RESULT_OK.
            this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in layers, one per press: image selection first, then album selection,
        // then a non-empty query, and only then the screen is closed.
        if (this.mSearchAdapter.getSelectedImages().isSelectMode()) {
            this.mSearchAdapter.cancelSelection();
        } else if (this.mSearchAdapter.getSelectedAlbums().isSelectMode()) {
            this.mSearchAdapter.cancelImageSelection();
        } else if (hasData && mDefaultLayout.getVisibility() != View.VISIBLE) {
            mSearchEdittext.setText("");
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.search_emptyedit) {
            mSearchEdittext.setText("");
        } else if (id == R.id.history_delete) {
            // Clearing history saves an empty list and hides the history section only after the
            // user confirms.
            ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.delete),
                    getString(R.string.msg_clear_search_history), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> historyKeys = new ArrayList<>();
                    AlbumHelper.saveSearchHistory(historyKeys);
                    refreshSearchHistory(historyKeys);
                    mHistoryGroup.setVisibility(View.GONE);
                }
            });
            confirmDialog.show();
        } else if (id == R.id.select_all) {
            // The control's current selected state decides the direction: a checked select-all
            // unchecks everything and an unchecked one checks everything.
            mSearchAdapter.setAllChecked(!v.isSelected());
        } else if (id == R.id.select_delete) {
            List<ImageEntity> imageEntities;
            ImageOperations.OperationCallback operationCallback;
            // In album mode the delete acts on every image inside the selected albums, fetched
            // from the database for the current media type. The callback then leaves album
            // selection, but only when the dialog actually deleted something.
            if (mSearchAdapter.getSelectedAlbums().isSelectMode()) {
                List<GroupEntity> list = mSearchAdapter.getSelectedAlbums().getSelectedAlbums();
                if (list.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_bucket);
                    return;
                }
                imageEntities = ImageDatabaseManager.getInstance().getImagesOfGroups(list, GalleryConfig.mediaType);
                operationCallback = new ImageOperations.OperationCallback() {
                    @Override
                    public void onComplete(boolean hasOperate) {
                        if (hasOperate) {
                            mSearchAdapter.cancelImageSelection();
                        }
                    }
                };
            } else {
                // A new list holds the selected images, so the delete dialog is not working on the
                // selection model's own list.
                imageEntities = new ArrayList<>(mSearchAdapter.getSelectedImages().getSelectedImages());
                if (imageEntities.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_picture);
                    return;
                } else {
                    operationCallback = new ImageOperations.OperationCallback() {
                        @Override
                        public void onComplete(boolean hasOperate) {
                            if (hasOperate) {
                                mSearchAdapter.cancelSelection();
                            }
                        }
                    };
                }
            }
            ImageOperations.showDeleteDialog(this, imageEntities, operationCallback);
        } else if (id == R.id.select_share) {
            List<ImageEntity> list = new ArrayList<>(mSearchAdapter.getSelectedImages().getSelectedImages());
            if (list.isEmpty()) {
                ToastUtil.show(this, R.string.selected_picture);
                return;
            }
            // Receives the full result list together with the image selection model, not just the
            // copied list checked above.
            ShareActivity.share(this, mSearchAdapter.getImages(), mSearchAdapter.getSelectedImages());
        } else if (id == R.id.select_menu) {
            ListPopupMenu listPopupMenu;
            // Album mode opens the album menu and image mode opens the main menu. Each refuses to
            // open with a toast when nothing is selected.
            if (mSearchAdapter.getSelectedAlbums().isSelectMode()) {
                List<GroupEntity> list = mSearchAdapter.getSelectedAlbums().getSelectedAlbums();
                if (list.isEmpty()) {
                    ToastUtil.show(this, R.string.selected_bucket);
                    return;
                } else {
                    listPopupMenu = new TopMorePopupMenu(this, this);
                }
            } else if (!mSearchAdapter.getSelectedImages().getSelectedImages().isEmpty()) {
                listPopupMenu = new MainPopup(this, this);
            } else {
                ToastUtil.show(this, R.string.selected_picture);
                return;
            }
            listPopupMenu.show(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutManager();
    }

    /**
     * Album changes anywhere in the app refresh this screen through reSearch.
     */
    @Subscribe
    public void onDataChange(AlbumChangeEvent albumChangeEvent) {
        this.reSearch();
    }

    @Subscribe
    public void onDataChange(AlbumDataChangedEvent albumDataChangedEvent) {
        this.reSearch();
    }

    /**
     * Carries the default-layout data from the background run() to onLoadEnded on the UI thread.
     */
    static class SearchResult {
        public List<GroupEntity> timeGroups;
        public List<GroupEntity> placeGroups;
        public List<String> historyKeys;
    }

    protected void onLoadEnded(SearchResult searchResult) {
        // Only time and place groups count as data; history alone leaves hasData false.
        hasData = !searchResult.timeGroups.isEmpty() || !searchResult.placeGroups.isEmpty();
        if (searchResult.timeGroups.isEmpty()) {
            mTimeGroup.setVisibility(View.GONE);
        } else {
            mTimeGroup.setVisibility(View.VISIBLE);
            mTimeAdapter.setGroups(searchResult.timeGroups);
        }
        if (searchResult.placeGroups.isEmpty()) {
            mPlaceGroup.setVisibility(View.GONE);
        } else {
            mPlaceGroup.setVisibility(View.VISIBLE);
            mPlaceAdapter.setGroups(searchResult.placeGroups);
        }
        if (searchResult.historyKeys.isEmpty()) {
            mHistoryGroup.setVisibility(View.GONE);
        } else {
            mHistoryGroup.setVisibility(View.VISIBLE);
            refreshSearchHistory(searchResult.historyKeys);
        }

        // The default layout is shown only when there is default content and no active search key.
        // Otherwise the results layout stays up, even if it is empty.
        if (hasData && mSearchEdittext.getSearchKeyList().isEmpty()) {
            mDefaultLayout.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
        } else {
            mDefaultLayout.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMenuItemClick(PopupItem item, View anchor) {
        List<ImageEntity> imageEntities = new ArrayList<>(mSearchAdapter.getSelectedImages().getSelectedImages());
        if (item.getId() == R.string.copy_to) {
            MoveToAlbumActivity.openMoveActivity(this, imageEntities, true);
        } else if (item.getId() == R.string.move_to) {
            MoveToAlbumActivity.openMoveActivity(this, imageEntities, false);
        } else if (item.getId() == R.string.remove_collection || item.getId() == R.string.collection) {
            // Sets every selected image to the opposite of isAllFavorite. For example, if all are
            // favourites they are all removed; if any is not, all are added. Selection ends only
            // when the call reports success.
            boolean isSuccess = ImageOperations.applyCollectionAsync(this, imageEntities, !isAllFavorite);
            if (isSuccess) {
                mSearchAdapter.cancelSelection();
            }
        } else if (item.getId() == R.string.collage) {// 拼图
            ImageOperations.showCollageDialog(this, imageEntities);
        } else if (item.getId() == R.string.set_up_photos) {
            // Uses the first image; getMainPopupItem offers this item only when exactly one
            // non-video, non-special image is selected.
            ImageOperations.setAsWallpaper(this, imageEntities.get(0));
        } else if (item.getId() == R.string.main_exif) {
            // The details item appears in both menus, so the current selection mode decides
            // between album details for the first selected album and image details.
            if (mSearchAdapter.getSelectedAlbums().isSelectMode()) {
                DetailAlbumActivity.openDetailAlbumActivity(this, mSearchAdapter.getSelectedAlbums().getSelectedAlbums().get(0), true);
            } else {
                DetailActivity.openDetailActivity(this, imageEntities);
            }
        } else if (item.getId() == R.string.main_rename) {
            // Rename is offered only by the album menu, so the first selected album is the target;
            // onSelectSizeChanged keeps that menu unclickable when more than one album is
            // selected.
            showEditDialog(mSearchAdapter.getSelectedAlbums().getSelectedAlbums().get(0));
        }
    }

    @Override
    public void onRecommendClick(SearchAlbum searchAlbum) {
        ProgressDrawables.hideInput(this);
        if (mSearchEdittext.getSearchKeyList().contains(searchAlbum)) {
            return;
        }
        onSaveKey(mSearchEdittext.getUnSpanText());
        mSearchEdittext.addSpan(searchAlbum);
    }

    /**
     * Keeps history most-recent-first without duplicates. A new key is inserted at the front and
     * shows the history section; an existing key is moved to the front. Example: ["cat", "dog"]
     * plus "dog" becomes ["dog", "cat"]; plus "sea" becomes ["sea", "cat", "dog"]. Empty or null
     * text is ignored.
     */
    public void onSaveKey(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        List<String> historyKeys = AlbumHelper.getSearchHistory();
        if (!historyKeys.contains(text)) {
            mHistoryGroup.setVisibility(View.VISIBLE);
        } else if (historyKeys.contains(text)) {
            historyKeys.remove(text);
        } else {
            return;
        }
        historyKeys.add(0, text);
        AlbumHelper.saveSearchHistory(historyKeys);
        refreshSearchHistory(historyKeys);
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onSaveSearchText(AnalyticsEvents analyticsEvents) {
        if (mSearchEdittext == null) {
            return;
        }
        onSaveKey(mSearchEdittext.getUnSpanText());
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Only the search field's text colour is updated here; the base class handles the rest of
        // the theme change.
        Theme galleryTheme = (GalleryTheme) theme;
        if (mSearchEdittext != null) {
            mSearchEdittext.setTextColor(galleryTheme.getTextColor());
        }
    }

    @Override
    public void run() {
        SearchResult searchResult = new SearchResult();
        searchResult.timeGroups = ImageDatabaseManager.getInstance().getTimeGroups(this);
        searchResult.placeGroups = ImageDatabaseManager.getInstance().queryAddressAlbums();
        searchResult.historyKeys = AlbumHelper.getSearchHistory();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(searchResult);
            }
        });
    }

    @Override
    public void scrollToItem(ImageEntity imageEntity) {
        if (this.mSearchAdapter != null && mSearchRecyclerview != null) {
            int position = mSearchAdapter.getImagePosition(imageEntity);
            if (position >= 0) {
                mSearchRecyclerview.scrollToPosition(position);
            }
        }
    }

    @Override
    public void searchData() {
        List<SearchAlbum> key = mSearchEdittext.getSearchKeyList();
        List<ImageEntity> images = ImageDatabaseManager.getInstance().searchImages(key);
        List<GroupEntity> albumEntities = ImageDatabaseManager.getInstance().queryAlbumsBySearch(key);
        List<SearchAlbum> searchAlbums = AlbumHelper.buildSearchAlbums(images);
        // Drops recommendations whose text equals an active key, so a chip already in the query is
        // not suggested again. For example, with key "Beach" a "Beach" recommendation is removed.
        ListUtil.removeIf(searchAlbums, new ListUtil.ListPredicate<SearchAlbum>() {
            @Override
            public boolean test(SearchAlbum data) {
                for (SearchAlbum albumName : key) {
                    if (albumName.getText().equals(data.getText())) {
                        return true;
                    }
                }
                return false;
            }
        });
        ignorInsertList(images);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSearchEnded(images, albumEntities, searchAlbums);
                // finishSearch runs only after the results are shown, on the UI thread.
                mSearchTaskManager.finishSearch();
            }
        });
    }

    /**
     * Click handler for one history chip; it adds the key as a search span and moves it to the
     * front of history.
     */
    class FlexBoxItemClick implements View.OnClickListener {

        String text;

        FlexBoxItemClick(String text) {
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            mSearchEdittext.addSpan(new SearchAlbum(0, text));
            onSaveKey(text);
        }
    }

    /**
     * The emptiness check uses the trimmed name, so whitespace-only input is refused with a toast
     * and the dialog stays open. renameGroup receives the text as typed. The dialog closes either
     * way, but album selection ends only when the rename succeeds.
     */
    public void showEditDialog(final GroupEntity entity) {
        Dialog dialog = new EditTextDialog(this, new EditTextDialog.EditTextListener() {
            @Override
            public void onConfirm(Dialog dialog, String text) {
                String name = text.trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(SearchActivity.this, R.string.new_album_name);
                    return;
                }
                if (ImageOperations.renameGroup(entity, text)) {
                    mSearchAdapter.cancelImageSelection();
                }
                dialog.dismiss();
            }

            @Override
            public void onInit(EditText editText) {
                // The current album name is prefilled and fully selected, so typing replaces it,
                // and the keyboard opens at once.
                editText.setText(entity.getBucketName());
                editText.setSelectAllOnFocus(true);
                editText.setHighlightColor(SearchActivity.this.getResources().getColor(R.color.app_click_color));
                KeyboardUtils.showKeyboard(editText, SearchActivity.this);
            }
        });

        // Any exception from showing the dialog is printed, and the screen carries on.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isCheckScroll() {
        return true;
    }

    @Override
    public List<PopupItem> getMainPopupItem() {
        List<ImageEntity> imageEntities = mSearchAdapter.getSelectedImages().getSelectedImages();
        List<PopupItem> list = new ArrayList<PopupItem>();
        list.add(PopupItem.create(R.string.copy_to));
        list.add(PopupItem.create(R.string.move_to));
        list.add(PopupItem.create(isAllFavorite ? R.string.remove_collection : R.string.collection));
        if (!AlbumHelper.allVideos(imageEntities)) {
            list.add(PopupItem.create(R.string.collage));
        }
        if (imageEntities.size() == 1 && !AlbumHelper.containsVideoOrSpecial(imageEntities)) {
            list.add(PopupItem.create(R.string.set_up_photos));
        }
        list.add(PopupItem.create(R.string.main_exif));
        return list;
    }

    @Override
    public List<PopupItem> getTopMorePopupItem() {
        // Built from the first selected album only; rename is shown but disabled for special
        // buckets.
        GroupEntity entity = this.mSearchAdapter.getSelectedAlbums().getSelectedAlbums().get(0);
        List<PopupItem> list = new ArrayList<PopupItem>();
        PopupItem popupItem = PopupItem.create(R.string.main_rename);
        if (AlbumHelper.isSpecialBucket(entity)) {
            popupItem.setEnabled(false);
        }
        list.add(popupItem);
        list.add(PopupItem.create(R.string.main_exif));
        return list;
    }

    /**
     * Starts true so that, before the first default load finishes, back clears a non-empty query
     * instead of closing the screen.
     */
    private boolean hasData = true;
}
