/*
 * An activity that lets the user pick pictures and then add them to a target album, which arrives
 * as the "group_entity" extra. bindView finds the views, starts a loading animation and calls
 * initData. initData builds a two-page pager (pictures, albums), wires one PictureSelector into
 * both image adapters and hands this activity's run() to BackgroundExecutor. run() queries images
 * and albums off the UI thread and posts onLoadEnded. openAlbum loads one album's images the same
 * way via albumRun, and onLoadAlbumEnded swaps the album page into an image grid until
 * onBackPressed swaps it back. Selection callbacks keep the title, select-all and complete buttons
 * in step with the shared selection.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.adapter.GalleryPagerAdapter;
import com.prisario.gallery.adapter.SelectAdapter;
import com.prisario.gallery.adapter.SelectAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.util.SettingsManager;
import com.prisario.gallery.view.recyclerview.AdapterItemDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;
import app.album.PictureSelector;

import app.database.ImageDatabaseManager;

import executor.BackgroundExecutor;

import skin.Theme;
import skin.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class AddSelectPictureActivity extends BaseGalleryActivity
        implements View.OnClickListener, PictureSelector.PictureSelectListener, Runnable {

    /**
     * Carries both background query results to the UI thread in one object, so onLoadEnded fills
     * the photo adapter and the album adapter together.
     */
    static class LoadResult {
        List<ImageGroupEntity> images;
        List<GroupEntity> groups;
    }

    private GalleryRecyclerView photoRecyclerview;
    private GalleryRecyclerView albumRecyclerview;

    private GridLayoutManager mPhotoLayoutManager;
    private GridLayoutManager mAlbumGridLayoutManager;
    private LinearLayoutManager mAlbumListLayoutManager;
    private GridLayoutManager mImageLayoutManager;

    private SelectAdapter mPhotoAdapter;
    private SelectAdapter mAlbumImageAdapter;
    private SelectAlbumAdapter mAlbumGridAdapter;
    private AdapterItemDecoration mAlbumPhotoDecoration;
    private SpaceItemDecoration mPhotoDecoration;
    private SpaceItemDecoration mAlbumDecoration;

    private PagerSlidingTabStrip mMainTabTitle;
    private MyViewPager mMainViewPager;
    private TextView mSelectCount;
    private ColorImageView mSelectAll;
    private ImageView mComplete;
    private LottieAnimationView mAnimationView;

    /**
     * Read from the intent; run() and the selection callbacks read its bucket id, name and path
     * without a null check, so open must be given a non-null entity.
     */
    private GroupEntity mTargetGroup;
    /**
     * Passed to every image and album query so both pages show the same kind of media.
     */
    private int mDataType;
    /**
     * True while the album page shows one opened album's images instead of the album list. Set by
     * onLoadAlbumEnded and cleared by onBackPressed, and always tested together with the current
     * page being 1, because the user can switch to page 0 while an album stays open.
     */
    private boolean isInAlbum;
    /**
     * Shared by mPhotoAdapter and mAlbumImageAdapter, so a picture checked on one page shows as
     * checked on the other.
     */
    private PictureSelector mPictureSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    /**
     * Called at the end of bindView, because it writes into mSelectCount, mMainViewPager and
     * mMainTabTitle, which must already be found.
     */
    private void initData() {
        mTargetGroup = getIntent().getParcelableExtra("group_entity");
        if (mTargetGroup != null) {
            mSelectCount.setText(getString(R.string.add_photos_to, mTargetGroup.getBucketName()));
        }
        mDataType = getIntent().getIntExtra("data_type", GalleryConfig.DEFAULT_DATA_TYPE);
        // The picture page stays hidden until onLoadEnded's second posted runnable shows it with
        // the loaded data.
        photoRecyclerview = new GalleryRecyclerView(this);
        photoRecyclerview.setVisibility(View.GONE);
        albumRecyclerview = new GalleryRecyclerView(this);

        // Index 0 is pictures and index 1 is albums; every getCurrentItem() == 1 check in this
        // class depends on this order.
        List<GalleryRecyclerView> recyclerViews = new ArrayList<>(2);
        recyclerViews.add(photoRecyclerview);
        recyclerViews.add(albumRecyclerview);
        List<String> titles = new ArrayList<>(2);
        titles.add(getString(R.string.picture));
        titles.add(getString(R.string.albums));

        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(recyclerViews, titles);
        mMainViewPager.setAdapter(galleryPagerAdapter);
        mMainTabTitle.setViewPager(mMainViewPager);
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mPictureSelector == null || mPictureSelector.getSelectedImages() == null) {
                    return;
                }
                // Switching pages changes which list "select all" refers to, so the title and the
                // select-all state are recomputed for the newly visible page.
                onSelectSizeChanged(mPictureSelector.getSelectedImages().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPictureSelector = new PictureSelector();
        mPictureSelector.addListener(this);
        mPhotoAdapter = new SelectAdapter(this, photoRecyclerview, mPictureSelector);
        mPhotoLayoutManager = new GridLayoutManager(this, GalleryConfig.columnCount);
        mPhotoLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take the whole row; every other cell takes one span out of
                // GalleryConfig.columnCount.
                return mPhotoAdapter.isHeaderPosition(position)
                        ? mPhotoLayoutManager.getSpanCount()
                        : 1;
            }
        });
        photoRecyclerview.setLayoutManager(mPhotoLayoutManager);
        photoRecyclerview.setAdapter(mPhotoAdapter);
        // The picture page keeps these decorations for its whole life, while the album page adds
        // and removes its decorations as it swaps modes.
        photoRecyclerview.addItemDecoration(new SpaceItemDecoration(2));
        photoRecyclerview.addItemDecoration(new AdapterItemDecoration(this, mPhotoAdapter));

        mAlbumGridAdapter = new SelectAlbumAdapter(this, mDataType);
        mAlbumGridLayoutManager = new GridLayoutManager(this, 3);
        mAlbumListLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The view-as-list setting picks between a vertical list and a 3-column grid for the album
        // list; onBackPressed repeats this choice when it leaves an album.
        albumRecyclerview.setLayoutManager(SettingsManager.getInstance().isViewAsList()
                ? mAlbumListLayoutManager : mAlbumGridLayoutManager);
        albumRecyclerview.setAdapter(mAlbumGridAdapter);
        albumRecyclerview.setFastScrollVisibility(false);

        // Bound to albumRecyclerview but only set as its adapter once an album has been opened in
        // onLoadAlbumEnded.
        mAlbumImageAdapter = new SelectAdapter(this, albumRecyclerview, mPictureSelector);
        // All three decorations are kept in fields so the mode switches can remove exactly the
        // ones they added; only mAlbumDecoration (8dp spacing) starts attached.
        mAlbumPhotoDecoration = new AdapterItemDecoration(this, mAlbumImageAdapter);
        mPhotoDecoration = new SpaceItemDecoration(2);
        mAlbumDecoration = new SpaceItemDecoration(DensityUtils.dp2px(this, 8.0F));
        albumRecyclerview.addItemDecoration(mAlbumDecoration);

        // Kept apart from mAlbumGridLayoutManager because the image mode needs
        // GalleryConfig.columnCount spans plus a header lookup against mAlbumImageAdapter.
        mImageLayoutManager = new GridLayoutManager(this, GalleryConfig.columnCount);
        mImageLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAlbumImageAdapter.isHeaderPosition(position)
                        ? mImageLayoutManager.getSpanCount()
                        : 1;
            }
        });

        // Runs this activity's run() on a worker thread; the results come back through
        // runOnUiThread to onLoadEnded.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        ImageView mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);

        mSelectAll = findViewById(R.id.image_to_select_all);
        mSelectAll.setBackgroundView(findViewById(R.id.image_to_select_all_bg));
        mSelectAll.setOnClickListener(this);
        mComplete = findViewById(R.id.image_to_complete);
        mComplete.setOnClickListener(this);
        mSelectCount = findViewById(R.id.title_name);

        mMainTabTitle = findViewById(R.id.main_tab_title);
        Theme theme = ThemeManager.getInstance().getTheme();
        mMainTabTitle.setTabTextColor(theme.getPrimaryColor(), theme.secondaryTextColor());
        mMainTabTitle.setIndicatorColor(theme.getPrimaryColor());
        mMainViewPager = findViewById(R.id.main_viewpager);

        mAnimationView = findViewById(R.id.load_anim_view);
        // Plays until onLoadEnded's posted runnable pauses and hides it.
        mAnimationView.setVisibility(View.VISIBLE);
        mAnimationView.playAnimation();

        initData();
    }

    @Override
    public void onSelectStateChanged(boolean isEnter) {
        // Restores the "add photos to <album>" title and clears the select-all mark when selection
        // mode is entered or left.
        mSelectCount.setText(getString(R.string.add_photos_to, mTargetGroup.getBucketName()));
        mSelectAll.setSelected(false);
    }

    @Override
    public void onSelectItemChange() {
        // Both adapters refresh, because the selection they draw from is shared.
        mPhotoAdapter.refreshAllCheckState();
        mAlbumImageAdapter.refreshAllCheckState();
    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
        // With nothing selected, the title shows the target album name over up to two lines and
        // both action buttons are hidden; otherwise it shows the count on one line, e.g. 3
        // selected gives the selected_count text with 3.
        if (selectSize == 0) {
            mSelectCount.setMaxLines(2);
            mSelectCount.setText(getString(R.string.add_photos_to, mTargetGroup.getBucketName()));
            mSelectAll.setVisibility(View.GONE);
            mComplete.setVisibility(View.GONE);
        } else {
            mSelectCount.setMaxLines(1);
            mSelectCount.setText(getString(R.string.selected_count, selectSize));
            mSelectAll.setVisibility(View.VISIBLE);
            mComplete.setVisibility(View.VISIBLE);
        }
        // Picks the list that "select all" refers to: the opened album's images, the album list's
        // images (which may be null), or the picture page. The size comparison runs first so the
        // isAllSelected scan is skipped when it cannot pass; e.g. 9 selected of 10 album images
        // gives 9 >= 10 false, and the mark is cleared.
        refreshAllSelectState(isInAlbum && mMainViewPager.getCurrentItem() == 1
                ? selectSize >= mAlbumImageAdapter.getAllItemCount()
                && mPictureSelector.isAllSelected(mAlbumImageAdapter.getImages())
                : mMainViewPager.getCurrentItem() == 1
                ? mAlbumGridAdapter.getImages() != null
                && selectSize >= mAlbumGridAdapter.getImages().size()
                && mPictureSelector.isAllSelected(mAlbumGridAdapter.getImages())
                : selectSize >= mPhotoAdapter.getAllItemCount()
                && mPictureSelector.isAllSelected(mPhotoAdapter.getImages()));

        mPhotoAdapter.refreshAllCheckState();
        mAlbumImageAdapter.refreshAllCheckState();
    }

    private void refreshAllSelectState(boolean isAll) {
        mSelectAll.setSelected(isAll);
    }

    @Override
    public void onBackPressed() {
        // Leaving an opened album returns to the album list
        if (isInAlbum && mMainViewPager.getCurrentItem() == 1) {
            isInAlbum = false;
            // All three decorations are removed before mAlbumDecoration is added back, so it ends
            // up attached exactly once whatever the previous mode left behind.
            albumRecyclerview.removeItemDecoration(mAlbumPhotoDecoration);
            albumRecyclerview.removeItemDecoration(mPhotoDecoration);
            albumRecyclerview.removeItemDecoration(mAlbumDecoration);
            albumRecyclerview.addItemDecoration(mAlbumDecoration);
            albumRecyclerview.setFastScrollVisibility(false);
            albumRecyclerview.setLayoutManager(SettingsManager.getInstance().isViewAsList()
                    ? mAlbumListLayoutManager : mAlbumGridLayoutManager);
            albumRecyclerview.setAdapter(mAlbumGridAdapter);
            // Back on the album list, the select-all mark must be recomputed against the album
            // list's images instead of the closed album's.
            if (mPictureSelector != null && mPictureSelector.getSelectedImages() != null) {
                onSelectSizeChanged(mPictureSelector.getSelectedImages().size());
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.image_to_select_all) {
            // Inside an opened album, the button flips only that album's images, selecting them
            // all unless they already are, and leaves selections made elsewhere untouched.
            if (isInAlbum && mMainViewPager.getCurrentItem() == 1) {
                mPictureSelector.setSelected(mAlbumImageAdapter.getImages(),
                        !mPictureSelector.isAllSelected(mAlbumImageAdapter.getImages()));
                mAlbumImageAdapter.refreshAllCheckState();
                return;
            }
            // On the album list or the picture page, a full selection is cleared with
            // clearSelection, which drops every selection rather than only this list's; otherwise
            // the whole list is selected.
            if (mMainViewPager.getCurrentItem() == 1
                    && mPictureSelector.isAllSelected(mAlbumGridAdapter.getImages())) {
                mPictureSelector.clearSelection();
            } else if (mMainViewPager.getCurrentItem() == 1
                    && !mPictureSelector.isAllSelected(mAlbumGridAdapter.getImages())) {
                mPictureSelector.selectAll(mAlbumGridAdapter.getImages());
            } else if (mPictureSelector.isAllSelected(mPhotoAdapter.getImages())) {
                mPictureSelector.clearSelection();
            } else {
                mPictureSelector.selectAll(mPhotoAdapter.getImages());
            }
            mPhotoAdapter.refreshAllCheckState();
        } else if (id == R.id.image_to_complete) {
            // With nothing selected, a toast is shown instead of opening the add-to dialog.
            if (mPictureSelector.getSelectedImages().isEmpty()) {
                ToastUtil.show(this, getString(R.string.selected_picture));
                return;
            }
            ImageOperations.showAddToDialog(this, mPictureSelector.getSelectedImages(), mTargetGroup);
        }
    }

    /**
     * Runs on the UI thread through albumRun with the opened album's grouped images.
     */
    private void onLoadAlbumEnded(List<ImageGroupEntity> groups) {
        isInAlbum = true;
        // Hidden until the posted scroll below has placed the list, then made visible in the same
        // runnable.
        albumRecyclerview.setVisibility(View.GONE);
        mAlbumImageAdapter.setGroups(groups);
        // All three are removed first, so opening albums repeatedly never stacks a second copy of
        // mAlbumPhotoDecoration or mPhotoDecoration.
        albumRecyclerview.removeItemDecoration(mAlbumDecoration);
        albumRecyclerview.removeItemDecoration(mAlbumPhotoDecoration);
        albumRecyclerview.removeItemDecoration(mPhotoDecoration);
        albumRecyclerview.addItemDecoration(mAlbumPhotoDecoration);
        albumRecyclerview.addItemDecoration(mPhotoDecoration);
        albumRecyclerview.setFastScrollVisibility(true);
        albumRecyclerview.setLayoutManager(mImageLayoutManager);
        albumRecyclerview.setAdapter(mAlbumImageAdapter);
        albumRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the new adapter is laid out; with slideReverse it lands
                // on the last item (item count minus 1), otherwise on the first.
                albumRecyclerview.scrollToPosition(GalleryConfig.slideReverse ? mAlbumImageAdapter.getItemCount() - 1 : 0);
                albumRecyclerview.setVisibility(View.VISIBLE);
            }
        });
        if (mPictureSelector != null) {
            // Recomputes the title and select-all mark against the newly opened album.
            onSelectSizeChanged(mPictureSelector.getSelectedImages().size());
        }
    }

    /**
     * Fills both adapters on the UI thread with the results of run().
     */
    private void onLoadEnded(final LoadResult result) {
        mPhotoAdapter.setGroups(result.images);
        mAlbumGridAdapter.setGroups(result.groups);
        // The two posted runnables run in order, so the list is scrolled into place before the
        // animation is hidden and the list is shown.
        photoRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                photoRecyclerview.scrollToPosition(GalleryConfig.slideReverse ? mPhotoAdapter.getItemCount() - 1 : 0);
            }
        });
        photoRecyclerview.post(new Runnable() {
            @Override
            public void run() {
                mAnimationView.pauseAnimation();
                mAnimationView.setVisibility(View.GONE);
                photoRecyclerview.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The extra keys written here are the ones initData reads back.
     */
    public static void open(BaseActivity activity, GroupEntity entity, int dataType) {
        Intent intent = new Intent(activity, AddSelectPictureActivity.class);
        intent.putExtra("group_entity", entity);
        intent.putExtra("data_type", dataType);
        activity.startActivity(intent);
    }

    /**
     * Written by openAlbum on the UI thread just before albumRun is submitted, and read by
     * albumRun on the worker thread.
     */
    private GroupEntity mAlbumGroup;

    /**
     * A single reusable task: it queries the images grouped for mAlbumGroup and hands them to
     * onLoadAlbumEnded on the UI thread.
     */
    private final Runnable albumRun = new Runnable() {
        @Override
        public void run() {
            final List<ImageGroupEntity> groups = ImageDatabaseManager.getInstance()
                    .getGroupedImages(mAlbumGroup, mDataType);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoadAlbumEnded(groups);
                }
            });
        }
    };

    public void openAlbum(GroupEntity group) {
        mAlbumGroup = group;
        BackgroundExecutor.getExecutor().execute(albumRun);
    }

    @Override
    public void run() {
        final LoadResult result = new LoadResult();
        // The picture page lists every image grouping outside the target bucket, so pictures
        // already in that album are not offered.
        result.images = ImageDatabaseManager.getInstance().getImageGroupsExcludingBucket(
                mTargetGroup.getBucketId(), mDataType);
        result.groups = AlbumHelper.getAlbumsWithoutLocation(this, mDataType);
        // A group with id 3 is dropped only when the data type is GalleryConfig.DATA_TYPE_SPECIAL;
        // for other data types the list is left as is.
        ListUtil.removeIf(result.groups, new ListUtil.ListPredicate<GroupEntity>() {
            @Override
            public boolean test(GroupEntity groupEntity) {
                return mDataType == GalleryConfig.DATA_TYPE_SPECIAL && groupEntity.getId() == 3;
            }
        });
        // The target album itself is not offered as a source
        int position = -1;
        // Albums are matched by album path, and only the first match is removed.
        for (int i = 0; i < result.groups.size(); i++) {
            if (result.groups.get(i).getAlbumPath().equals(mTargetGroup.getAlbumPath())) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            result.groups.remove(position);
        }
        // Hands the filled result back to the UI thread, because the adapters and views may only
        // be touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(result);
            }
        });
    }
}
