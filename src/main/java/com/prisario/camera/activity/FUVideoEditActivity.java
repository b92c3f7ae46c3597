/*
 * Plays a gallery video through a GL renderer with beauty effects and, on save, re-encodes the
 * rendered frames into a new MP4 that is added to the media store and the app's image database.
 * The video entity arrives as an intent extra. bindView wires a VideoRenderer to the
 * GLSurfaceView, sets up the bottom edit overlay, and creates a VideoRecordHelper whose callbacks
 * drive a progress dialog. While recording, onRenderAfter hands each rendered texture to the
 * recorder, gated by the shared isSendRecordingData flag, and the width and height captured there
 * feed both the recorder and the saved entity. Recording ends either when the video plays to its
 * end, which keeps the result, or when the dialog is dismissed, which discards it; mIsFinishStop
 * carries that choice to onRecordFinished.
 */
package com.prisario.camera.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.model.ui.FrameLayoutObserver;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.utils.GoCameraHomeDelegate;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.ProgressDialog;
import com.prisario.gallery.util.MediaFileUtils;
import com.prisario.photoeditor.activity.ShareActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.lb.library.AppContext;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.VersionUtil;

import c3.RecordCallback;
import c3.VideoRecordHelper;

import glutils.GlTextureUtilsKt;

import app.storage.ExternalStorage;

import app.media.MediaStoreHelper;

import ui.style.ThemeHelper;

import app.camera.common.VideoFormats;

import app.database.ImageDatabaseManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import cleaner.CameraCleaner;

import event.AlbumChangeEvent;

import bus.EventBus;

import executor.BackgroundExecutor;

import photo.camera.beauty.makeup.camera.R;

import app.beauty.BeautyDataHelper;

import frame.DetectResult;
import app.frame.FrameInfo;
import frame.RenderContext;

import app.capture.BaseTaken;
import app.capture.TakenListener;

import z2.RenderCallback;
import render.RenderListener;

import z5.VideoRenderer;

/**
 * Acts as click, touch, size, render and capture listener for its own views, so all these
 * callbacks read and write this one instance's fields.
 */
public class FUVideoEditActivity extends BaseActivity
        implements View.OnClickListener, TakenListener, TouchStateImageView.OnTouchStateChangedListener,
        FrameLayoutObserver.OnSizeChangedListener, RenderListener {
    /**
     * Request code used by the overload that takes no code; callers that read the result should
     * match on it.
     */
    public static final int REQUEST_CODE = 32;
    private static final String KEY_FROM = "KEY_FROM";
    private static final String KEY_VIDEO = "KEY_VIDEO";
    /**
     * Frames reach the recorder only while this is true, from onPrepared until onRecordFinished.
     * It is volatile because recorder callbacks write it and onRenderAfter reads it.
     */
    private volatile Boolean isSendRecordingData = false;
    private AppCompatImageView mPlayBtn;
    protected VideoRenderer mVideoRenderer;
    private FrameLayoutObserver mSurfaceContainer;
    private GLSurfaceView mGLSurfaceView;
    private BaseTaken mBaseTaken;
    private ImageEntity mImageEntity;
    private BottomOverlayManager mCameraBottomController;
    private VideoRecordHelper mVideoRecordHelper;
    /**
     * Temporary recorder output, stored in onRecordFinished and then deleted and cleared once it
     * has been copied or discarded.
     */
    private File recordFile;
    private String srcVideoPath;
    /**
     * True only after a tap on the surface paused playback; it decides whether the play button
     * resumes or restarts. onPause and the dialog dismiss clear it.
     */
    private boolean isVideoPause;
    /**
     * Set by onStopRecord before the recorder stops; onRecordFinished keeps the output only when
     * this is true.
     */
    private volatile boolean mIsFinishStop = false;
    /**
     * Copied from each rendered texture in onRenderAfter. Both stay 0 until a frame with a valid
     * texture has been drawn, and recording and the saved entity both use them.
     */
    protected int mVideoWidth, mVideoHeight;
    /**
     * Read from KEY_FROM: true for the overload using REQUEST_CODE, false for the one with a
     * caller-given code.
     */
    private boolean isFromSave;
    /**
     * Lets onResume show the play button again only when returning from onPause, not on first
     * start.
     */
    private boolean isActivityPause = false;

    /**
     * Installed on the renderer in onPrepared. When the source video ends during recording, it
     * stops the recorder with the finish flag set, so the output is saved.
     */
    private final RenderCallback mRenderVideoUnDrawTextureListener =
            new RenderCallback() {

                @Override
                public void onError(String error) {
                }

                @Override
                public void onEnded() {
                    onStopRecord(true);
                }
            };

    /**
     * Passed to playVideo for normal preview. When playback ends it posts to the UI thread before
     * touching the button.
     */
    private final RenderCallback mOnVideoPlayListener =
            new RenderCallback() {
                @Override
                public void onError(String error) {
                }

                @Override
                public void onEnded() {
                    runOnUiThread(this::showPlayButton);
                }

                private void showPlayButton() {
                    mPlayBtn.setVisibility(View.VISIBLE);
                }
            };

    /**
     * Opens the editor with KEY_FROM true and the fixed REQUEST_CODE.
     */
    public static void start(Activity activity, ImageEntity imageEntity) {
        Intent intent = new Intent(activity, FUVideoEditActivity.class);
        intent.putExtra(KEY_VIDEO, imageEntity);
        intent.putExtra(KEY_FROM, true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Same as the other overload, but with KEY_FROM false and the caller's request code.
     */
    public static void start(Activity activity, ImageEntity imageEntity, int requestCode) {
        Intent intent = new Intent(activity, FUVideoEditActivity.class);
        intent.putExtra(KEY_VIDEO, imageEntity);
        intent.putExtra(KEY_FROM, false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_edit;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // The entity is read before any view exists. With no entity this returns true straight
        // away, so effects are not registered and no BaseTaken is created.
        mImageEntity = getIntent().getParcelableExtra(KEY_VIDEO);
        isFromSave = getIntent().getBooleanExtra(KEY_FROM, false);
        if (mImageEntity == null) {
            return true;
        }
        BeautyDataHelper.getInstance().registerEffects();
        // The capture wrapper for this entity reports back through onTakeStarted, onTakeEnded and
        // onTakeProgress on this activity.
        mBaseTaken = BaseTaken.createForEntity(mImageEntity, this);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this, true);
        changeNavigationBarColor(Color.BLACK, false);
        findViewById(R.id.fu_edit_back).setOnClickListener(this);
        findViewById(R.id.fu_edit_save).setOnClickListener(this);
        mPlayBtn = findViewById(R.id.video_play_btn);
        mPlayBtn.setOnClickListener(this);
        mSurfaceContainer = findViewById(R.id.fu_edit_gl_view_container);
        mGLSurfaceView = findViewById(R.id.fu_edit_gl_view);
        mGLSurfaceView.setOnClickListener(this);

        srcVideoPath = mImageEntity.getPath();
        // The renderer reads the source path, draws into the GL view and reports frames back to
        // this activity's RenderListener methods.
        mVideoRenderer =
                new VideoRenderer(mGLSurfaceView, srcVideoPath, this, true, true);

        // Holding this button changes the renderer's compare mode through onTouchStateChanged.
        TouchStateImageView compare = findViewById(R.id.fu_edit_compare);
        compare.setVisibility(View.VISIBLE);
        compare.bringToFront();
        compare.setOnTouchStateChangedListener(this);
        FrameLayout bottomContainer = findViewById(R.id.fu_edit_bottom);
        // The overlay is given the BaseTaken through showEdit. It also gets first chance to
        // consume back presses and surface taps.
        mCameraBottomController =
                new BottomOverlayManager(this, bottomContainer, 7, null);
        mCameraBottomController.dispatchActivityCreated();
        mCameraBottomController.setTheme(ThemeHelper.createConfig(2, false));
        mCameraBottomController.showEdit(false, mBaseTaken);
        ProgressDialog progressDialog = new ProgressDialog(this);
        // Any dismissal rewinds the video, shows the play button and stops the recorder with the
        // finish flag false. A recording cut short this way is deleted in onRecordFinished.
        progressDialog.setOnDismissListener(
                dialog -> {
                    mVideoRenderer.resetVideo();
                    mPlayBtn.setVisibility(View.VISIBLE);
                    isVideoPause = false;
                    onStopRecord(false);
                });

        // The callbacks below open and close the frame gate, update the dialog, and decide whether
        // the output file is kept and saved.
        mVideoRecordHelper =
                new VideoRecordHelper(
                        this,
                        new RecordCallback() {
                            @Override
                            public void onPrepared() {
                                // Showing the dialog, opening the frame gate and attaching the end
                                // listener together start capture; frames rendered before this are
                                // not recorded.
                                runOnUiThread(progressDialog::show);
                                isSendRecordingData = true;
                                mVideoRenderer.setUnDrawTextureListener(mRenderVideoUnDrawTextureListener);
                            }

                            @Override
                            public void onRecordProgress(Long timestamp) {
                                // Progress is applied on the UI thread as a fraction of the source
                                // duration.
                                runOnUiThread(() -> updateProgress(progressDialog, timestamp));
                            }

                            @Override
                            public void onRecordFinished(File recordFile) {
                                // Closing the gate first stops onRenderAfter from handing more
                                // frames to a recorder that has finished.
                                isSendRecordingData = false;
                                FUVideoEditActivity.this.recordFile = recordFile;
                                // A stop without the finish flag, as sent by the dialog dismiss,
                                // discards the partial file instead of saving it.
                                if (!mIsFinishStop) {
                                    if (FUVideoEditActivity.this.recordFile.exists()) {
                                        FUVideoEditActivity.this.recordFile.delete();
                                        FUVideoEditActivity.this.recordFile = null;
                                    }
                                } else {

                                    // Hides the dialog and restores the play button before the
                                    // copy runs on the background executor.
                                    runOnUiThread(() -> dismissProgress(progressDialog));

                                    BackgroundExecutor.getExecutor()
                                            .execute(new Runnable() {
                                                @Override
                                                public void run() {
                                                    long currentTimeMillis = System.currentTimeMillis();
                                                    // The name is the current time in yyyyMMdd_HHmmss
                                                    // form under the save folder. The same title is
                                                    // reused for the media store TITLE and DISPLAY_NAME.
                                                    String title = new SimpleDateFormat("yyyyMMdd_HHmmss").format(currentTimeMillis);
                                                    String baseName = ExternalStorage.getSavePath().concat(File.separator).concat(title);
                                                    String fileName = baseName;
                                                    // Append a counter while the name is already taken
                                                    for (int i = 1; i < 1000 && new File(fileName).exists(); i++) {
                                                        // Example: if base and base_1 both exist, the loop
                                                        // stops at base_2. After 999 tries the name stays
                                                        // base_999.
                                                        fileName = baseName + "_" + i;
                                                    }
                                                    String imagePath = fileName + ".mp4";
                                                    // Copies the temporary recording to the final path.
                                                    // The result picks whether the file is registered
                                                    // and which toast is shown.
                                                    boolean success =
                                                            ExternalStorage.transferFile(
                                                                    FUVideoEditActivity.this.recordFile.getPath(), imagePath, false);
                                                    if (success) {
                                                        // Duration comes from the renderer and the size from
                                                        // the last rendered frame. Latitude and longitude
                                                        // are copied from the source entity.
                                                        long duration = mVideoRenderer.getDuration();
                                                        ImageEntity newImageEntity =
                                                                MediaFileUtils.createImageEntity(
                                                                        imagePath,
                                                                        mImageEntity.getMediaType(),
                                                                        mVideoWidth,
                                                                        mVideoHeight,
                                                                        duration);
                                                        newImageEntity.setLatitude(mImageEntity.getLatitude());
                                                        newImageEntity.setLongitude(mImageEntity.getLongitude());
                                                        Application application = AppContext.getInstance().getApplication();
                                                        // On scoped storage the id is looked up by path and
                                                        // the file is scanned. Otherwise an eight-column row
                                                        // is inserted into the external video table, and the
                                                        // id is parsed from the returned URI.
                                                        if (VersionUtil.isScopedStorage()) {
                                                            newImageEntity.setId(MediaStoreHelper.queryMediaId(application, imagePath));
                                                            MediaScannerConnection.scanFile(AppContext.getInstance().getApplication(), new String[]{imagePath}, null, null);
                                                        } else {
                                                            ContentValues values = new ContentValues(8);
                                                            values.put(MediaStore.Video.Media.TITLE, title);
                                                            values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
                                                            values.put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis);
                                                            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                                                            values.put(MediaStore.Video.Media.DATA, imagePath);
                                                            values.put(MediaStore.Video.Media.WIDTH, mVideoWidth);
                                                            values.put(MediaStore.Video.Media.HEIGHT, mVideoHeight);
                                                            values.put(MediaStore.Video.Media.DURATION, duration);
                                                            ContentResolver resolver = application.getContentResolver();
                                                            Uri mediaUri =
                                                                    resolver.insert(
                                                                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                                            // A null URI leaves the entity without a media store
                                                            // id, but it is still added to the database below.
                                                            if (mediaUri != null) {
                                                                newImageEntity.setId(ContentUris.parseId(mediaUri));
                                                            }
                                                        }
                                                        List<ImageEntity> list = new ArrayList<>(1);
                                                        list.add(newImageEntity);
                                                        // The single new entry goes into the app database,
                                                        // then an album change event is posted on the event
                                                        // bus.
                                                        ImageDatabaseManager.getInstance().insertImages(list, false, true);
                                                        EventBus.getDefault().post(AlbumChangeEvent.create(0));

                                                        // This scan broadcast is sent in both storage
                                                        // branches whenever the copy succeeded.
                                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath)));
                                                        AppContext.getInstance().getApplication().sendBroadcast(intent);

                                                    }
                                                    // The temporary file is removed whether or not the
                                                    // copy succeeded.
                                                    if (FUVideoEditActivity.this.recordFile.exists()) {
                                                        FUVideoEditActivity.this.recordFile.delete();
                                                        FUVideoEditActivity.this.recordFile = null;
                                                    }
                                                    if (!success) {
                                                        ToastUtil.show(FUVideoEditActivity.this, R.string.save_error_message);
                                                    } else {
                                                        ToastUtil.show(FUVideoEditActivity.this, R.string.save_video_success);
                                                    }
                                                }
                                            });
                                }
                            }

                            // Example: a timestamp of 3000 against a duration of 12000 sets 0.25.
                            // Both values must share a unit, and a zero duration yields infinity
                            // or NaN under float division.
                            private void updateProgress(
                                    ProgressDialog progressDialog, Long timestamp) {
                                progressDialog.setProgress((float) timestamp / mVideoRenderer.getDuration());
                            }

                            private void dismissProgress(ProgressDialog progressDialog) {
                                mPlayBtn.setVisibility(View.VISIBLE);
                                progressDialog.dismiss();
                            }
                        });
        // Binds the GL view to slot 2. The slot calls in the surface and lifecycle methods all use
        // this same number.
        BeautyDataHelper.getInstance().setRenderView(2, mGLSurfaceView);
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    /**
     * Slot 2 is enabled once the GL surface exists and disabled again in onSurfaceDestroy.
     */
    @Override
    public void onSurfaceCreated() {
        BeautyDataHelper.getInstance().enableSlot(2);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onSurfaceDestroy() {
        BeautyDataHelper.getInstance().disableSlot(2);
    }

    @Override
    public void onDrawFrameAfter() {
    }

    @Override
    public void onBitmapObtain(Bitmap bitmap) {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fu_edit_back) {
            onBackPressed();
        } else if (i == R.id.fu_edit_save) {
            // Only files accepted by VideoFormats are re-encoded. Any other file shows a format
            // toast, and nothing starts.
            if (VideoFormats.isVideoFile(mImageEntity.getPath())) {
                mPlayBtn.setVisibility(View.GONE);
                // Recording uses the size from the last rendered frame, which is 0 by 0 if nothing
                // has been drawn yet.
                mVideoRecordHelper.startRecording(
                        mGLSurfaceView, mVideoWidth, mVideoHeight, srcVideoPath);
            } else {
                ToastUtil.show(
                        this, R.string.video_edit_format_tips);
            }
        } else if (i == R.id.fu_edit_gl_view) {
            // A tap on the surface first lets the bottom overlay handle it as a back action.
            // Playback pauses only if the overlay declines.
            if (!mCameraBottomController.handleBackPressed()) {
                mPlayBtn.setVisibility(View.VISIBLE);
                mVideoRenderer.pauseVideo();
                isVideoPause = true;
            }
        } else if (i == R.id.video_play_btn) {
            v.setVisibility(View.GONE);
            // Resume continues after a tap pause. Otherwise, including after onPause or the dialog
            // dismiss cleared the flag, playback restarts through playVideo with the preview end
            // listener.
            if (isVideoPause) {
                mVideoRenderer.resumeVideo();
            } else {
                mVideoRenderer.playVideo(mOnVideoPlayListener);
            }
            isVideoPause = false;
        }
    }

    @Override
    public void onTakeStarted(BaseTaken baseTaken) {
    }

    /**
     * On success, shows a toast and opens ShareActivity with the one saved path and a home
     * delegate; otherwise shows an error toast.
     */
    @Override
    public void onTakeEnded(BaseTaken baseTaken) {
        if (baseTaken.hasResult()) {
            ToastUtil.show(this, R.string.save_photo_success);
            ImageEntity imageEntity = baseTaken.getImageEntity();
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(imageEntity.getPath());
            ShareActivity.openActivity(this, new ShareParams().setPathList(arrayList).setHomeDelegate(new GoCameraHomeDelegate()));
        } else {
            ToastUtil.show(this, R.string.save_error_message);
        }
    }

    @Override
    public void onTakeProgress(BaseTaken baseTaken, long videoLength) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null-checked because the renderer is only assigned in bindView here.
        if (mVideoRenderer != null) {
            mVideoRenderer.resumeRendering();
        }
        // Shows the play button only when coming back from onPause, not on the first resume.
        if (isActivityPause) {
            mPlayBtn.setVisibility(View.VISIBLE);
        }
        isActivityPause = false;
        // The size listener is attached only while resumed and detached again in onPause.
        mSurfaceContainer.setOnSizeChangedListener(this);
        // Slot 2 follows the lifecycle: releaseSlot here, resetSlot in onPause, and activateSlot
        // in onDestroy.
        BeautyDataHelper.getInstance().releaseSlot(2);
    }

    @Override
    protected void onPause() {
        // Clearing isVideoPause means that after returning, the play button restarts playback
        // through playVideo rather than resumeVideo.
        isActivityPause = true;
        if (mVideoRenderer != null) {
            mVideoRenderer.pauseRendering();
            isVideoPause = false;
        }
        super.onPause();
        mSurfaceContainer.setOnSizeChangedListener(null);
        BeautyDataHelper.getInstance().resetSlot(2);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the overlay, then the renderer, then CameraCleaner and slot 2, and only
        // then the base class.
        if (mCameraBottomController != null) {
            mCameraBottomController.dispatchActivityDestroyed();
        }
        if (mVideoRenderer != null) {
            mVideoRenderer.release();
        }
        CameraCleaner.release();
        BeautyDataHelper.getInstance().activateSlot(2);
        super.onDestroy();
    }

    @Override
    public void onTouchStateChanged(boolean touch) {
        // While the compare button is held, compare is turned off; releasing the button turns it
        // back on.
        mVideoRenderer.setCompareEnabled(!touch);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled. Request 49 carries a sticker path under
        // select_path, which is applied to slot 2 when non-empty; the case falls through to an
        // empty default.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 49:
                    String stickerPath = data.getStringExtra("select_path");
                    if (!TextUtils.isEmpty(stickerPath)) {
                        BeautyDataHelper.getInstance().setStickerByName(2, stickerPath);
                    }
                default:
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The bottom overlay gets the back press first; the activity closes only when the overlay
        // declines it.
        if (mCameraBottomController.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Tells callers whether the overload using REQUEST_CODE opened this screen.
     */
    public boolean isEditFromSave() {
        return isFromSave;
    }

    @Override
    public void onRenderBefore(FrameInfo frameInfo) {
        // Each frame's orientation info is passed to BeautyDataHelper before it is rendered.
        BeautyDataHelper.getInstance().applyFrameOrientation(frameInfo);
    }

    @Override
    public void onRenderAfter(DetectResult detectResults, RenderContext context) {
        DetectResult.ImageInfo textureInfo = detectResults.getImageInfo();
        // Frames without a positive texture id are ignored entirely, leaving both the stored size
        // and the recording untouched.
        if (textureInfo != null && textureInfo.getTextureId() > 0) {
            mVideoWidth = detectResults.getImageInfo().getWidth();
            mVideoHeight = detectResults.getImageInfo().getHeight();
            if (isSendRecordingData) {
                // While the gate is open, each rendered texture goes to the recorder with the
                // render timestamp and an identity transform.
                mVideoRecordHelper.recordFrame(
                        textureInfo.getTextureId(), context.getTimestamp(), GlTextureUtilsKt.IDENTITY_MATRIX);
            }
        }
    }

    /**
     * The flag is written before stopRecording so that onRecordFinished sees it: true keeps the
     * output and false discards it. The end listener passes true and the dialog dismiss passes
     * false.
     */
    protected void onStopRecord(boolean isFinish) {
        mIsFinishStop = isFinish;
        mVideoRecordHelper.stopRecording();
    }
}
