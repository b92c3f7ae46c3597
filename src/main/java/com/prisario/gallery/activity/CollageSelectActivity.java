/*
 * Lets the user pick photos for one of four editing modes (collage, freestyle, stitch or
 * multi-fit) and then hands the picks to the matching editor. The static open methods put the
 * image lists in KeyValueStore and start the screen with a mode number.
 * interceptBeforeSetContentView reads the mode and both lists back before bindView builds the UI.
 * A single CollageSelector holds the picks and is shared by the all-photos grid, the album grid
 * and the draggable strip of chosen photos. Album lists and photo lists load on a background
 * executor and are applied on the UI thread. A static flag set by the editor's save listener
 * decides whether this screen closes when the editor returns.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.adapter.CollageAlbumAdapter;
import com.prisario.gallery.adapter.CollageImageAdapter;
import com.prisario.gallery.adapter.CollageSelectAdapter;
import com.prisario.gallery.adapter.GalleryPagerAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.DragItemTouchCallback;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.OnItemMoveListener;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;
import com.prisario.gallery.view.viewpager.PreviewPager;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.manager.IPhotoSaveListener;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.MultiFitParams;
import com.prisario.photoeditor.manager.params.StitchParams;
import com.lb.library.DensityUtils;
import com.lb.library.KeyValueStore;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import app.album.AlbumHelper;
import app.album.CollageSelector;
import app.database.ImageDatabaseManager;
import theme.GalleryTheme;
import skin.ThemeManager;
import resources.ContextDrawables;
import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class CollageSelectActivity extends BaseActivity implements View.OnClickListener, CollageSelector.OnSelectSizeChangedListener {

    /**
     * Mode numbers carried in the intent extra under COLLAGE_TYPE. Only the normal collage allows
     * 18 picks; every other mode allows 9.
     */
    private static final int COLLAGE_TYPE_NORMAL = 1;
    private static final int COLLAGE_TYPE_FREESTYLE = 2;
    private static final int COLLAGE_TYPE_PICSEW = 3;
    private static final int COLLAGE_TYPE_MULTIFIT = 4;
    private static final String COLLAGE_TYPE = "type";

    /**
     * Stores only the picked images, so the all-photos grid is filled later by dataRun from the
     * image database.
     */
    public static void openPuzzle(Activity activity, List<ImageEntity> selectImages) {
        KeyValueStore.put(KEY_SELECTED_IMAGES_DATA, selectImages);
        Intent intent = new Intent(activity, CollageSelectActivity.class);
        intent.putExtra(COLLAGE_TYPE, COLLAGE_TYPE_NORMAL);
        // Request code 2 is the caller's own request; this screen uses the same number when it
        // opens the editor.
        activity.startActivityForResult(intent, 2);
    }

    public static void openFreeStyle(Activity activity, List<ImageEntity> selectImages) {
        KeyValueStore.put(KEY_SELECTED_IMAGES_DATA, selectImages);
        Intent intent = new Intent(activity, CollageSelectActivity.class);
        intent.putExtra(COLLAGE_TYPE, COLLAGE_TYPE_FREESTYLE);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Stitch and multi-fit also pass the full image list, so the all-photos grid can show it at
     * once without waiting on the database.
     */
    public static void openPicsew(Activity activity, List<ImageGroupEntity> allImages, List<ImageEntity> selectImages) {
        KeyValueStore.put(KEY_ALL_IMAGES_DATA, allImages);
        KeyValueStore.put(KEY_SELECTED_IMAGES_DATA, selectImages);
        Intent intent = new Intent(activity, CollageSelectActivity.class);
        intent.putExtra(COLLAGE_TYPE, COLLAGE_TYPE_PICSEW);
        activity.startActivityForResult(intent, 2);
    }

    public static void openMultiFit(Activity activity, List<ImageGroupEntity> allImages, List<ImageEntity> selectImages) {
        KeyValueStore.put(KEY_ALL_IMAGES_DATA, allImages);
        KeyValueStore.put(KEY_SELECTED_IMAGES_DATA, selectImages);
        Intent intent = new Intent(activity, CollageSelectActivity.class);
        intent.putExtra(COLLAGE_TYPE, COLLAGE_TYPE_MULTIFIT);
        activity.startActivityForResult(intent, 2);
    }

    private CustomToolbarLayout mCustomToolbarLayout;
    private AppCompatImageView mBtnAdd;
    private TextView mSelectSize;
    private RecyclerView mSelectPhotoRecyclerView;
    private CollageSelectAdapter mCollageSelectAdapter;
    private CollageImageAdapter mAllPhotosAdapter;
    private PreviewPager mPreviewPager;
    private CollageAlbumAdapter mAlbumAdapter;
    private CollageImageAdapter mAlbumImageAdapter;
    private TextView mBtnNext;
    /**
     * Null or empty when the screen was opened with openPuzzle or openFreeStyle; dataRun then
     * fills it from the database.
     */
    private List<ImageEntity> mAllImages;
    /**
     * Images picked before this screen opened; addPhotoForExternal feeds them into the selector
     * once.
     */
    private List<ImageEntity> mSelectImages;
    private View mAlbumPhotoLayout;
    /**
     * The one source of truth for the picks; the adapters read it, and it calls
     * onSelectSizeChanged after each change.
     */
    private CollageSelector mCollageSelector;
    /**
     * One of the COLLAGE_TYPE_ values; it picks both the pick limit and which editor onClick
     * opens.
     */
    private int mCollageType;
    /**
     * Written by showAlbum before albumImageRun is queued, then read by that runnable and by the
     * title updates.
     */
    private GroupEntity mCurrentAlbum;
    /**
     * Keys shared by the open methods that write the lists and by interceptBeforeSetContentView
     * that reads them.
     */
    private static final String KEY_ALL_IMAGES_DATA = "all_images_data";
    private static final String KEY_SELECTED_IMAGES_DATA = "selected_images_data";
    // Set by the save listener so this screen closes after the editor returns
    private static boolean isSaved;

    /**
     * Loads the photos of mCurrentAlbum off the UI thread, then hands them to
     * onLoadAlbumImageEnded on the UI thread.
     */
    private final Runnable albumImageRun = new Runnable() {

        @Override
        public void run() {
            final List<ImageEntity> albums = AlbumHelper.getAlbumImages(mCurrentAlbum, GalleryConfig.mediaType);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoadAlbumImageEnded(albums);
                }
            });
        }
    };

    /**
     * Always loads the album list. It queries every photo only when no full list was passed in, so
     * the database is skipped for stitch and multi-fit when they pass their images.
     */
    private final Runnable dataRun = new Runnable() {
        @Override
        public void run() {
            final LoadedData dataHolder = new LoadedData();
            dataHolder.albums = AlbumHelper.getAlbumsWithoutVideoAndLocation(CollageSelectActivity.this);
            // 传进的allImages可能为空
            if (mAllImages == null || mAllImages.isEmpty()) {
                dataHolder.images = ImageDatabaseManager.getInstance().getPhotos();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onLoadDataEnded(dataHolder);
                }
            });
        }
    };


    /**
     * Fills the album grid and shows it if it is hidden. Its toolbar title then takes the album's
     * name in place of the default.
     */
    private void onLoadAlbumImageEnded(List<ImageEntity> albums) {
        mAlbumImageAdapter.setImages(albums);
        if (mAlbumPhotoLayout.getVisibility() != View.VISIBLE) {
            mAlbumPhotoLayout.setVisibility(View.VISIBLE);
        }
        setToolbarTitle(mCurrentAlbum.getBucketName());
    }

    /**
     * The album list is applied first. A null images field means dataRun skipped the database, so
     * the early return keeps the passed-in list. The list is also replaced only if it is still
     * empty.
     */
    private void onLoadDataEnded(LoadedData hodler) {
        if (hodler == null) {
            return;
        }
        mAlbumAdapter.setAlbums(hodler.albums);

        if (hodler.images == null) {
            return;
        }
        if (mAllImages == null || mAllImages.isEmpty()) {
            mAllImages = hodler.images;
            mAllPhotosAdapter.setImages(mAllImages);
        }
    }

    /**
     * Carries both results of dataRun across to the UI thread in one object.
     */
    static class LoadedData {
        List<GroupEntity> albums;
        List<ImageEntity> images;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // An intent with no mode falls back to 1, the normal collage.
        mCollageType = getIntent().getIntExtra(COLLAGE_TYPE, 1);
        mAllImages = (List<ImageEntity>) KeyValueStore.get(KEY_ALL_IMAGES_DATA, false);
        mSelectImages = (List<ImageEntity>) KeyValueStore.get(KEY_SELECTED_IMAGES_DATA, false);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collage_select;
    }

    /**
     * isSaved is static, so it is cleared here; otherwise a save from an earlier visit would close
     * this screen on the next editor result.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        isSaved = false;
        mCollageSelector = new CollageSelector();
        mCollageSelector.setOnSelectSizeChangedListener(this);

        mCustomToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        mCustomToolbarLayout.attachToActivity(this, R.string.select_photos);
        View layoutAdd = getLayoutInflater().inflate(R.layout.layout_collage_add, null);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END | Gravity.BOTTOM;
        mCustomToolbarLayout.addViewToToolbar(layoutAdd, params);
        mBtnAdd = layoutAdd.findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(this);

        // In landscape, two extra columns are added, giving a 6-column grid in place of 4.
        int spanOffset = ScreenUtil.isLandscape(this) ? 2 : 0;

        GalleryRecyclerView recyclerViewAblum = new GalleryRecyclerView(this);
        recyclerViewAblum.setAlwaysScrollToTop(true);
        recyclerViewAblum.setLayoutManager(new GridLayoutManager(this, 4 + spanOffset, RecyclerView.VERTICAL, false));
        recyclerViewAblum.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 1.0f)));
        // The grid adapters and the strip adapter all get the same selector, so a pick made in any
        // view shows in all of them.
        mAllPhotosAdapter = new CollageImageAdapter(this, mCollageSelector);
        recyclerViewAblum.setAdapter(mAllPhotosAdapter);

        GalleryRecyclerView recyclerViewAlbums = new GalleryRecyclerView(this);
        recyclerViewAlbums.setAlwaysScrollToTop(true);
        recyclerViewAlbums.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAlbumAdapter = new CollageAlbumAdapter(this);
        recyclerViewAlbums.setAdapter(mAlbumAdapter);

        // Page 0 is the all-photos grid and page 1 is the album list; the titles list must keep
        // the same order.
        ViewPager viewPager = findViewById(R.id.viewpager);
        List<GalleryRecyclerView> recyclerViews = new ArrayList<>();
        recyclerViews.add(recyclerViewAblum);
        recyclerViews.add(recyclerViewAlbums);
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.p_photo_all));
        titles.add(getString(R.string.albums));
        viewPager.setAdapter(new GalleryPagerAdapter(recyclerViews, titles));
        PagerSlidingTabStrip tabLayout = findViewById(R.id.main_tab_title);
        GalleryTheme theme = (GalleryTheme) ThemeManager.getInstance().getTheme();
        tabLayout.setTabTextColor(theme.currentAccentColor(), theme.secondaryTextColor());
        tabLayout.setIndicatorColor(theme.currentAccentColor());
        tabLayout.setViewPager(viewPager);

        // This layout sits over the pager and holds one album's photos; back presses and the title
        // logic check whether it is visible.
        mAlbumPhotoLayout = findViewById(R.id.album_photo_layout);
        GalleryRecyclerView recyclerImage = (GalleryRecyclerView) findViewById(R.id.recyclerview_album_photo);
        recyclerImage.setAlwaysScrollToTop(true);
        recyclerImage.setLayoutManager(new GridLayoutManager(this, 4 + spanOffset, RecyclerView.VERTICAL, false));
        recyclerImage.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 1.0f)));
        mAlbumImageAdapter = new CollageImageAdapter(this, mCollageSelector);
        recyclerImage.setAdapter(mAlbumImageAdapter);


        mSelectPhotoRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_select);
        mSelectPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mCollageSelectAdapter = new CollageSelectAdapter(this, mCollageSelector);
        mSelectPhotoRecyclerView.setAdapter(mCollageSelectAdapter);
        // Dragging an item in the strip reorders the picks in the selector, which sets the order
        // the editor gets.
        DragItemTouchCallback callback = new DragItemTouchCallback(new OnItemMoveListener() {
            @Override
            public void onItemMove(int from, int to) {
                mCollageSelector.moveImage(from, to);
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(mSelectPhotoRecyclerView);

        mSelectSize = (TextView) findViewById(R.id.collage_select_size);
        // Shows 0 picks at first, e.g. "0/18" in collage mode or "0/9" in the other modes,
        // depending on the string format.
        mSelectSize.setText(String.format(getString(R.string.p_selected_amount), 0, mCollageType == COLLAGE_TYPE_NORMAL ? 18 : 9));
        mBtnNext = (TextView) findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);

        mPreviewPager = new PreviewPager(this);
        // Runs last because it needs the selector, the adapters and the strip adapter that were
        // built above.
        addPhotoForExternal();
    }

    /**
     * Adds the passed-in picks in order. SVG files are skipped with a toast and do not count
     * toward the limit. When the limit is reached a toast is shown and the loop stops: with 20
     * images in collage mode, the first 18 are added and the 19th ends the loop.
     */
    public void addPhotoForExternal() {
        int max = mCollageType == COLLAGE_TYPE_NORMAL ? 18 : 9;
        if (mSelectImages != null) {
            for (ImageEntity image : mSelectImages) {
                if (MediaFileUtils.isSvgPath(image.getPath())) {
                    ToastUtil.show(this, R.string.svg_refuse_collage);
                    continue;
                }
                if (mCollageSelector.getSelectedImages().size() < max) {
                    mCollageSelector.addImage(image);
                } else {
                    ToastUtil.show(this, String.format(getString(R.string.p_photo_amount_tip), max));
                    break;
                }
            }
        }
        // A passed-in full list is shown at once; dataRun may still load albums afterwards.
        if (mAllImages != null) {
            mAllPhotosAdapter.setImages(mAllImages);
        }
        BackgroundExecutor.getExecutor().execute(dataRun);
    }

    /**
     * Checks the limit before the SVG test, so a full selection shows the amount toast even for an
     * SVG.
     */
    public void addPhoto(final ImageEntity image) {
        int max = mCollageType == COLLAGE_TYPE_NORMAL ? 18 : 9;
        if (mCollageSelector.getSelectedImages().size() >= max) {
            ToastUtil.show(this, String.format(getString(R.string.p_photo_amount_tip), max));
            return;
        }
        if (MediaFileUtils.isSvgPath(image.getPath())) {
            ToastUtil.show(this, R.string.svg_refuse_collage);
            return;
        }
        mCollageSelector.addImage(image);
        // Scrolls the strip toward its end so the new pick is in view.
        mSelectPhotoRecyclerView.smoothScrollToPosition(mCollageSelectAdapter.getItemCount());
    }

    /**
     * Null groups are ignored, so mCurrentAlbum keeps its last value and no load is queued.
     */
    public void showAlbum(GroupEntity group) {
        if (group == null) {
            return;
        }
        mCurrentAlbum = group;
        BackgroundExecutor.getExecutor().execute(albumImageRun);
    }

    /**
     * Opens the full-screen preview at the tapped position and shows the add button, which then
     * adds the image being previewed.
     */
    public void expandPhoto(List<ImageEntity> images, int expandPosition) {
        mPreviewPager.show(images, expandPosition);
        mBtnAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectSizeChanged(int size) {
        // Counts are read from the selector, not from the size argument, so the label and button
        // always match the current picks.
        mSelectSize.setText(String.format(getString(R.string.p_selected_amount), mCollageSelector.getSelectedImages().size(), mCollageType == COLLAGE_TYPE_NORMAL ? 18 : 9));
        Drawable drawable;
        // An empty selection uses the plain background. A non-empty one is multiplied by the theme
        // accent colour through LightingColorFilter, with an add value of 1.
        if (mCollageSelector.getSelectedImages().size() == 0) {
            drawable = ContextDrawables.getDrawable(this, R.drawable.shape_collage_select_next_none);
        } else {
            drawable = ContextDrawables.getDrawable(this, R.drawable.shape_collage_select_next);
            drawable.setColorFilter(new LightingColorFilter(ThemeManager.getInstance().getTheme().getAccentColor(), 1));
        }
        mBtnNext.setBackground(drawable);
        mAllPhotosAdapter.refreshSelection();
        mAlbumImageAdapter.refreshSelection();
        mCollageSelectAdapter.notifyDataSetChanged();
    }


    /**
     * The editor is opened with request code 2. This screen closes only if the save listener
     * fired, so backing out of the editor without saving leaves the picks in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isSaved && requestCode == 2) {
            finish();
        }
    }

    /**
     * Back closes one layer at a time: first the preview, then the album photo layout, and only
     * then the screen itself.
     */
    @Override
    public void onBackPressed() {
        if (mPreviewPager.isShowing()) {
            mPreviewPager.hide();
            mBtnAdd.setVisibility(View.INVISIBLE);
            // After the preview is hidden, the title goes back to the album name if the album
            // photo layout is still open, or to the default title if not.
            setToolbarTitle(mAlbumPhotoLayout.isShown() ? mCurrentAlbum.getBucketName() : getString(R.string.select_photos));
            return;
        }
        if (mAlbumPhotoLayout.isShown()) {
            mAlbumPhotoLayout.setVisibility(View.GONE);
            setToolbarTitle(getString(R.string.select_photos));
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_clear) {
            if (mCollageSelector.getSelectedImages().size() > 0) {
                mCollageSelector.clearImages();
            }
        } else if (id == R.id.btn_next) {
            // Nothing happens when there are no picks. Entries whose isValid is false are dropped
            // before they are turned into Photo objects, so the editor may get fewer photos than
            // the strip shows.
            if (mCollageSelector.getSelectedImages().size() > 0) {
                ArrayList<Photo> list = new ArrayList<>();
                for (ImageEntity imageEntity : mCollageSelector.getSelectedImages()) {
                    if (imageEntity.isValid()) {
                        list.add(AlbumHelper.toPhoto(imageEntity));
                    }
                }
                // Each mode opens its own editor with the same save path and a new
                // CollageListener. A mode number outside the four opens nothing.
                if (mCollageType == COLLAGE_TYPE_NORMAL) {
                    AppConfig.openCollage(this, 2, new CollageParams().setPhotos(list)
                            .setSavePath(AlbumHelper.collagesPath)
                            .setSaveListener(new CollageListener()));
                } else if (mCollageType == COLLAGE_TYPE_FREESTYLE) {
                    AppConfig.openFreestyle(this, 2, new FreestyleParams().setPhotos(list)
                            .setSavePath(AlbumHelper.collagesPath)
                            .setSaveListener(new CollageListener()));
                } else if (mCollageType == COLLAGE_TYPE_PICSEW) {
                    AppConfig.openStitch(this, 2, new StitchParams()
                            .setPhotos(list)
                            .setSavePath(AlbumHelper.collagesPath)
                            .setSaveListener(new CollageListener()));
                } else if (mCollageType == COLLAGE_TYPE_MULTIFIT) {
                    AppConfig.openMultiFit(this, 2, new MultiFitParams()
                            .setPhotos(list)
                            .setSavePath(AlbumHelper.collagesPath)
                            .setSaveListener(new CollageListener()));
                }
            }
        } else if (id == R.id.btn_add) {
            // Checks the limit here as well, so a full selection returns before the preview's
            // current image is fetched.
            int max = mCollageType == COLLAGE_TYPE_NORMAL ? 18 : 9;
            if (mCollageSelector.getSelectedImages().size() >= max) {
                ToastUtil.show(this, String.format(getString(R.string.p_photo_amount_tip), max));
                return;
            }
            addPhoto(mPreviewPager.getCurrentImage());
        }
    }

    /**
     * Posts the change through the toolbar view, so it runs on the UI thread after the current
     * work is done; later calls replace earlier titles in order.
     */
    public void setToolbarTitle(final String title) {
        mCustomToolbarLayout.post(new Runnable() {
            @Override
            public void run() {
                mCustomToolbarLayout.setTitle(title);
            }
        });
    }

    /**
     * Passed to the editor as a Parcelable. It has no fields and writes nothing to the parcel, so
     * a copy rebuilt from a parcel acts the same as the one created here.
     */
    public static class CollageListener implements IPhotoSaveListener {
        public static final Parcelable.Creator<CollageListener> CREATOR = new Parcelable.Creator<CollageListener>() {
            @Override
            public CollageListener createFromParcel(Parcel in) {
                return new CollageListener(in);
            }

            @Override
            public CollageListener[] newArray(int size) {
                return new CollageListener[size];
            }
        };

        public CollageListener() {
        }

        protected CollageListener(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public void onPhotoSaved(List<String> paths) {
            // Writes the static flag, not instance state, so any rebuilt copy in the same process
            // still reaches it. onActivityResult reads the flag when the editor returns.
            isSaved = true;
        }
    }
}
