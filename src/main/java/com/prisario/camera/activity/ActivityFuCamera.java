/*
 * Runs the live camera screen. A Camera1Renderer acts as the frame source for a CameraRenderer
 * that draws into the CameraSurfaceView. The inner CameraRecordHelper listens to rendering: it
 * passes each rendered texture to the current BaseTaken capture object and serves one-shot blurred
 * snapshots. Shutter clicks, volume keys, focus-triggered shots and mode swipes all go through
 * startTaken and stopTaken, and the TakenListener callbacks then drive the shutter state and the
 * bottom overlay. bindView builds every collaborator once. onResume and onPause start and stop
 * rendering, the orientation sensor, location and the HD preview, and permission results, settings
 * results and bus events refresh parts of this state.
 */
package com.prisario.camera.activity;

import render.RecordingState;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import com.prisario.base.popup.PopupManager;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.bottom.BottomOverlayManager;
import com.prisario.camera.activity.camera.bottom.BottomOverlayListener;
import com.prisario.camera.activity.camera.overlay.ExposureCompensationSeekView;
import com.prisario.camera.activity.camera.overlay.FlashAnimationView;
import com.prisario.camera.activity.camera.overlay.FloatingTakenButton;
import com.prisario.camera.activity.camera.popup.PopupCameraMore;
import com.prisario.camera.model.ui.AutoDismissTextView;
import com.prisario.camera.model.ui.CameraFocusView;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.CountDownView;
import com.prisario.camera.model.ui.SwitchImageButton;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.rotate.RotationManager;
import com.prisario.camera.watermarks.WaterMarkLayout;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.update.UpdateManager;
import com.lb.library.AndroidUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.ClickGuard;
import com.lb.library.ColorUtil;
import com.lb.library.WindowUtil;
import com.lb.library.KeyValueStore;
import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;
import com.lb.library.permission.PermissionSettingsDialog;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.PermissionRequest;

import app.camera.common.NavigationUtil;
import app.camera.common.FuPreferences;
import app.camera.common.ImageLoader;
import app.camera.common.DialogStyles;
import app.camera.common.AdManager;
import prefs.LegacyPreferenceImporter;
import app.camera.BitmapCallback;
import app.camera.FocusListener;
import app.camera.CameraStateListener;
import app.camera.CameraRenderer;
import app.camera.Camera1Renderer;
import app.camera.OrientationTracker;
import app.beauty.BeautyDataHelper;
import app.velmetro.StickerLoader;
import app.capture.BaseTaken;
import app.capture.TakenListener;
import app.capture.FrameCapture;
import app.capture.VideoRecorder;
import app.storage.ExternalStorage;
import app.util.PinyinUtils;
import app.database.ImageDatabaseManager;
import executor.BackgroundExecutor;
import app.device.LocationHelper;
import language.LanguageHelper;
import cleaner.CameraCleaner;
import app.music.MusicTimeController;
import effect.MusicFilterBean;
import media.MediaPlayerHelper;
import hdpreview.HDPreviewHelper;
import hdpreview.HDPreviewUtils;
import glutils.GlTextureUtilsKt;
import model.Bundle2;
import render.CameraConfig;
import frame.DetectResult;
import app.frame.FrameInfo;
import frame.RenderContext;
import app.types.CameraFacing;
import cameraconfig.CameraMode;
import render.RenderListener;
import ui.style.ThemeableOverlay;
import ui.style.OverlayTheme;
import ui.style.ThemeHelper;
import bus.Subscribe;
import mediaevent.MediaChangedEvent;
import event.FuStickerChangedEvent;

import event.AlbumChangeEvent;
import event.AlbumDataChangedEvent;

import java.util.List;
import java.util.Locale;

import photo.camera.beauty.makeup.camera.R;

/**
 * The activity implements every listener itself, so gesture, focus, click, orientation,
 * switch-button, theme, camera-state and bottom-overlay callbacks all arrive here and share the
 * fields below.
 */
public class ActivityFuCamera extends BaseActivity implements CameraSurfaceView.OnCameraGestureListener, FocusListener,
        View.OnClickListener, OrientationTracker.OrientationListener,
        SwitchImageButton.OnImageIndexChangedListener, ThemeableOverlay, CameraStateListener, BottomOverlayListener {

    public static final String[] PERMISSIONS_CAMERA = new String[]{
            Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_RECORD = new String[]{
            Manifest.permission.RECORD_AUDIO};
    /**
     * Used instead of PERMISSIONS_CAMERA when the screen is opened for video, so camera and
     * microphone are asked for in a single request under REQUEST_PERMISSIONS.
     */
    public static final String[] PERMISSIONS_VIDEO = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Intent extra read in interceptBeforeSetContentView; its value picks the bottom overlay that
     * bindView opens first, and any value not handled there, including START_FOR_NONE, falls back
     * to the main overlay.
     */
    public static final String KEY_START_FOR = "KEY_START_FOR";
    public static final int START_FOR_NONE = 0;
    public static final int START_FOR_STICKER = 3;
    public static final int START_FOR_AR_MESH = 4;
    public static final int START_FOR_BACKGROUND = 6;
    public static final int START_FOR_GESTURE = 7;
    public static final int START_FOR_FACE_WRAP = 8;
    public static final int START_FOR_WATERMARK = 9;
    public static final int START_FOR_BEAUTY = 10;
    public static final int START_FOR_FILTER = 11;
    public static final int START_FOR_MAKEUP = 12;
    public static final int START_FOR_STYLE = 13;
    public static final int START_FOR_VIDEO = 14;
    public static final int START_FOR_CUSTOM = 15;
    public static final int START_FOR_RETOUCH = 16;
    /**
     * Key under which open(Context, int, Object) places its data in KeyValueStore instead of the
     * intent, so the payload need not be parcelable.
     */
    public static final String KEY_START_FOR_EFFECT = "KEY_START_FOR_EFFECT";
    public static final String IS_FIRST_ENTER_KEY = "IS_FIRST_ENTER_KEY";
    /**
     * Request code of the settings screen, whose result intent carries boolean flags that
     * onActivityResult checks one by one.
     */
    public static final int REQUEST_SETTING = 3;
    private static final int REQUEST_PERMISSION_CAMERA = 1;
    public static final int REQUEST_PERMISSION_RECORD = 2;
    /**
     * Request code for the combined camera and audio request made when the screen starts for
     * video.
     */
    public static final int REQUEST_PERMISSIONS = 245;
    public static final int REQUEST_PERMISSION_LOCATION = 246;
    /**
     * Current capture object, replaced whenever the photo/video mode or the continuous-shooting
     * preference changes; CameraRecordHelper feeds it every rendered frame, so the field is read
     * from renderer callbacks too.
     */
    private BaseTaken mBaseTaken;
    /**
     * Camera frame source; bindView hands it to the renderer through the config's
     * frameSourceFactory, and it opens only after setAutoOpen(true) once the camera permission is
     * granted.
     */
    private Camera1Renderer mCustomCamera;
    private CameraSurfaceView mCameraSurfaceView;
    // 前置闪光时的遮罩
    private View mFlashView;
    private View mGridLineView;

    private TakenButton mTakePicBtn;
    private FlashAnimationView mFlashAnimationView;
    private FloatingTakenButton mFloatingTakenButton;

    private CameraTopView mTopLayout;
    private SwitchImageButton mTorchButton;
    private SwitchImageButton mResizeButton;

    /**
     * Supplies the orientation stamped onto each capture in startTakeCallback and the darkness
     * reading that can trigger the front screen flash.
     */
    private OrientationTracker mCameraSensorHelper;
    private AutoDismissTextView mDescriptionView;
    private CameraFocusView mCameraFocusView;
    private ExposureCompensationSeekView mCompensationSeekView;
    private CountDownView mCountDownView;
    private TextView mContinuousShootingCloseBtn;
    /**
     * Shows the blurred snapshot while the surface view is at alpha 0 during a ratio change or
     * camera switch.
     */
    private ImageView mBlurImageView;
    private CameraRenderer mCameraRenderer;
    /**
     * Render listener given to CameraRenderer in bindView; it must exist before the renderer is
     * constructed.
     */
    private CameraRecordHelper mCameraRecordHelper;
    private BottomOverlayManager mCameraBottomController;
    private WaterMarkLayout waterMarkLayout;

    private HDPreviewHelper mHDPreviewHelper;

    /**
     * 开始碰了Activity的目的
     *
     * @see #START_FOR_BEAUTY
     * @see #START_FOR_STICKER
     * @see #START_FOR_FILTER
     * @see #START_FOR_MAKEUP
     */
    private int mStartFor;
    /**
     * Flash mode loaded by setupFlash; startTaken treats 1 (with no usable hardware flash) and 0
     * (in the dark) as reasons to use the front screen flash, and onBottomOverlayChanged shows the
     * torch as on only for 1.
     */
    private int flashIndex;
    /**
     * Set to true in each onResume; after a single shot it takes the "auto_save" preference value,
     * and while false startTaken refuses to begin a new capture.
     */
    private boolean mTakenEnable;
    /**
     * True from the moment startTaken accepts a request until startTakeCallback runs or stopTaken
     * clears it, so a second request during a countdown or the flash delay is dropped.
     */
    private boolean isTakeCallbackHandler;
    private AppCompatImageView cameraGallery;

    private MediaPlayerHelper mediaPlayerHelper;

    /**
     * Volatile because the player listener writes it and the main-thread music runnable reads it.
     */
    private volatile boolean isMusicPlaying = false;

    /**
     * elapsedRealtime of the last accepted shutter click, used for the 500 ms click debounce in
     * onClick.
     */
    private long recordVideoTime;

    private MusicFilterBean musicFilterBean;

    /**
     * While music plays, pushes the player position into the active MusicTimeController every 50
     * ms; once isMusicPlaying turns false it stops reposting, and the player's onStart posts it
     * again.
     */
    private final Runnable mMusicRunnable = new Runnable() {
        @Override
        public void run() {
            if (isMusicPlaying) {
                MusicTimeController cameraConfig = BeautyDataHelper.getInstance().getCameraConfig();
                if (null != cameraConfig) {
                    cameraConfig.setMusicTime(mediaPlayerHelper.getPosition());
                }
                mMainHandler.postDelayed(this, 50);
            }
        }
    };

    /**
     * Reapplies the saved "resize" ratio once the surface view is fully opaque, polling every 300
     * ms until then so it never overlaps a running fade transition.
     */
    private final Runnable mChangePreviewRatioTask = new Runnable() {
        @Override
        public void run() {
            if (isSurfaceViewPrepared()) {
                int index = FuPreferences.getInstance().getInt("resize", 0);
                // Passing true marks this as a user action, so onImageIndexChanged runs the
                // snapshot-and-fade path and persists the index.
                mResizeButton.setDrawableIndex(index, true);
            } else {
                mMainHandler.postDelayed(this, 300);
            }
        }
    };
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 拍摄的相关回调
     */
    private final TakenListener mOnTakeStateListener = new TakenListener() {

        @Override
        public void onBitmapObtain(Bitmap bitmap) {
        }

        @Override
        public void onTakeEnded(BaseTaken taken) {
            // 拍摄结束 或者是停止（连拍、长按）
            if (mFlashView.getVisibility() == View.VISIBLE) {
                ActivityFuCamera.this.mFlashView.setVisibility(View.GONE);
                mHDPreviewHelper.reset();
            }

            mTakePicBtn.setState(0);
            mCameraBottomController.popToRoot();
            if (taken.hasResult()) {
                if (!taken.isContinuous()) {
                    // With auto-save off this leaves mTakenEnable false, so no new capture starts
                    // until onResume re-enables it after returning from the save screen.
                    mTakenEnable = FuPreferences.getInstance().getBoolean("auto_save", false);
                    if (!mTakenEnable) {
                        mHDPreviewHelper.setHold(true);
                        FUSaveActivity.start(ActivityFuCamera.this, taken.getImageEntity(), mCameraSurfaceView);
                    }
                }
            }
            // Reset last so the same BaseTaken can be reused for the next capture after its result
            // has been handed off.
            taken.reset();
        }

        // Continuous shots report the elapsed shooting time; every other progress report is
        // treated as video, so this branch relies on non-continuous progress coming only from a
        // VideoRecorder. For example, duration 3000 with a maximum of 15000 gives a ratio of 0.2.
        @Override
        public void onTakeProgress(BaseTaken taken, long duration) {
            if (taken.isContinuous()) {
                mCameraBottomController.updateContinuousShooting(taken, duration);
            } else {
                long maxDuration = ((VideoRecorder) taken).getMaxDuration();
                float ratio = (float) duration / (float) maxDuration;
                mCameraBottomController.updateRecordProgress(duration, ratio);
            }
        }

        // Shutter states used across this class: 0 idle, 1 continuous shooting or countdown, 2
        // video recording; a single photo stays at 0 and only plays the flash animation.
        @Override
        public void onTakeStarted(BaseTaken taken) {
            if (taken.isPhoto()) {
                if (taken.isContinuous()) {
                    mCameraBottomController.showContinuousShooting();
                    mTakePicBtn.setState(1);
                } else {
                    mTakePicBtn.setState(0);

                    mFlashAnimationView.startAnimation();
                }
            } else {
                mTakePicBtn.setState(2);
                mCameraBottomController.showRecord(true);
                mCameraBottomController.updateRecordProgress(0, 0);
            }
        }
    };

    /**
     * Collects mirroring, location, orientation and the watermark bitmap at the moment of capture,
     * then starts saving; it runs either directly after the countdown or 500 ms later when the
     * front screen flash is shown.
     */
    private final Runnable startTakeCallback = new Runnable() {
        @Override
        public void run() {
            if (DebugConfig.debug) {
                Log.e("devuser", "startTaken :333");
            }
            mBaseTaken.setMirrored(mCustomCamera.isFrontCamera());
            mBaseTaken.setLocation(LocationHelper.getInstance().getLastLocation(), LocationHelper.getInstance().getAddress());
            mBaseTaken.setOrientation(mCameraSensorHelper.getOrientation());
            // The watermark is rendered to a bitmap now, so its content reflects what the overlay
            // shows at capture time.
            mBaseTaken.setOverlay(waterMarkLayout.getBitmap());
            mBaseTaken.startSaving();
            // Clearing the flag here is what allows the next startTaken call to go through.
            isTakeCallbackHandler = false;
        }
    };

    public CameraRenderer getCameraRenderer() {
        return mCameraRenderer;
    }

    public boolean isRecordModel() {
        return mTakePicBtn.isRecordModel();
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    /**
     * Maps the "timer" preference index to milliseconds: 1 gives 3000, 2 gives 5000, 3 gives
     * 10000, and any other value gives 0, meaning no countdown.
     */
    private int getCountDownTime() {
        int countDownTime;
        int currentIndex = FuPreferences.getInstance().getInt("timer", 0);
        if (currentIndex == 3) {
            countDownTime = 10;
        } else if (currentIndex == 2) {
            countDownTime = 5;
        } else if (currentIndex == 1) {
            countDownTime = 3;
        } else {
            countDownTime = 0;
        }
        return countDownTime * 1000;
    }

    /**
     * Looks up the newest image in the save folder's bucket on a background executor, then loads
     * its thumbnail on the UI thread.
     */
    private void loadGalleryImage() {
        BackgroundExecutor.getExecutor().execute(() -> {
            int topFolderBucketId = PinyinUtils.getBucketId(ExternalStorage.getSavePath());
            String latestPhotoPath = ImageDatabaseManager.getInstance().getLatestImagePathInBucket(topFolderBucketId);
            runOnUiThread(() -> {
                // bindView calls this before cameraGallery is assigned, so the null check covers a
                // result that arrives before the view is bound.
                if (cameraGallery != null)
                    ImageLoader.loadThumbnail(cameraGallery, latestPhotoPath);
            });
        });
    }

    private void onCameraPermissionReady() {
        // The camera is only opened after the permission check succeeds; every granted path in
        // this class funnels through here.
        mCustomCamera.setAutoOpen(true);
    }

    /**
     * Shows the continuous-shooting close button only when the preference is on and the current
     * capture is a photo; with switchMode set, a photo capture is rebuilt so the new preference
     * takes effect.
     */
    private void onContinuousShootingPreferenceChanged(boolean switchMode) {
        if (mBaseTaken != null) {
            boolean enable = FuPreferences.getInstance().getBoolean("continuous_shooting", false);
            if (mContinuousShootingCloseBtn != null) {
                ViewUtil.setGone(mContinuousShootingCloseBtn, !(enable && mBaseTaken.isPhoto()));
            }
            if (switchMode && mBaseTaken.isPhoto()) {
                // A fresh photo BaseTaken replaces the old one; this branch only runs in photo
                // mode, so video recording is never swapped out.
                mBaseTaken = BaseTaken.createForMode(true, mOnTakeStateListener);
            }
        }
    }

    /**
     * Applies a theme returned by a surface-size change: the close button's offset, view tags, the
     * bottom controller and the status bar.
     */
    private void onThemeChanged(OverlayTheme theme) {
        // Place the continuous shooting close button below the top bar when it overlays the preview
        mTopLayout.post(() -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContinuousShootingCloseBtn.getLayoutParams();
            int marginTop = DensityUtils.dp2px(this, 16);
            if (!theme.isTopOverlay()) {
                layoutParams.topMargin = marginTop;
            } else {
                // Example: with a 120 px top bar and 16 dp resolving to 48 px, the button sits 168
                // px from the top so it clears the bar.
                layoutParams.topMargin = mTopLayout.getHeight() + marginTop;
            }
            mContinuousShootingCloseBtn.setLayoutParams(layoutParams);
        });

        // Let all tagged elements adapt to the theme
        ThemeHelper.applyTagExplainer(mContentView, theme, this);

        // Apply theme to camera bottom controller
        BottomOverlayManager cameraBottomController = mCameraBottomController;
        if (cameraBottomController != null) {
            cameraBottomController.setTheme(theme);
        }
        // Update status bar lightness
        if (theme.isBottomOverlay()) {
            // A bottom overlay theme uses dark status bar icons over the top bar's drawable
            // background; otherwise light icons over a transparent bar.
            HDPreviewUtils.setLightStatusBar(this, false);
            mTopLayout.setBackgroundResource(R.drawable.camera_top_layout_bg);
        } else {
            HDPreviewUtils.setLightStatusBar(this, true);
            mTopLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void open(Context context, int startFor) {
        // ClickGuard drops rapid repeat taps, so at most one camera screen is started per burst of
        // clicks.
        if (ClickGuard.canClick()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            ColorUtil.startActivity(context, intent);
        }
    }

    public static void open(Context context, int startFor, Object data) {
        if (ClickGuard.canClick()) {
            Intent intent = new Intent(context, ActivityFuCamera.class);
            intent.putExtra(KEY_START_FOR, startFor);
            // The payload is stored globally under KEY_START_FOR_EFFECT and only the start reason
            // travels in the intent.
            KeyValueStore.put(KEY_START_FOR_EFFECT, data);
            ColorUtil.startActivity(context, intent);
        }
    }

    /**
     * Front camera in photo mode reads "flash" (default 2); front camera in video mode reads
     * "torch" only if the camera can use flash, and otherwise keeps the previous flashIndex; the
     * rear camera always reads "torch".
     */
    private void setupFlash(boolean focusShoot) {
        if (mCustomCamera.isFrontCamera()) {
            LegacyPreferenceImporter preferences = FuPreferences.getInstance();
            if (mBaseTaken.isPhoto()) {
                flashIndex = preferences.getInt("flash", 2);
            } else {
                // camera support flash
                if (!mCustomCamera.canUseFlash()) {
                    return;
                }
                flashIndex = preferences.getInt("torch", 0);
            }
        } else {
            flashIndex = FuPreferences.getInstance().getInt("torch", 0);
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Ad and update checks run only on a fresh start (not a restore) and only when the
        // "enter_camera" preference is set.
        if (FuPreferences.getInstance().getBoolean("enter_camera", false) && savedInstanceState == null) {
            AdManager.onActivityCreated(this);
            UpdateManager.getInstance().checkUpdateInMainActivity(this, savedInstanceState);
        }

        loadGalleryImage();
        mCustomCamera = new Camera1Renderer();
        mCustomCamera.setCameraListener(this);
        mCameraSensorHelper = new OrientationTracker(this);
        mCameraSensorHelper.setOrientationListener(this);
        mCameraRecordHelper = new CameraRecordHelper();
        mBaseTaken = BaseTaken.createForMode(true, mOnTakeStateListener);
        mHDPreviewHelper = new HDPreviewHelper(this);
        View spaceView = findViewById(R.id.space_view);

        ViewGroup.LayoutParams layoutParams = spaceView.getLayoutParams();
        // Reserves 204 dp plus the navigation bar height for the bottom controls, e.g. 204 dp at
        // 3x density with a 126 px bar gives 738 px.
        layoutParams.height = DensityUtils.dp2px(this, 204) + NavigationUtil.getNavigationBarHeight(this);
        spaceView.setLayoutParams(layoutParams);

        // Image used for blur transition animation
        mBlurImageView = findViewById(R.id.blur_image_view);
        // front flash overlay
        mFlashView = findViewById(R.id.front_flash_view);
        // top layout
        mTopLayout = findViewById(R.id.camera_top_view);
        findViewById(R.id.camera_home).setOnClickListener(this);
        findViewById(R.id.camera_switch).setOnClickListener(this);
        findViewById(R.id.camera_more).setOnClickListener(this);
        cameraGallery = (AppCompatImageView) findViewById(R.id.camera_gallery);
        cameraGallery.setOnClickListener(this);

        mContinuousShootingCloseBtn = findViewById(R.id.continuous_shooting_close_btn);
        mContinuousShootingCloseBtn.setOnClickListener(this);
        // Runs after mBaseTaken exists so the close button's visibility matches the preference and
        // the initial photo mode.
        onContinuousShootingPreferenceChanged(false);

        mCameraSurfaceView = (CameraSurfaceView) findViewById(R.id.fu_base_gl_surface);
        mCameraSurfaceView.setOnCameraGestureListener(this);
        // Keeps the watermark layer the same size as the preview on every layout change, so its
        // bitmap matches the captured frame area.
        mCameraSurfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                waterMarkLayout.setLayoutParams(mCameraSurfaceView.getWidth(), mCameraSurfaceView.getHeight());
            }
        });
        mCountDownView = (CountDownView) findViewById(R.id.camera_count_down);

        mTorchButton = (SwitchImageButton) findViewById(R.id.camera_torch);
        mTorchButton.setOnImageIndexChangedListener(this);
        // Update resize button checked state.
        mResizeButton = (SwitchImageButton) findViewById(R.id.camera_resize);
        mResizeButton.setOnImageIndexChangedListener(this);
        // Restores the saved aspect-ratio index without flagging it as a user action.
        mResizeButton.setDrawableIndex(FuPreferences.getInstance().getInt("resize", 0), false);
        // Taps are ignored while the surface view is faded out, so a new ratio switch cannot start
        // during the previous transition.
        mResizeButton.setOnClickListener(v -> {
            if (isSurfaceViewPrepared()) {
                mResizeButton.onClick(v);
            }
        });

        mGridLineView = findViewById(R.id.fu_base_grid_line);

        mDescriptionView = (AutoDismissTextView) findViewById(R.id.fu_base_description);

        mTakePicBtn = (TakenButton) findViewById(R.id.fu_base_take_pic);
        mTakePicBtn.setOnClickListener(this);

        // floating taken button
        mFloatingTakenButton = (FloatingTakenButton) findViewById(R.id.floating_shutter_button);
        // Binds the floating shutter to the main TakenButton so both trigger the same capture.
        mFloatingTakenButton.bindTakeButton(mTakePicBtn);

        mFlashAnimationView = (FlashAnimationView) findViewById(R.id.flash_anim_view);

        mCameraFocusView = (CameraFocusView) findViewById(R.id.photograph_focus);
        mCompensationSeekView = (ExposureCompensationSeekView) findViewById(R.id.exposure_compensation_seek);
        mCompensationSeekView.setCameraFocusView(mCameraFocusView);
        waterMarkLayout = findViewById(R.id.water_mark_layout);
        FrameLayout bottomOverlayContainer = findViewById(R.id.fu_base_bottom);
        // The bottom controller receives the shutter button so it can change the shutter's
        // appearance per overlay; its activity-created dispatch must follow construction.
        mCameraBottomController = new BottomOverlayManager(this, bottomOverlayContainer, 0, mTakePicBtn);
        mCameraBottomController.dispatchActivityCreated();
        mCameraBottomController.setListener(this);
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.setFacing(CameraFacing.CAMERA_FRONT);
        cameraConfig.setMode(CameraMode.CUSTOM);
        // The renderer calls this factory with its frame callback; the camera stores the callback
        // and is returned as the source, so frames flow from Camera1Renderer into CameraRenderer.
        cameraConfig.frameSourceFactory = callback -> {
            mCustomCamera.setFrameCallback(callback);
            return mCustomCamera;
        };
        mCameraRenderer = new CameraRenderer(mCameraSurfaceView, cameraConfig, mCameraRecordHelper);
        // Video starts need both camera and microphone; all other starts need only the camera.
        String[] permissions = mStartFor == START_FOR_VIDEO ? PERMISSIONS_VIDEO : PERMISSIONS_CAMERA;
        if (!PermissionUtil.hasPermissions(this, permissions)) {
            CommenMaterialDialog.DialogParams builder = DialogStyles.build(this);
            if (mStartFor == START_FOR_VIDEO) {
                builder.message = getString(R.string.m_permissions_audio_ask) + "\n" + getString(R.string.m_permissions_camera_ask);
            } else {
                builder.message = getString(R.string.m_permissions_camera_ask);
            }
            // Camera-only requests use REQUEST_PERMISSION_CAMERA and the combined one
            // REQUEST_PERMISSIONS; results come back in onPermissionsGranted, onPermissionsDenied
            // or onActivityResult.
            PermissionUtil.requestPermissions(new PermissionRequest.Builder(this, mStartFor == START_FOR_VIDEO ? REQUEST_PERMISSIONS : REQUEST_PERMISSION_CAMERA, permissions)
                    .setDialogParams(builder).build());
        } else {
            onCameraPermissionReady();
        }
        // Picks the first bottom overlay from the start reason, all without animation; beauty,
        // makeup and retouch share showItemOverlay keyed by the reason itself.
        if (mStartFor == START_FOR_BEAUTY || mStartFor == START_FOR_MAKEUP || mStartFor == START_FOR_RETOUCH) {
            mCameraBottomController.showItemOverlay(mStartFor, false);
        } else if (mStartFor == START_FOR_FILTER) {
            this.mCameraBottomController.showStyle(false);
        } else if (mStartFor == START_FOR_STICKER) {
            this.mCameraBottomController.showText("sticker", false);
        } else if (mStartFor == START_FOR_AR_MESH) {
            this.mCameraBottomController.showText("mesh", false);
        } else if (mStartFor == START_FOR_BACKGROUND) {
            this.mCameraBottomController.showText("background", false);
        } else if (mStartFor == START_FOR_GESTURE) {
            this.mCameraBottomController.showText("gesture", false);
        } else if (mStartFor == START_FOR_CUSTOM) {
            this.mCameraBottomController.showText("custom", false);
        } else if (mStartFor == START_FOR_FACE_WRAP) {
            this.mCameraBottomController.showText("facewrap", false);
        } else if (mStartFor == START_FOR_WATERMARK) {
            this.mCameraBottomController.showOverlay10(false);
        } else if (mStartFor == START_FOR_STYLE) {
            this.mCameraBottomController.showOverlay11(false);
        } else if (mStartFor == START_FOR_VIDEO) {
            this.mCameraBottomController.showMain(false);
            // Video starts also switch the main overlay into record mode immediately.
            mCameraBottomController.getMainOverlay().setRecordModel(true);
        } else {
            this.mCameraBottomController.showMain(false);
        }
        RecordingState.getInstance().init(getApplicationContext());
        BeautyDataHelper.getInstance().setRenderView(0, mCameraSurfaceView);
        // The player listener only toggles isMusicPlaying; onStart also posts the music runnable,
        // which then keeps itself going until the flag turns false.
        mediaPlayerHelper = new MediaPlayerHelper(this, new MediaPlayerHelper.PlaybackListener() {
            @Override
            public void onStart() {
                isMusicPlaying = true;
                mMainHandler.post(mMusicRunnable);
            }

            @Override
            public void onStop() {
                isMusicPlaying = false;
            }

            @Override
            public void onPause() {
                isMusicPlaying = false;
            }

            @Override
            public void onCompletion() {
                isMusicPlaying = false;
            }
        });
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view) {
        if ("topImage".equals(tag)) {
            int id = view.getId();
            if (R.id.camera_home == id) {
                ((ImageView) view).setImageResource(theme.isTopOverlay() ? R.drawable.vector_home_shadow : R.drawable.vector_home);
            } else if (R.id.camera_flash == id || R.id.camera_resize == id) {
                view.setSelected(theme.isTopOverlay());
            } else if (R.id.camera_switch == id) {
                ((ImageView) view).setImageResource(theme.isTopOverlay() ? R.drawable.vector_switch_front_shadow : R.drawable.vector_switch_front);
            } else if (R.id.camera_more == id) {
                ((ImageView) view).setImageResource(theme.isTopOverlay() ? R.drawable.vector_more_shadow : R.drawable.vector_more);
            } else if (R.id.camera_torch == id) {
                view.setSelected(theme.isTopOverlay());
            } else if (R.id.camera_gallery == id) {
                // The placeholder icon is swapped only while the gallery button is disabled; an
                // enabled one is showing a loaded thumbnail.
                if (!view.isEnabled()) {
                    ((ImageView) view).setImageResource(theme.isTopOverlay() ? R.drawable.vector_default_gallery_thumb_shadow : R.drawable.vector_default_gallery_thumb);
                }
                view.setSelected(theme.isTopOverlay());
            } else {
                // Any other top view is tinted with the theme text colour, chosen by whether the
                // top bar overlays the preview.
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getTextColor(!theme.isTopOverlay())));
            }
        } else if ("shutButton".equals(tag)) {
            ((TakenButton) view).setWhiteTheme(!theme.isCompact());
        } else if ("floatShutButton".equals(tag)) {
            ((FloatingTakenButton) view).setWhiteTheme(!theme.isCompact());
        }
    }

    public BottomOverlayManager getCameraBottomController() {
        return mCameraBottomController;
    }

    public OrientationTracker getCameraSensorHelper() {
        return mCameraSensorHelper;
    }

    public CameraSurfaceView getCameraSurfaceView() {
        return mCameraSurfaceView;
    }

    public CountDownView getCountDownView() {
        return mCountDownView;
    }

    public Camera1Renderer getCustomCamera() {
        return mCustomCamera;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        BeautyDataHelper.getInstance().registerEffects();
        HDPreviewUtils.setFullScreen(this);
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowUtil.setupWindow(this);
        mStartFor = getIntent().getIntExtra(KEY_START_FOR, START_FOR_NONE);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    /**
     * Ready means fully opaque; ratio changes and camera switches drop alpha to 0 and fade it
     * back, so any value below 1 marks a transition in progress.
     */
    public boolean isSurfaceViewPrepared() {
        return mCameraSurfaceView != null && mCameraSurfaceView.getAlpha() == 1f;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from system settings without the camera permission closes the screen, since
        // the preview cannot run.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS_CAMERA)) {
                onCameraPermissionReady();
            } else {
                finish();
                return;
            }
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            boolean allowed = PermissionUtil.hasPermissions(this, PERMISSIONS_RECORD);
            // Record mode is enabled or disabled to match whether audio was granted.
            mCameraBottomController.getMainOverlay().setRecordModel(allowed);
        } else if (requestCode == REQUEST_SETTING) {
            if (data != null) {
                boolean languageChanged = data.getBooleanExtra("is_language_changed", false);
                if (languageChanged) {
                    // When the "use_english_key" preference is set the device default locale is
                    // applied, otherwise English; the chosen locale is then pushed into the
                    // configuration and every cached string is reloaded.
                    Locale locale;
                    if (FuPreferences.getInstance().getBoolean("use_english_key", false)) {
                        locale = Locale.getDefault();
                    } else {
                        locale = new Locale("en", "");
                    }
                    Configuration configuration = this.getResources().getConfiguration();
                    configuration.setLocale(locale);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LocaleList localeList = new LocaleList(locale);
                        configuration.setLocales(localeList);
                    }
                    this.onConfigurationChanged(configuration);
                    LanguageHelper.refresh(this, null);
                    mCameraBottomController.updateStrings();
                    mCameraRecordHelper.refreshTrackingHint();
                    // The close button's text is set again because views already inflated keep
                    // strings from the old locale.
                    mContinuousShootingCloseBtn.setText(R.string.setting_timed_burst_primary_text);
                }

                boolean b = data.getBooleanExtra("is_floating_button_changed", false);
                if (b) {
                    mFloatingTakenButton.onPreferenceChanged();
                }

                b = data.getBooleanExtra("is_vibration_feedback_changed", false);
                if (b) {
                    mTakePicBtn.setVibrationFeedback(FuPreferences.getInstance().getBoolean("vibration_feedback", false));
                }

                b = data.getBooleanExtra("is_continuous_shooting_changed", false);
                if (b) {
                    // switchMode true rebuilds the photo capture so the new continuous-shooting
                    // setting takes effect immediately.
                    this.onContinuousShootingPreferenceChanged(true);
                }

                b = data.getBooleanExtra("is_path_changed", false);
                if (b) {
                    loadGalleryImage();
                }
                b = data.getBooleanExtra("isUseHdChanged", false);
                if (b) {
                    mHDPreviewHelper.refresh();
                }
            }
        } else if (requestCode == REQUEST_PERMISSIONS) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS_VIDEO)) {
                onCameraPermissionReady();
                mCameraBottomController.getMainOverlay().setRecordModel(true);
            } else {
                finish();
            }
        } else if (requestCode == 49) {
            if (resultCode == Activity.RESULT_OK) {
                // A non-empty select_path extra is applied as the sticker of slot 0.
                String videoPath = data.getStringExtra("select_path");
                if (!TextUtils.isEmpty(videoPath)) {
                    BeautyDataHelper.getInstance().setStickerByName(0,videoPath);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The bottom controller gets the first chance to consume Back, e.g. closing an open panel;
        // only otherwise does the screen go to MainActivity.
        if (mCameraBottomController.handleBackPressed()) {
            return;
        }
        AndroidUtil.start(this, MainActivity.class);
        AndroidUtil.end(this);
    }

    @Override
    public void onBottomOverlayChanged(int screenIndex) {
        boolean supportsFlash = mCustomCamera.isFlashSupported();
        if (screenIndex == 6 || screenIndex == 5 || screenIndex == 4 || screenIndex == 9) {
            mTopLayout.setVisibility(View.INVISIBLE);
            if (screenIndex == 5) {
                if (supportsFlash) {
                    mTorchButton.setVisibility(View.VISIBLE);
                    mTorchButton.setDrawableIndex(flashIndex == 1 ? 1 : 0, false);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTorchButton.getLayoutParams();
                    layoutParams.topMargin = mTopLayout.getPaddingTop();
                    mTorchButton.setLayoutParams(layoutParams);
                } else {
                    mTorchButton.setVisibility(View.INVISIBLE);
                }
            } else if (screenIndex == 9) {
                mContinuousShootingCloseBtn.setVisibility(View.GONE);
            }
        } else {
            mTopLayout.setVisibility(View.VISIBLE);
            if (supportsFlash) {
                mTorchButton.setVisibility(View.INVISIBLE);
            }
            this.onContinuousShootingPreferenceChanged(false);
        }
    }

    @Override
    public void onCameraChanged(CameraFacing facing, int degree) {
        // Each camera change resets exposure compensation to the slider midpoint, posted to the UI
        // thread because it touches a view.
        runOnUiThread(() -> mCompensationSeekView.setExposureCompensation(0.5f));
    }

    @Override
    public void onCameraFocus(boolean cameraOpened, boolean requesting) {
        RecordingState.getInstance().onFocus();
        if (mBaseTaken.isPhoto() && FuPreferences.getInstance().getBoolean("focus_shoot", false) &&
                PopupCameraMore.getShowingPopup() == null && !requesting) {
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTaken();
                }
            }, 300);
        }
    }

    @Override
    public void onCameraOpened() {
        // Flash settings are reloaded on the UI thread each time the camera opens, since front and
        // rear read different preferences.
        runOnUiThread(() -> setupFlash(false));
    }

    /**
     * Index 0 is photo mode, anything else video; the old capture is stopped and its listener
     * detached so its later callbacks cannot touch the UI, then a new one is created for the mode.
     */
    public void onCenterIndexChanged(int index, boolean scrolling) {
        if (DebugConfig.debug) {
            Log.e("FUCameraActivity", "onCenterIndexChanged: index:" + index);
        }
        if (mBaseTaken != null) {
            mBaseTaken.stop();
            mBaseTaken.setListener(null);
        }

        mFloatingTakenButton.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

        boolean photoMode = index == 0;
        mBaseTaken = BaseTaken.createForMode(photoMode, mOnTakeStateListener);

        onContinuousShootingPreferenceChanged(false);

        setupFlash(true);
        // The watermark is visible only in photo mode.
        waterMarkLayout.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Home leaves for MainActivity and ends this screen, the same path as an unconsumed Back
        // press.
        if (id == R.id.camera_home) {
            AndroidUtil.start(this, MainActivity.class);
            AndroidUtil.end(this);
        } else if (id == R.id.camera_switch) {
            requestCameraSwitch();
        } else if (id == R.id.camera_more) {
            PopupCameraMore.show(this, v);
        } else if (id == R.id.continuous_shooting_close_btn) {
            // Removing the preference turns continuous shooting off, and the following call
            // rebuilds the photo capture accordingly.
            FuPreferences.getInstance().remove("continuous_shooting");
            onContinuousShootingPreferenceChanged(true);
        } else if (id == R.id.fu_base_take_pic) {
            // A click within 500 ms of the last accepted one is ignored in either mode; e.g.
            // accepted at 10000 ms, a click at 10400 ms is dropped and one at 10600 ms goes
            // through.
            int takePicState = mTakePicBtn.getState();
            long currentTime = SystemClock.elapsedRealtime();
            boolean isRecord = mTakePicBtn.isRecordModel();
            // 限制间隔时间
            if (isRecord) {
                if (currentTime - recordVideoTime <= 500) {
                    return;
                }
            } else {
                if (currentTime - recordVideoTime <= 500) {
                    return;
                }
            }
            recordVideoTime = currentTime;
            // An idle shutter starts a capture; any other state (countdown, continuous, recording)
            // stops it.
            if (takePicState == 0) {
                startTaken();
            } else {
                stopTaken();
            }
        } else if (R.id.camera_gallery == v.getId() && cameraGallery.isEnabled()) {
            // The recent-image query runs off the main thread before the preview screen is opened
            // with those entries.
            BackgroundExecutor.getExecutor().execute(() -> {
                int topFolderBucketId = PinyinUtils.getBucketId(ExternalStorage.getSavePath());
                List<ImageEntity> imagePaths = ImageDatabaseManager.getInstance().getRecentImagesInBucket(topFolderBucketId);
                PhotoPreviewActivity.openPreviewActivity(ActivityFuCamera.this, imagePaths, 0, null, true);
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Applies the configuration to the resources so getString returns the new locale's
        // strings.
        super.onConfigurationChanged(configuration);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getResources().updateConfiguration(configuration, dm);
    }

    @Subscribe
    public void onDataChanged(AlbumChangeEvent event) {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(AlbumDataChangedEvent event) {
        loadGalleryImage();
    }

    @Subscribe
    public void onDataChanged(MediaChangedEvent event) {
        loadGalleryImage();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayerHelper != null) {
            mediaPlayerHelper.release();
        }
        if (mCameraRenderer != null) {
            mCameraRenderer.resetState();
        }
        LocationHelper.getInstance().stopLocating(this);
        RecordingState.getInstance().release();
        if (mCameraBottomController != null) {
            mCameraBottomController.dispatchActivityDestroyed();
        }
        CameraCleaner.release();
        PopupManager.releasePopupWindow();
        StickerLoader.cancelTasks(this);
        BeautyDataHelper.getInstance().activateSlot(0);
        super.onDestroy();
        RotationManager.getInstance().resetRotation();
    }

    @Subscribe
    public void onFuStickerChanged(FuStickerChangedEvent event) {
        StickerItem sticker = event.getSticker();
        if (sticker.getScreen() == -1 || sticker.getScreen() == mResizeButton.getDrawableIndex()) {
            return;
        }
        FuPreferences.getInstance().putInt("resize", sticker.getScreen());
        if (isSurfaceViewPrepared()) {
            mResizeButton.setDrawableIndex(sticker.getScreen(), true);
        } else {
            // Removing first keeps at most one pending ratio task, so quick sticker changes do not
            // queue several.
            mMainHandler.removeCallbacks(mChangePreviewRatioTask);
            mMainHandler.postDelayed(mChangePreviewRatioTask, 300);
        }
    }

    /**
     * Grid lines are shown or hidden through alpha, keeping the view's layout untouched.
     */
    public void onGridLinePreferenceChanged() {
        boolean showGridLine = FuPreferences.getInstance().getBoolean("reference_line", false);
        mGridLineView.setAlpha(showGridLine ? 1f : 0f);
    }

    @Override
    public void onImageIndexChanged(final SwitchImageButton button, final int index, final boolean userAction) {
        if (mResizeButton == button) {
            final int drawableIndex;
            if ((float) App.screenHeight / App.screenWidth <= 4f / 3 && index == 0) {
                drawableIndex = 1;
                mResizeButton.setDrawable(drawableIndex);
            } else {
                drawableIndex = index;
            }
            if (userAction) {
                mCameraRecordHelper.requestSnapshot(new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // Only a visible surface is hidden and replaced by the snapshot, so a
                        // second request during the fade keeps the first blurred frame on screen.
                        if (mCameraSurfaceView.getAlpha() > 0) {
                            mCameraSurfaceView.setAlpha(0);
                            mBlurImageView.setImageBitmap(bitmap);
                        }
                        FuPreferences.getInstance().putInt("resize", drawableIndex);
                        mCustomCamera.setPreviewSizeMode(drawableIndex);
                        OverlayTheme theme = mCameraSurfaceView.setSurfaceViewSize(drawableIndex);
                        onThemeChanged(theme);
                        mCameraSurfaceView.setAlphaDelay(1f, 1200);
                        BeautyDataHelper.getInstance().getSlotSticker(0).checkRatioSupport(ActivityFuCamera.this, drawableIndex);
                    }
                });
            } else {
                mCustomCamera.setPreviewSizeMode(drawableIndex);
                OverlayTheme theme = mCameraSurfaceView.setSurfaceViewSize(drawableIndex);
                onThemeChanged(theme);
            }
        } else if (button == mTorchButton) {
            // Only user toggles are persisted and sent to the camera; programmatic index updates
            // leave the torch as it is.
            if (userAction) {
                FuPreferences.getInstance().putInt("torch", index);
                mCustomCamera.setTorch(index == 1);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 音量键效果
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && FuPreferences.getInstance().getBoolean("volume_pick", false)) {
            mTakePicBtn.callOnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A null bean does nothing beyond being stored. Otherwise the music plays or the player stops,
     * and a MusicTimeController is installed only when both the path and the music are non-blank;
     * any other combination clears it.
     */
    public void onMusicFilterSelected(MusicFilterBean musicFilterBean) {
        this.musicFilterBean = musicFilterBean;
        if (musicFilterBean != null) {
            String music = musicFilterBean.getMusic();
            if (music != null) {
                mediaPlayerHelper.play(music, true);
            } else {
                mediaPlayerHelper.stop();
            }
            MusicTimeController cameraConfig =
                    musicFilterBean.getPath() != null
                            && musicFilterBean.getPath().trim().length() > 0 && music != null
                            && music.trim().length() > 0 ? new MusicTimeController(
                            new Bundle2(musicFilterBean.getPath())) : null;
            BeautyDataHelper.getInstance().setCameraConfig(cameraConfig);
        }

    }

    @Override
    public void onOrientationSensorChanged(int orientation, int oldOrientation) {
        // -1 is skipped; any other orientation value is forwarded to the renderer.
        if (orientation != -1) {
            mCameraRenderer.setEffectId(orientation);
        }
    }

    @Override
    protected void onPause() {
        if (isMusicPlaying) {
            mediaPlayerHelper.pause();
        }
        super.onPause();
        if (mCameraRenderer != null) {
            mCameraRenderer.stopRendering();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.stop();
        }
        mHDPreviewHelper.setActive(false);
        stopTaken();
        BeautyDataHelper.getInstance().resetSlot(0);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        CommenMaterialDialog.DialogParams builder = DialogStyles.build(this);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            builder.message = getString(R.string.m_permissions_camera_ask_again);
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            builder.message = getString(R.string.m_permissions_audio_ask_again);
        }else if (requestCode == REQUEST_PERMISSIONS) {
            builder.message = getString(R.string.m_permissions_camera_ask_again) + "\n" + getString(R.string.m_permissions_audio_ask_again);
        }
        new PermissionSettingsDialog.Builder(this).setDialogParams(builder)
                .setRequestCode(requestCode).build().show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS_CAMERA)) {
                onCameraPermissionReady();
                return;
            }
        } else if (requestCode == REQUEST_PERMISSION_RECORD) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS_RECORD)) {
                mCameraBottomController.getMainOverlay().setRecordModel(true);
                return;
            }
        }else if (requestCode == REQUEST_PERMISSIONS) {
            if (PermissionUtil.hasPermissions(this, PERMISSIONS_VIDEO)) {
                onCameraPermissionReady();
                mCameraBottomController.getMainOverlay().setRecordModel(true);
                return;
            }
        } else {
            return;
        }
        onPermissionsDenied(requestCode, perms);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraRenderer != null) {
            mCameraRenderer.resume();
        }
        if (mCameraSensorHelper != null) {
            mCameraSensorHelper.start();
        }

        mHDPreviewHelper.setActive(true);
        LocationHelper.getInstance().startLocating(this, false);

        onGridLinePreferenceChanged();
        mFlashView.setVisibility(View.GONE);
        mTakenEnable = true;
        BeautyDataHelper.getInstance().releaseSlot(0);
    }

    @Override
    public void requestCameraFocus(float x, float y) {
        if (mCameraBottomController.currentOverlayType() == 6) {
            return;
        }
        boolean eventConsumed = mCameraBottomController.handleBackPressed();
        if (!eventConsumed) {
            int width = mCameraSurfaceView.getWidth();
            int height = mCameraSurfaceView.getHeight();
            int focusWidth = mCameraFocusView.getFocusWidth();
            // eventConsumed is always false at this point.
            mCustomCamera.focusAt(x, y, width, height, focusWidth, eventConsumed, this);
            mCameraFocusView.showCameraFocus(x, y);
            mCompensationSeekView.show();
            mCompensationSeekView.setExposureCompensation(0.5f);
        }
    }

    @Override
    public void requestCameraSwitch() {
        if (mTakePicBtn.getState() == 0) {
            mCameraRecordHelper.requestSnapshot(bitmap -> {
                if (mCameraSurfaceView.getAlpha() > 0) {
                    mCameraSurfaceView.setAlpha(0);
                    mBlurImageView.setImageBitmap(bitmap);
                }
                mCameraRenderer.restartPipeline();
                mCameraSurfaceView.setAlphaDelay(1f, 1200);
            });
        }
    }

    @Override
    public void requestCameraZoom(float scale) {
        if (mCustomCamera.isZoomSupported()) {
            mCustomCamera.setZoom(scale);
        }
    }

    @Override
    public void showDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            mDescriptionView.dismiss();
        } else {
            mDescriptionView.setTextAndShow(description, 0);
        }
    }

    /**
     * Refuses to start while a countdown runs, a capture is in progress, the preview is not
     * running, capture is disabled or a start is already pending; otherwise it marks a start as
     * pending and runs the countdown.
     */
    public void startTaken() {
        if (DebugConfig.debug) {
            Log.e("devuser", "startTaken mCountDownView.isRunning():" + mCountDownView.isRunning());
            Log.e("devuser", "startTaken mBaseTaken.isTaking():" + mBaseTaken.isTaking());
            Log.e("devuser", "startTaken !mCameraRenderer.isCameraPreviewFrame():" + !mCameraRenderer.isPreviewing());
            Log.e("devuser", "startTaken !mTakenEnable:" + !mTakenEnable);
            Log.e("devuser", "startTaken isTakeCallbackHandler:" + isTakeCallbackHandler);

        }
        if (mCountDownView.isRunning() || mBaseTaken.isTaking() || !mCameraRenderer.isPreviewing() || !mTakenEnable || isTakeCallbackHandler) {
            return;
        }
        if (DebugConfig.debug) {
            Log.e("devuser", "startTaken :222");

        }
        isTakeCallbackHandler = true;

        // Only a real countdown switches the shutter to state 1 and shows the countdown overlay.
        if (getCountDownTime() > 0) {
            mTakePicBtn.setState(1);
            mCameraBottomController.showCountDown(false);
        }
        mCountDownView.countDown(getCountDownTime(), () -> {
            boolean shouldUseFlash = false;
            if (mCustomCamera.isFrontCamera() && !FuPreferences.getInstance().getBoolean("continuous_shooting", false)) {
                // && binds tighter than ||, so the screen flash is used when flashIndex is 1 and
                // no hardware flash is usable, or when flashIndex is 0 and the sensor reports
                // darkness; continuous shooting never uses it.
                if (flashIndex == 1 && !mCustomCamera.canUseFlash() || flashIndex == 0 && mCameraSensorHelper.isDark()) {
                    shouldUseFlash = true;
                }
            }
            if (shouldUseFlash) {
                // In record mode the white overlay is skipped, but the 500 ms delay still applies.
                if (!mTakePicBtn.isRecordModel()) {
                    mHDPreviewHelper.prepare();
                    mFlashView.setVisibility(View.VISIBLE);
                }
                // The delay gives the front flash overlay time to appear and light the scene
                // before the frame is captured.
                mMainHandler.postDelayed(startTakeCallback, 500);
            } else {
                startTakeCallback.run();
            }
        });
    }

    /**
     * During a countdown it cancels it and restores the idle UI; otherwise it drops a pending
     * delayed start, hides the screen flash and stops the current capture.
     */
    public void stopTaken() {
        if (mCountDownView.isRunning()) {
            mCameraBottomController.popToRoot();
            mCountDownView.cancel();
            mTakePicBtn.setState(0);
        } else {
            if (isTakeCallbackHandler) {
                mMainHandler.removeCallbacks(startTakeCallback);
                if (mFlashView.getVisibility() == View.VISIBLE) {
                    mFlashView.setVisibility(View.GONE);
                    mHDPreviewHelper.reset();
                }
                mCameraBottomController.popToRoot();
                mTakePicBtn.setState(0);
            }
            mBaseTaken.stop();
        }
        isTakeCallbackHandler = false;
    }

    /**
     * Renderer callbacks: tracks face detection to show or hide a hint, keeps a crop matrix
     * matching the surface and frame sizes, feeds each rendered texture to mBaseTaken and serves
     * snapshot requests; UI work is posted to mMainHandler.
     */
    private final class CameraRecordHelper implements RenderListener {
        private final BeautyDataHelper effectManager;
        /**
         * Set on the main thread by requestSnapshot and consumed by the next rendered frame.
         */
        private boolean pendingSnapshot;
        private BitmapCallback snapshotCallback;
        private int surfaceWidth;
        private int surfaceHeight;
        private float[] transformMatrix;
        private int frameWidth;
        private int frameHeight;
        /**
         * -1 means no tracking state seen yet, 0 not tracking, 1 tracking.
         */
        private int lastTrackingState = -1;
        private String trackingHintText;

        public CameraRecordHelper() {
            this.effectManager = BeautyDataHelper.getInstance();
            this.trackingHintText = getString(R.string.fu_base_is_tracking_text);
        }

        /**
         * Tracking dismisses the hint only if it still shows this text; losing tracking shows it
         * for 2000 ms.
         */
        private void showTrackingHint(int trackingState) {
            if (trackingState == 1) {
                mDescriptionView.dismissByText(trackingHintText);
            } else {
                mDescriptionView.setTextAndShow(trackingHintText, 2000);
            }
        }

        /**
         * Only one request is held: a second call before the next frame replaces the callback, and
         * the earlier one is never called.
         */
        public void requestSnapshot(BitmapCallback callback) {
            pendingSnapshot = true;
            snapshotCallback = callback;
        }

        public void refreshTrackingHint() {
            // Reloaded after a language change because the text was cached in the constructor.
            trackingHintText = getString(R.string.fu_base_is_tracking_text);
        }

        @Override
        public void onDrawFrameAfter() {
            int status = effectManager.getAiStatus();
            int trackingState = (status > 0) ? 1 : 0;
            if (lastTrackingState != trackingState) {
                if (lastTrackingState == -1 && trackingState == 0) {
                    return;
                }
                lastTrackingState = trackingState;
                mMainHandler.post(() -> showTrackingHint(trackingState));
            }
        }

        @Override
        public void onRenderAfter(DetectResult result, RenderContext context) {
            DetectResult.ImageInfo textureInfo = result.getImageInfo();
            if (textureInfo != null && textureInfo.getTextureId() > 0 && surfaceWidth != 0 && surfaceHeight != 0) {
                if (transformMatrix == null || frameWidth != textureInfo.getWidth() || frameHeight != textureInfo.getHeight()) {
                    frameWidth = textureInfo.getWidth();
                    frameHeight = textureInfo.getHeight();
                    transformMatrix = GlTextureUtilsKt.changeMvpMatrixCrop(surfaceWidth, surfaceHeight, frameWidth, frameHeight);
                }

                // Every rendered frame reaches the current capture object, which decides whether
                // to use it.
                mBaseTaken.feedFrame(textureInfo.getTextureId(), transformMatrix, GlTextureUtilsKt.IDENTITY_MATRIX, surfaceWidth, surfaceHeight);

                // The flag is cleared before capturing, so each request yields exactly one blurred
                // surface-sized bitmap.
                if (pendingSnapshot) {
                    pendingSnapshot = false;
                    FrameCapture.capture(new FrameCapture.CaptureRequest()
                            .setTextureId(textureInfo.getTextureId())
                            .setVertexMatrix(transformMatrix)
                            .setTextureMatrix(GlTextureUtilsKt.IDENTITY_MATRIX)
                            .setBlur(true)
                            .setWidth(surfaceWidth)
                            .setHeight(surfaceHeight)
                            .setCallback(snapshotCallback));
                }
            }

        }

        @Override
        public void onRenderBefore(FrameInfo frame) {
            // Frame orientation is applied before the effects render.
            effectManager.applyFrameOrientation(frame);
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            // Clearing the matrix forces onRenderAfter to rebuild it for the new size.
            transformMatrix = null;
        }

        @Override
        public void onSurfaceCreated() {
            // Starting at 1 means losing tracking after the surface appears shows the hint.
            lastTrackingState = 1;
            effectManager.enableSlot(0);
            // Reapplies the last music filter so its player and time controller follow the rebuilt
            // surface.
            onMusicFilterSelected(musicFilterBean);
        }

        @Override
        public void onSurfaceDestroy() {
            // A snapshot still pending when the surface goes away is dropped, and its callback
            // never runs.
            pendingSnapshot = false;
            effectManager.disableSlot(0);
        }
    }
}
