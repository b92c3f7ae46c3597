/*
 * Runs a share screen with two parts: a horizontal strip of the passed images, where the user
 * toggles which ones are selected, and two rows of apps that accept a send intent. The static
 * entry points store the image list and a PictureSelector in KeyValueStore, and initData reads
 * them back. A background run() queries the package manager, ranks the apps by stored usage,
 * splits them into two rows and hands them to dataLoadFinish on the UI thread. Tapping an app
 * records its usage, builds share URIs in the background and launches that app. Any result from
 * the launched app finishes this screen with RESULT_OK.
 */
package com.prisario.gallery.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.adapter.BaseAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.AppUsage;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.FileUriUtil;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.square.SquareFrameLayout;
import com.prisario.gallery.view.square.SquareSpec;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.KeyValueStore;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import app.album.PictureSelector;
import app.database.ImageDatabaseManager;
import executor.BackgroundExecutor;
import app.imageload.GalleryImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class ShareActivity extends BaseActivity implements Runnable {

    private RecyclerView mImageRecyclerView;
    private LinearLayoutManager mImageLayoutManager;
    private RecyclerView mAppRecyclerView1;
    private RecyclerView mAppRecyclerView2;
    private ImageAdapter mShareImageAdapter;
    private AppAdapter mLineOneAdapter;
    private AppAdapter mLineTwoAdapter;
    private List<ImageEntity> mAllImages;
    private TextView mSelectCount;
    private GridLayoutManager mLineOneLayoutManager;
    private GridLayoutManager mLineTwoLayoutManager;
    private PictureSelector mPictureSelector;
    /**
     * Selected count as of the last refresh. changeTitleSize compares it with the live count to
     * detect a switch between exactly one item and any other count, because that switch decides
     * the intent action and MIME type.
     */
    private int selectedSize;
    private static final String DATA = "share_data";
    private static final String PICTURE_SELECTOR = "share_selector";
    /**
     * Passed when launching the chosen app. onActivityResult finishes on any request code, so this
     * value is not checked.
     */
    private static final int REQUEST_CODE = 2018;
    /**
     * Number of non-empty app rows that dataLoadFinish last acted on, starting at 0. The image
     * items are rebound only when this changes after the first load.
     */
    private int mAppLine;

    /**
     * Refuses to open when the selector reports more than 150 selected items and shows a toast
     * instead. Otherwise the screen starts for result with request code 6. A null selector is
     * replaced by a new one built from the list.
     */
    public static void share(BaseActivity activity, List<ImageEntity> list, PictureSelector pictureSelector) {
        if (pictureSelector == null) {
            pictureSelector = new PictureSelector();
            pictureSelector.setImages(list);
        }
        if (pictureSelector.getSelectedImages().size() > 150) {
            ToastUtil.show(activity, R.string.share_max_count);
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        // The list and the selector go through KeyValueStore under fixed keys rather than intent
        // extras. initData reads them back with the same keys.
        KeyValueStore.put(DATA, list);
        KeyValueStore.put(PICTURE_SELECTOR, pictureSelector);
        activity.startActivityForResult(intent, 6);
    }

    /**
     * Unlike share(), this entry point has no 150-item check and starts the screen without a
     * result. The current image is preselected only when a new selector is created here.
     */
    public static void shareInPreview(BaseActivity activity, List<ImageEntity> list, PictureSelector pictureSelector, ImageEntity current) {
        if (pictureSelector == null) {
            pictureSelector = new PictureSelector();
            pictureSelector.setImages(list);
            //默认选中当前预览图
            pictureSelector.setSelected(current,true);
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        KeyValueStore.put(DATA, list);
        KeyValueStore.put(PICTURE_SELECTOR, pictureSelector);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        List<ImageEntity> list = KeyValueStore.get(DATA, false);
        mAllImages = list;
        PictureSelector pictureSelector = KeyValueStore.get(PICTURE_SELECTOR, false);
        mPictureSelector = pictureSelector;
        // If either stored value is missing, the screen ends at once and no app query is started.
        if (list == null || pictureSelector == null) {
            AndroidUtil.end(this);
            return;
        }
        selectedSize = pictureSelector.getSelectedImages().size();
        mSelectCount.setText(getString(R.string.selected_count, selectedSize));
        // A span count of 1 is a placeholder. dataLoadFinish later sets the span count to the
        // row's item count, so the vertical grid lays every app of a row side by side in a single
        // row.
        mLineOneLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        mLineTwoLayoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        mAppRecyclerView1.setLayoutManager(mLineOneLayoutManager);
        mAppRecyclerView2.setLayoutManager(mLineTwoLayoutManager);
        mLineOneAdapter = new AppAdapter();
        mLineTwoAdapter = new AppAdapter();
        mAppRecyclerView1.setAdapter(mLineOneAdapter);
        mAppRecyclerView2.setAdapter(mLineTwoAdapter);
        // Runs run() off the UI thread, because querying the package manager and the usage
        // database can be slow.
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void initView() {
        mImageRecyclerView = findViewById(R.id.image_recyclerview);
        // The strip stays hidden until dataLoadFinish has scrolled it to the current image. This
        // keeps a jump from position 0 from showing.
        mImageRecyclerView.setVisibility(View.INVISIBLE);
        mImageLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mImageRecyclerView.setLayoutManager(mImageLayoutManager);
        mImageRecyclerView.addItemDecoration(new SpaceItemDecoration(4));
        mAppRecyclerView1 = findViewById(R.id.app_recyclerview1);
        mAppRecyclerView2 = findViewById(R.id.app_recyclerview2);
        mSelectCount = findViewById(R.id.select_count);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data of the shared app are ignored, and the caller always gets
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void run() {
        List<AppUsage> list = getShareApps();
        AppLines shareAppLines = new AppLines();
        allotAppData(list, shareAppLines.lineOneApps, shareAppLines.lineTwoApps);
        runOnUiThread(() -> dataLoadFinish(shareAppLines));
    }

    /**
     * Splits the ranked list into two rows. Example: the screen is 1080px wide and 80dp is 240px,
     * so canScrollLine is 4. With 6 apps, isOneSpan is false because 1440 ≥ 1080, and lineTwoStart
     * is 2. Since 6 < 8, indices 4 and above go to row one, which gives row one [0,2,4,5] and row
     * two [1,3]. With 10 apps, 10 < 8 fails, so the apps simply alternate 5 and 5.
     */
    private void allotAppData(List<AppUsage> list, List<AppUsage> lineOneApps, List<AppUsage> lineTwoApps) {
        int shareAppSize = list == null ? 0 : list.size();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (isOneSpan(shareAppSize)) {
            lineOneApps.addAll(list);
            return;
        }
        int canScrollLine = ScreenUtil.getScreenWidth(this) / DensityUtils.dp2px(this, 80);
        int lineTwoStart = list.size() - canScrollLine;
        for (int i = 0; i < shareAppSize; i++) {
            if (i % 2 == 0 || (shareAppSize < canScrollLine * 2 && i >= lineTwoStart * 2)) {
                lineOneApps.add(list.get(i));
            } else {
                lineTwoApps.add(list.get(i));
            }
        }
    }

    /**
     * Everything goes in one row in landscape, or when each app at 80dp fits across the screen
     * width. For example, 4 × 240px = 960px < 1080px.
     */
    private boolean isOneSpan(int size) {
        return ScreenUtil.isLandscape(this) || size * DensityUtils.dp2px(this, 80) < ScreenUtil.getScreenWidth(this);
    }

    /**
     * The lists in AppLines are never null when they come from run(). line counts the rows that
     * ended up with at least one app.
     */
    private void dataLoadFinish(AppLines shareAppLines) {
        int line = 0;
        if (shareAppLines.lineOneApps != null) {
            // Math.max keeps the span count at 1 or more, because GridLayoutManager rejects a span
            // count below 1 when a row is empty.
            mLineOneLayoutManager.setSpanCount(Math.max(shareAppLines.lineOneApps.size(), 1));
            mLineOneAdapter.setItems(shareAppLines.lineOneApps);
            if (mLineOneAdapter.getItemCount() > 0) {
                line = 1;
            }
        }
        if (shareAppLines.lineTwoApps != null) {
            mLineTwoLayoutManager.setSpanCount(Math.max(shareAppLines.lineTwoApps.size(), 1));
            mLineTwoAdapter.setItems(shareAppLines.lineTwoApps);
            if (mLineTwoAdapter.getItemCount() > 0) {
                line += 1;
            }
        }
        // The image adapter is created only on the first load. Later loads, which come from
        // changeTitleSize, reuse it.
        if (mShareImageAdapter == null) {
            mShareImageAdapter = new ImageAdapter();
            mImageRecyclerView.setAdapter(mShareImageAdapter);
            mImageRecyclerView.post(() -> {
                ImageEntity target = mPictureSelector.getCurrentImage();
                // Centres the current image in the strip. For example, a strip 400px high with
                // ratio 0.75 gives an image 300px wide, so on a 1080px screen the offset is (1080
                // − 300) / 2 = 390. This is posted so that getHeight returns the laid-out height.
                int imageWidth = (int) (mImageRecyclerView.getHeight() * getRatio(target));
                mImageLayoutManager.scrollToPositionWithOffset(mAllImages.indexOf(target), (ScreenUtil.getScreenWidth(this) - imageWidth) / 2);
                mImageRecyclerView.setVisibility(View.VISIBLE);
            });
        } else if (line != mAppLine) {
            // On later loads, every image item is rebound when the number of non-empty app rows
            // has changed.
            mShareImageAdapter.notifyItemRangeChanged(0, mAllImages.size());
            mAppLine = line;
        }
    }

    private List<AppUsage> getShareApps() {
        List<AppUsage> apps = new ArrayList<>();
        Intent intent = new Intent();
        if (selectedSize == 1) {
            intent.setAction(Intent.ACTION_SEND);
            ImageEntity imageEntity = mPictureSelector.getSelectedImages().get(0);
            if (!imageEntity.isImage()) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        PackageManager pm = getPackageManager();
        AppUsage shareApp;
        for (ResolveInfo resolveInfo : list) {
            shareApp = new AppUsage();
            shareApp.setLabel(resolveInfo.loadLabel(pm).toString());
            shareApp.setPackageName(resolveInfo.activityInfo.packageName);
            shareApp.setClassName(resolveInfo.activityInfo.name);
            shareApp.setIcon(resolveInfo.loadIcon(pm));
            // Only exported activities are listed, since a component that is not exported cannot
            // be started from this app.
            if (resolveInfo.activityInfo.exported) {
                apps.add(shareApp);
            }
        }
        List<AppUsage> shareAppUsages = ImageDatabaseManager.getInstance().getShareAppUsages();
        for (AppUsage app : apps) {
            for (AppUsage usage : shareAppUsages) {
                // Usage is matched by package name only, so every activity of the same package
                // gets the same count and last-use time.
                if (app.getPackageName().equals(usage.getPackageName())) {
                    app.setUseCount(usage.getUseCount());
                    app.setLastUseTime(usage.getLastUseTime());
                }
            }
        }
        // Collections.sort is stable, so this first pass by use count, descending, becomes the
        // tie-breaker for the second pass by last-use time, descending, which decides the main
        // order.
        Collections.sort(apps, (o1, o2) -> {
            if (o1.getUseCount() < o2.getUseCount()) {
                return 1;
            } else if (o1.getUseCount() > o2.getUseCount()) {
                return -1;
            }
            return 0;
        });
        Collections.sort(apps, (o1, o2) -> {
            if (o1.getLastUseTime() == o2.getLastUseTime()) {
                return 0;
            } else if (o1.getLastUseTime() < o2.getLastUseTime()) {
                return 1;
            }
            return -1;
        });
        return apps;
    }

    private void changeTitleSize() {
        // When the count crosses between exactly one and any other value, the intent action or
        // type changes, so the app list is queried again synchronously. selectedSize is updated
        // before run() because getShareApps reads it.
        if ((selectedSize != 1 && mPictureSelector.getSelectedImages().size() == 1) || (selectedSize == 1 && mPictureSelector.getSelectedImages().size() != 1)) {
            selectedSize = mPictureSelector.getSelectedImages().size();
            run();
        }
        selectedSize = mPictureSelector.getSelectedImages().size();
        mSelectCount.setText(getString(R.string.selected_count, selectedSize));
    }

    /**
     * Returns width over height, capped at 0.75, and uses 0.75 when the entity is null or has a
     * zero dimension. For example, 1920×1080 gives 1.78, which is capped to 0.75, while 1080×1920
     * gives 0.5625.
     */
    private float getRatio(ImageEntity imageEntity) {
        float ratio = 0;
        if (imageEntity != null && imageEntity.getHeight() != 0 && imageEntity.getWidth() != 0) {
            ratio = imageEntity.getWidth() * 1f / imageEntity.getHeight();
        } else {
            ratio = 0.75f;
        }
        return Math.min(ratio, 0.75f);
    }

    /**
     * Carries both rows from the background thread to dataLoadFinish in one object.
     */
    private static class AppLines {
        List<AppUsage> lineOneApps = new ArrayList<>();
        List<AppUsage> lineTwoApps = new ArrayList<>();
    }

    private class AppAdapter extends RecyclerView.Adapter<AppHolder> {
        private List<AppUsage> apps;

        public AppAdapter() {
            apps = new ArrayList<>();
        }

        @Override
        public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppHolder(getLayoutInflater().inflate(R.layout.item_share_app, parent, false));
        }

        @Override
        public void onBindViewHolder(AppHolder holder, int position) {
            holder.bind(apps.get(position));
        }

        @Override
        public int getItemCount() {
            return apps != null ? apps.size() : 0;
        }

        /**
         * Keeps the given list by reference and redraws the whole row.
         */
        public void setItems(List<AppUsage> apps) {
            this.apps = apps;
            notifyDataSetChanged();
        }
    }

    private class AppHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mImageView;
        private final TextView mTextView;
        private AppUsage mShareApp;

        AppHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_puzzle_popup_image);
            mTextView = itemView.findViewById(R.id.item_puzzle_popup_name);
            itemView.setOnClickListener(this);
        }

        void bind(AppUsage userApp) {
            mImageView.setImageDrawable(userApp.getIcon());
            mTextView.setText(userApp.getLabel());
            mShareApp = userApp;
        }

        /**
         * Checks the live selection: an empty selection or more than 150 items shows a toast and
         * stops. The selection is copied on the UI thread, so taps made while the URIs are being
         * built do not change what is sent.
         */
        @Override
        public void onClick(View v) {
            if (mPictureSelector.getSelectedImages().isEmpty()) {
                ToastUtil.show(ShareActivity.this, R.string.selected_picture);
                return;
            } else if (mPictureSelector.getSelectedImages().size() > 150) {
                ToastUtil.show(ShareActivity.this, R.string.share_max_count);
                return;
            }
            try {
                List<ImageEntity> multiChooses = new ArrayList<>(mPictureSelector.getSelectedImages());
                BackgroundExecutor.getExecutor().execute(() -> {
                            // Usage is recorded before the URIs are built, so it counts even if
                            // the launch that follows fails.
                            ImageDatabaseManager.getInstance().updateShareAppUsage(mShareApp);
                            ArrayList<Uri> uris = FileUriUtil.getShareUris(ShareActivity.this, multiChooses);
                            runOnUiThread(() -> uriLoadFinish(uris));
                        }
                );
            } catch (Exception ignored) {
            }
        }

        private void uriLoadFinish(ArrayList<Uri> uris) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mShareApp.getPackageName(), mShareApp.getClassName()));
            if (selectedSize == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                ImageEntity imageEntity = mPictureSelector.getSelectedImages().get(0);
                if (!imageEntity.isImage()) {
                    intent.setType("video/*");
                } else {
                    intent.setType("image/*");
                }
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(Intent.EXTRA_STREAM, uris);
                intent.setType("image/*");
            }
            // On API 24 and above, read and write URI grant flags are added for the receiving app.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When the chosen app returns, onActivityResult finishes this screen.
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Lists every passed image, not only the selected ones, so the user can add items to the
     * selection or remove them.
     */
    private class ImageAdapter extends BaseAlbumAdapter {
        @Override
        public BaseAlbumAdapter.AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(getLayoutInflater().inflate(R.layout.share_image_item, parent, false));
        }

        @Override
        public void bindHolder(BaseAlbumAdapter.AlbumBaseHolder holder, int position, List<Object> payloads) {
            ImageHolder albumHolder = (ImageHolder) holder;
            ImageEntity imageEntity = mAllImages.get(position);
            albumHolder.bind(imageEntity);
        }

        @Override
        protected int getCount() {
            return mAllImages == null ? 0 : mAllImages.size();
        }
    }

    private class ImageHolder extends BaseAlbumAdapter.AlbumBaseHolder implements View.OnClickListener {
        private final ClickAnimImageView album;
        private final SquareFrameLayout mSquareLayout;
        private final ColorImageView check;
        private final ImageView videoIcon;
        private ImageEntity imageEntity;

        ImageHolder(View itemView) {
            super(itemView);
            mSquareLayout = itemView.findViewById(R.id.square_layout);
            album = itemView.findViewById(R.id.item_image_view);
            check = itemView.findViewById(R.id.item_image_select);
            check.setBackgroundView(itemView.findViewById(R.id.item_image_select_bg));
            videoIcon = itemView.findViewById(R.id.video_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * The new state is the inverse of the check view's current state. It is written to the
         * selector first, and then changeTitleSize updates the count and may rebuild the app rows.
         */
        @Override
        public void onClick(View v) {
            album.startAlpha();
            boolean isSelect = !check.isSelected();
            mPictureSelector.setSelected(imageEntity, isSelect);
            check.setSelected(isSelect);
            check.setColorEnabled(isSelect);
            changeTitleSize();
        }

        /**
         * The item's shape comes from getRatio, and its check state comes from the selector, not
         * from the holder, so recycled holders show the right state. The video icon is shown for
         * any entity that is not an image.
         */
        void bind(ImageEntity imageEntity) {
            this.imageEntity = imageEntity;
            mSquareLayout.setSquare(SquareSpec.create(1, getRatio(imageEntity)));
            boolean selected = mPictureSelector.isSelected(this.imageEntity);
            check.setSelected(selected);
            check.setColorEnabled(selected);
            videoIcon.setVisibility(this.imageEntity.isImage() ? View.GONE : View.VISIBLE);
            GalleryImageLoader.loadThumbnail(ShareActivity.this, this.imageEntity, album);
        }
    }
}
