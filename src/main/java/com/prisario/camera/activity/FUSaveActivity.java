/*
 * Shows a just-captured photo or video on a GL surface with the current beauty/filter rendering
 * and saves the rendered result. start() packs the media entity and the caller's preview geometry
 * into the intent; interceptBeforeSetContentView reads the entity and builds the BaseTaken saver;
 * bindView sizes the surface and starts the bitmap load. loadDataInBackgroundThread decodes the
 * image, hands it to PhotoRenderer and releases a latch that bindView waits on briefly. Each
 * rendered frame is fed to BaseTaken, whose take callbacks drive the progress dialog and close the
 * screen on success, while lifecycle and surface callbacks switch slot 1 of BeautyDataHelper.
 */
package com.prisario.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import glutils.GlTextureUtilsKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.gallery.activity.OldVideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.progress.CommenProgressDialog;
import com.lb.library.ToastUtil;
import com.lb.library.StorageUtils;
import com.lb.library.WindowUtil;
import com.lb.library.DebugConfig;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import photo.camera.beauty.makeup.camera.R;

import app.beauty.BeautyDataHelper;
import app.camera.common.FuPreferences;
import app.capture.BaseTaken;
import app.capture.TakenListener;

import ui.style.ThemeHelper;

import frame.DetectResult;
import app.frame.FrameInfo;
import frame.RenderContext;

import hdpreview.HDPreviewHelper;
import hdpreview.HDPreviewUtils;

import bus.Subscribe;

import render.RenderListener;

import renderer.PhotoRenderer;

import event.FilterChangedEvent;

public class FUSaveActivity extends BaseActivity implements View.OnClickListener, TakenListener, TouchStateImageView.OnTouchStateChangedListener, RenderListener {

    private static final String KEY_IMAGE = "KEY_IMAGE";
    private static final String KEY_WIDTH = "KEY_EXTRA_WIDTH";
    private static final String KEY_HEIGHT = "KEY_EXTRA_HEIGHT";
    private static final String KEY_TOP = "KEY_EXTRA_TOP";
    public static final String TAG = "FUSaveActivity";

    private ImageEntity mImageEntity;
    private CameraSurfaceView mCameraSurfaceView;
    private PhotoRenderer mPhotoRenderer;
    private ImageView mBitmapView;
    private BottomOverlayManager mCameraBottomController;
    private TouchStateImageView touchStateImageView;

    private BaseTaken mBaseTaken;

    private HDPreviewHelper mHDPreviewHelper;

    private CountDownLatch mCountDownLatch;

    /**
     * Geometry is read from renderView at call time, so it must already be laid out; an unmeasured
     * view reports zero for top, width and height.
     */
    public static void start(Context context, ImageEntity imageEntity, CameraSurfaceView renderView) {
        Intent intent = new Intent(context, FUSaveActivity.class);
        intent.putExtra(KEY_IMAGE, imageEntity);
        int top = renderView.getTop();
        int width = renderView.getWidth();
        int height = renderView.getHeight();
        intent.putExtra(KEY_TOP, top);
        intent.putExtra(KEY_WIDTH, width);
        intent.putExtra(KEY_HEIGHT, height);
        context.startActivity(intent);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // The "resize" preference picks the layout mode: 0 reuses the caller's preview size, 1
        // uses a 3:4 or 4:3 ratio, and any other value a square.
        int theme = FuPreferences.getInstance().getInt("resize", 0);
        HDPreviewUtils.init(this);
        mHDPreviewHelper = new HDPreviewHelper(this);
        mBitmapView = findViewById(R.id.bitmap_view);
        mCameraSurfaceView = findViewById(R.id.fu_save_gl_view);
        mCameraSurfaceView.setOnClickListener(this);
        mPhotoRenderer = new PhotoRenderer(mCameraSurfaceView, this);
        FrameLayout bottom = findViewById(R.id.fu_edit_bottom);
        mCameraBottomController = new BottomOverlayManager(this, bottom, 6, new TakenButton(this));
        mCameraBottomController.dispatchActivityCreated();
        mCameraBottomController.showSave(false, mBaseTaken);

        ConstraintLayout.LayoutParams glLayoutParams = (ConstraintLayout.LayoutParams) mCameraSurfaceView.getLayoutParams();
        // A missing extra falls back to 1, so the surface still gets a usable, if tiny, margin and
        // size.
        glLayoutParams.topMargin = getIntent().getIntExtra(KEY_TOP, 1);

        int w = mImageEntity.getWidth();
        int h = mImageEntity.getHeight();
        if (theme == 0) {
            if (w < h) {
                glLayoutParams.dimensionRatio = null;
                glLayoutParams.width = getIntent().getIntExtra(KEY_WIDTH, 1);
                glLayoutParams.height = getIntent().getIntExtra(KEY_HEIGHT, 1);
            } else {
                int oldH = getIntent().getIntExtra(KEY_HEIGHT, 1);
                glLayoutParams.dimensionRatio = null;
                int rw = getIntent().getIntExtra(KEY_WIDTH, 1);
                glLayoutParams.width = rw;
                // For a landscape image the height is scaled so that height = width * width /
                // oldH; with rw 1080 and oldH 1440 that gives 810, and the margin (1440 - 810) / 2
                // = 315 centres it within the old preview area, replacing the KEY_TOP margin.
                glLayoutParams.height = rw * rw / oldH;
                glLayoutParams.topMargin = (oldH - glLayoutParams.height) / 2;
                HDPreviewUtils.enable(this, true);
            }
        } else if (theme == 1) {
            // Square images take the landscape branch here because the test is w >= h; that branch
            // also doubles the margin taken from the caller.
            if (w >= h) {
                glLayoutParams.dimensionRatio = "w,3:4";
                glLayoutParams.topMargin *= 2;
            } else {
                glLayoutParams.dimensionRatio = "w,4:3";
            }
            HDPreviewUtils.enable(this, true);
        } else {
            glLayoutParams.dimensionRatio = "w,1:1";
            HDPreviewUtils.enable(this, true);
        }
        mCameraSurfaceView.setLayoutParams(glLayoutParams);
        // h < w is passed as the landscape flag, so a square image counts as not landscape here
        // even though it took the landscape branch above.
        mCameraBottomController.setTheme(ThemeHelper.createConfigForMode(h < w, theme));
        // Videos get a play button instead of the compare view, which leaves touchStateImageView
        // null for them.
        if (!mImageEntity.isImage()) {
            findViewById(R.id.camera_video_play).setVisibility(View.VISIBLE);
            findViewById(R.id.camera_video_play).setOnClickListener(this);
        } else {
            touchStateImageView = findViewById(R.id.fu_save_compare);
            touchStateImageView.bringToFront();
            touchStateImageView.setOnTouchStateChangedListener(this);
        }
        // The latch has a single count, released by loadDataInBackgroundThread once the renderer
        // has its bitmap.
        mCountDownLatch = new CountDownLatch(1);
        loadData(null);

        BeautyDataHelper.getInstance().setRenderView(1, mCameraSurfaceView);
        // The wait ends after 200 ms whether or not the load finished, so a slow decode does not
        // block binding longer; the bitmap then reaches the renderer later.
        try {
            mCountDownLatch.await(200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            DebugConfig.logError(TAG, e);
        }
    }

    @Override
    public void finish() {
        BeautyDataHelper.getInstance().activateSlot(1);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_save;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // Without an entity the method returns true before creating BaseTaken or setting up the
        // window.
        mImageEntity = getIntent().getParcelableExtra(KEY_IMAGE);
        if (mImageEntity == null) {
            return true;
        }
        mBaseTaken = BaseTaken.createForEntity(mImageEntity, this);
        WindowUtil.setupWindow(this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected Bitmap loadDataInBackgroundThread(Object params) {
        Bitmap bitmap = null;
        try {
            int w = mImageEntity.getWidth();
            // Shifting right then left clears the lowest bit, rounding down to an even size, e.g.
            // 1081 becomes 1080.
            w = w >> 1 << 1;
            int h = mImageEntity.getHeight();
            h = h >> 1 << 1;
            // submit(...).get() blocks this background thread until Glide decodes; any failure is
            // logged and leaves bitmap null.
            bitmap = Glide.with(this).asBitmap().load(mImageEntity.getPath()).diskCacheStrategy(DiskCacheStrategy.DATA).submit(w, h).get();
        } catch (Exception e) {
            DebugConfig.logError(getClass()
                    .getSimpleName(), e);
        }
        if (bitmap != null) {
            // The renderer receives the bitmap before the latch is released, so a wait that ends
            // in time sees it already set.
            mPhotoRenderer.setBitmap(bitmap);
        }
        // Guarding on the count keeps a repeated load from decrementing an exhausted latch.
        if (mCountDownLatch.getCount() > 0) {
            mCountDownLatch.countDown();
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // The bottom overlay gets the first chance to consume back; only when it does not is the
        // HD preview helper released and the screen closed.
        if (mCameraBottomController.handleBackPressed()) {
            return;
        }
        mHDPreviewHelper.release(true);
        super.onBackPressed();
    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fu_edit_back) {
            onBackPressed();
        } else if (v.getId() == R.id.fu_edit_save) {
            mBaseTaken.startSaving();
        } else if (v.getId() == R.id.fu_save_gl_view) {
            // Tapping the render surface runs the overlay's back handling without leaving the
            // screen.
            mCameraBottomController.handleBackPressed();
        } else if (v.getId() == R.id.camera_video_play) {
            OldVideoPlayActivity.openVideo(this, mImageEntity);
        }
    }

    @Override
    protected void onDataLoaded(Object params, Object result) {
        // A decoded bitmap is shown; a file that exists but failed to decode gets an error toast
        // and the screen stays; a missing file closes the screen.
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            mBitmapView.setImageBitmap(bitmap);
        } else if (mImageEntity != null && StorageUtils.exists(mImageEntity.getPath())) {
            ToastUtil.show(this, "Photo load failed :" + mImageEntity.getPath());
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCameraBottomController != null) {
            mCameraBottomController.dispatchActivityDestroyed();
        }
        if (mPhotoRenderer != null) {
            mPhotoRenderer.release();
        }
        BeautyDataHelper.getInstance().activateSlot(1);
        super.onDestroy();
    }

    @Override
    public void onDrawFrameAfter() {

    }

    @Subscribe
    public void onFuFilterChanged(FilterChangedEvent event) {
        // Null for videos; the compare view is hidden while the original filter is active, since
        // there is nothing to compare.
        if (touchStateImageView != null) {
            touchStateImageView.setVisibility(event.getFilter().isOrigin() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the HD preview and the renderer before slot 1 is reset; onResume reverses
        // these steps.
        mHDPreviewHelper.setRunning(false);
        if (mPhotoRenderer != null) {
            mPhotoRenderer.pause();
        }
        BeautyDataHelper.getInstance().resetSlot(1);
    }

    @Override
    public void onRenderAfter(DetectResult result, RenderContext context) {
        DetectResult.ImageInfo frameResult = result.getImageInfo();
        // Only a frame with a positive texture id is passed on; both transform matrices are
        // identity and the size comes from the render result.
        if (frameResult != null && frameResult.getTextureId() > 0) {
            mBaseTaken.feedFrame(frameResult.getTextureId(), GlTextureUtilsKt.IDENTITY_MATRIX, GlTextureUtilsKt.IDENTITY_MATRIX, frameResult.getWidth(), frameResult.getHeight());
        }
    }

    @Override
    public void onRenderBefore(FrameInfo frameInfo) {
        BeautyDataHelper.getInstance().applyFrameOrientation(frameInfo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHDPreviewHelper.setRunning(true);
        if (mPhotoRenderer != null) {
            mPhotoRenderer.resume();
        }
        BeautyDataHelper.getInstance().releaseSlot(1);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {

    }

    @Override
    public void onSurfaceCreated() {
        // Surface creation marks the media type true and enables slot 1; onSurfaceDestroy sets the
        // type back to false, disables the slot and stops the saver.
        BeautyDataHelper.getInstance().setMediaType(true);
        BeautyDataHelper.getInstance().enableSlot(1);
    }

    @Override
    public void onSurfaceDestroy() {
        BeautyDataHelper.getInstance().setMediaType(false);
        BeautyDataHelper.getInstance().disableSlot(1);
        mBaseTaken.stop();
    }

    @Override
    public void onTakeEnded(BaseTaken baseTaken) {
        // Closes the progress dialog opened in onTakeStarted before reporting the outcome.
        CommenBaseDialog.dismissAll();
        if (baseTaken.hasResult()) {
            ToastUtil.show(this, baseTaken.isPhoto() ? R.string.save_photo_success : R.string.save_video_success);
            // On success the HD preview helper is released and the screen finishes; on failure the
            // screen stays so the user can try saving again.
            mHDPreviewHelper.release(true);
            finish();
        } else {
            ToastUtil.show(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTakeProgress(BaseTaken baseTaken, long duration) {

    }

    @Override
    public void onTakeStarted(BaseTaken baseTaken) {
        CommenProgressDialog.showProgressDialog(this, getString(R.string.common_waiting));
    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // Holding the compare view turns the filter off to show the unfiltered image, and
        // releasing it turns the filter back on.
        mPhotoRenderer.setFilterEnabled(!pressed);
    }
}
