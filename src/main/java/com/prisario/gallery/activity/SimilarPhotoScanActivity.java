/*
 * Right after the views are bound, the scan is started on a background executor, with the activity
 * itself as the Runnable, and the groups are handed back on the UI thread. run reads every gallery
 * entry, and groupSimilar hashes each still picture and clusters the pictures greedily.
 * onScanEnded fills the adapter and, when anything was found, enters select mode and calls
 * toggleSelectAll(false). Delete passes the adapter's selection to the shared delete dialog, and
 * any album change event reruns the whole scan, so the list rebuilds from scratch.
 */
package com.prisario.gallery.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.PictureSimilarPhotoAdapter;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryConfig;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.ToastUtil;

import app.database.ImageDatabaseManager;

import java.util.ArrayList;
import java.util.List;

import bus.Subscribe;
import event.AlbumChangeEvent;
import executor.BackgroundExecutor;

import photo.camera.beauty.makeup.camera.R;

/**
 * Scans the gallery's pictures for look-alikes (an 8x8 average hash, at most 5 of 64 bits apart) and lists each set
 * of two or more with all but the first pre-selected, so the copies can be deleted at once.
 */
public class SimilarPhotoScanActivity extends BaseGalleryActivity implements View.OnClickListener, Runnable {
    /**
     * The largest Hamming distance between two 64-bit hashes still counted alike; 5 bits is about
     * 8% of the hash.
     */
    private static final int MAX_DISTANCE = 5;
    private PictureSimilarPhotoAdapter mAdapter;
    private GalleryRecyclerView mRecyclerView;
    private TextView mScanText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar_photo_scan;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        super.bindView(contentView, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.similar_delete).setOnClickListener(this);
        mScanText = findViewById(R.id.similar_scan_text);
        SlidingSelectLayout slidingLayout = findViewById(R.id.sliding_select_layout);
        mRecyclerView = findViewById(R.id.recyclerview);
        // The column count is read once here; a later change to GalleryConfig does not regrid this
        // screen.
        GridLayoutManager layoutManager = new GridLayoutManager(this, GalleryConfig.columnCount);
        mAdapter = new PictureSimilarPhotoAdapter(this);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows span the whole width and pictures take one cell; e.g. with 4 columns
                // a header takes 4.
                return mAdapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.attachLayouts(slidingLayout, mRecyclerView);
        mScanText.setText(R.string.similar_scanning);
        // The activity itself is the task, so a rescan reuses the same run.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // Runs on the executor thread, since decoding every picture to hash it can take long.
        final List<ImageGroupEntity> groups = groupSimilar(ImageDatabaseManager.getInstance().getAllImages());
        // Views may only be touched on the UI thread, so the result is posted back.
        runOnUiThread(() -> onScanEnded(groups));
    }

    private void onScanEnded(List<ImageGroupEntity> groups) {
        // The scan can outlive the screen; results arriving after destruction are dropped.
        if (isDestroy) return;
        mAdapter.setGroups(groups);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        // E.g. three groups fill the count 3 into similar_found.
        mScanText.setText(getString(R.string.similar_found, groups.size()));
        if (!groups.isEmpty()) {
            mAdapter.enterSelectMode();
            mAdapter.toggleSelectAll(false);
        }
    }

    /** Sets of look-alike still pictures, in gallery order, each titled by its first picture's name. */
    private static List<ImageGroupEntity> groupSimilar(List<ImageEntity> images) {
        List<ImageEntity> pictures = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        for (ImageEntity image : images) {
            // Entries whose isImage is false are skipped and never hashed.
            if (!image.isImage()) continue;
            Long hash = averageHash(image.getPath());
            // A file that does not decode drops out without ending the scan.
            if (hash == null) continue;
            pictures.add(image);
            hashes.add(hash);
        }
        List<ImageGroupEntity> groups = new ArrayList<>();
        // A picture joins at most one group: once taken by an earlier seed, it is neither used as
        // a seed nor added again.
        boolean[] used = new boolean[pictures.size()];
        for (int i = 0; i < pictures.size(); i++) {
            if (used[i]) continue;
            ImageGroupEntity group = new ImageGroupEntity();
            group.getImages().add(pictures.get(i));
            for (int j = i + 1; j < pictures.size(); j++) {
                // XOR leaves a 1 wherever the hashes differ, and bitCount gives the Hamming
                // distance, so hashes 3 bits apart join and 6 apart do not. Members are compared
                // only with seed i, so two members of one group can differ by up to 10 bits.
                if (!used[j] && Long.bitCount(hashes.get(i) ^ hashes.get(j)) <= MAX_DISTANCE) {
                    used[j] = true;
                    group.getImages().add(pictures.get(j));
                }
            }
            // A seed without matches leaves no group behind.
            if (group.getImages().size() > 1) {
                // The title is the seed's file name without folders; e.g. /DCIM/a.jpg gives a.jpg.
                group.setTitle(new java.io.File(pictures.get(i).getPath()).getName());
                groups.add(group);
            }
        }
        return groups;
    }

    /** 64 bits: each of 8x8 grey cells brighter than their mean; null when the file does not decode. */
    private static Long averageHash(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A non-positive size means the file did not decode as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        options.inJustDecodeBounds = false;
        // The decoder rounds the sample size down to a power of two, so the short side lands
        // between 64 and 127 px, or stays as is under 64. E.g. 4000x3000 gives 46, which becomes
        // 32 and decodes about 125x94.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return null;
        // Scaled with filtering down to 8x8, one pixel per cell.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        int[] grey = new int[64];
        long sum = 0;
        for (int i = 0; i < 64; i++) {
            // Cells are read row by row, x = i % 8 and y = i / 8, so bit i of the hash belongs to
            // that cell.
            int c = small.getPixel(i % 8, i / 8);
            // Integer luma weighted 30/59/11 percent; e.g. pure red 255 gives 76.
            grey[i] = (((c >> 16) & 0xff) * 30 + ((c >> 8) & 0xff) * 59 + (c & 0xff) * 11) / 100;
            sum += grey[i];
        }
        // The integer mean is truncated; cells above it set their bit, and cells equal to it stay
        // 0.
        long mean = sum / 64, hash = 0;
        for (int i = 0; i < 64; i++) if (grey[i] > mean) hash |= 1L << i;
        // createScaledBitmap can hand back its source when it is already 8x8, so that case is
        // recycled only once.
        if (small != bitmap) small.recycle();
        bitmap.recycle();
        return hash;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        } else if (v.getId() == R.id.similar_delete) {
            List<ImageEntity> selected = mAdapter.getSelection().getSelectedImages();
            // With nothing selected, a toast is shown and no dialog opens.
            if (selected.isEmpty()) {
                ToastUtil.show(this, R.string.selected_picture);
                return;
            }
            ImageOperations.showDeleteDialog(this, selected, success -> {
                // Only a successful delete clears the selection; on failure the marks stay.
                if (success) mAdapter.getSelection().clearSelection();
            });
        }
    }

    /** A deletion elsewhere (or here) changes the sets, so the scan runs again. */
    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        // Every album change reruns the full scan from the database on the executor.
        BackgroundExecutor.getExecutor().execute(this);
    }
}
