/*
 * Full-screen player that renders the shared PlaybackController output onto a TextureView. Before
 * layout, a display surface of type 1 is ensured; once the texture is available, a Surface built
 * from it is handed to the controller. App-bus events hide the texture and reset the scale when
 * the item changes, reveal it after preparation, and close the screen when the display type
 * changes or playback completes with exit enabled. Pause stops playback and remembers whether to
 * resume; finish detaches the surface. The screen also hosts the guide fragments, a closable
 * native ad panel, a night cover view and scale/zoom state used by the overlay controller.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.floating.FloatWindowPermissionChecker;
import com.prisario.gallery.module.video.play.fragment.FragmentVideoPlayGuide1;
import com.prisario.gallery.module.video.play.view.VideoOverlayController;
import com.prisario.gallery.util.SettingsManager;
import com.lb.library.ToastUtil;
import com.lb.library.WindowUtil;

import photo.camera.beauty.makeup.camera.R;

import playerdisplay.PlayerSurface;

import bus.Subscribe;

import playback.PlaybackController;
import ui.StatusBarHelper;
import videoplay.VideoViewUtils;
import videoplay.BrightnessManager;

import playerevent.MediaDisplayEvent;
import playerevent.MediaItemEvent;
import playerevent.MediaPlayStateEvent;
import playerevent.MediaPreparedEvent;
import playerevent.VideoPlayCompleteEvent;

public class VideoPlayActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    private static final String KEY_AUTO_PLAY = "KEY_AUTO_PLAY";
    /**
     * Matched in onActivityResult to mark that the floating-window permission screen is being
     * returned from.
     */
    public static final int REQUEST_CODE_FLOAT_PERMISSION = 10119;

    /**
     * Scale preset passed to VideoViewUtils.applyScale and the overlay. It is reset to 0 for a new
     * texture view or a different video.
     */
    private int mScaleType = 0;
    private float mZoomScale = 1;
    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms
     * leaves.
     */
    private long mExitTime = 0;
    private View mCoverSurface;
    private TextureView mTextureView;
    /**
     * Set on return from the permission request and consumed in onRestart once permission is
     * confirmed.
     */
    private boolean getFloatPermissionRestart = false;
    /**
     * Overwritten from the intent before layout. It is set again in onPause when playback was
     * running, and cleared by onResume when it restarts playback, so each pause/resume cycle
     * resumes at most once.
     */
    private boolean mAutoStartWhenSurfaceCreated = true;
    public VideoOverlayController mOverlayController;
    private FrameLayout mPlayerParentView;
    private NativeAdsContainer mNativeAdsContainer;
    private LinearLayout mNativeAdsContainerParent;

    /**
     * Stored and read here only; onPause resets it to false.
     */
    public boolean beforeOperationalPlayerState = false;

    /**
     * Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void open(Context context, boolean autoPlay) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(KEY_AUTO_PLAY, autoPlay);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected boolean needRegisterAppBus() {
        return true;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        VideoViewUtils.setNavigationBarColor(this, 0x4D000000);
        StatusBarHelper.setTranslucent(this, true);
        WindowUtil.setupWindow(this);
        if (getIntent() != null) {
            // Every display check in this screen compares against type 1. Until the texture
            // exists, a type-1 surface with no Surface is installed; onSurfaceTextureAvailable
            // later replaces it.
            if (PlaybackController.getInstance().getDisplaySurface().getType() != 1) {
                PlaybackController.getInstance().setDisplaySurface(PlayerSurface.create(null));
            }
            mAutoStartWhenSurfaceCreated = getIntent().getBooleanExtra(KEY_AUTO_PLAY, false);
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        VideoViewUtils.setImmersive(this, true);
        VideoViewUtils.hideSystemUi(this);
        // The overlay controller is tied to this screen's lifecycle through onActivityCreated here
        // and onActivityDestroyed in onDestroy.
        mOverlayController = new VideoOverlayController(this, findViewById(R.id.video_overlay_view), findViewById(R.id.surface_overlay_view));
        mOverlayController.onActivityCreated();
        mOverlayController.setBrightness(this, BrightnessManager.getInstance().getBrightness());
        mNativeAdsContainerParent = findViewById(R.id.player_native_ad_container_parent);
        mNativeAdsContainer = findViewById(R.id.player_native_ad_container);
        VideoViewUtils.loadNativeAds(this, mNativeAdsContainer);
        findViewById(R.id.image_close_native_ad).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                releaseNativeAds();
            }
        });

        mPlayerParentView = findViewById(R.id.player_parent);
        mCoverSurface = rootView.findViewById(R.id.night_mode_cover_view);
        // The night cover starts hidden. setNightMode toggles it, and getNightMode reads its
        // visibility.
        mCoverSurface.setVisibility(View.GONE);
        initTextureView();
        // Syncs with the current state: if playback is already running, the ad panel is closed at
        // once.
        onMediaPlayStateChanged(MediaPlayStateEvent.create(PlaybackController.getInstance().isPlaying()));
        mCurrentVideo = PlaybackController.getInstance().getCurrentItem();
        // A missing item or an empty path closes the screen.
        if (mCurrentVideo == null || TextUtils.isEmpty(mCurrentVideo.getPath())) {
            finish();
        }
        // The guide is marked as shown before it starts, so it appears only once.
        if (BrightnessManager.getInstance().isPlayGuideNeeded()) {
            BrightnessManager.getInstance().markPlayGuideShown();
            startPlayGuide1();
        }

    }

    public void closePlayGuide() {
        // Removes whatever fragment occupies the controller container; state loss is allowed so
        // this works after onSaveInstanceState.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.video_play_controller_container);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void finish() {
        // Only while the controller still uses a type-1 display is it swapped for an empty surface
        // and paused; other display types keep playing.
        if (PlaybackController.getInstance().getDisplaySurface().getType() == 1) {
            PlaybackController.getInstance().setDisplaySurface(PlayerSurface.empty());
            PlaybackController.getInstance().pause();
        }
        super.finish();
    }

    public boolean getBeforeOperationalPlayerState() {
        return beforeOperationalPlayerState;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    public boolean getNightMode() {
        return mCoverSurface.getVisibility() == View.VISIBLE;
    }

    public int getScale() {
        return mScaleType;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public float getZoomScale() {
        return mZoomScale;
    }

    private void initTextureView() {
        // An old texture view loses its listener before removal, so detaching it cannot call back
        // into this screen. The new one goes in at index 0, beneath the parent's other children,
        // and stays transparent until onMediaPrepared sets alpha to 1.
        if (mTextureView != null && mTextureView.getParent() != null) {
            mTextureView.setSurfaceTextureListener(null);
            ((ViewGroup) mTextureView.getParent()).removeView(mTextureView);
        }
        mTextureView = new TextureView(this);
        mPlayerParentView.addView(mTextureView, 0);
        mScaleType = 0;
        mTextureView.setSurfaceTextureListener(this);
        mTextureView.setAlpha(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FLOAT_PERMISSION) {
            getFloatPermissionRestart = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: pop a fragment, then close the top overlay, then require a
        // second press. A press at t shows the toast; one at t+1500 ms exits, while one at t+2500
        // ms shows the toast again.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) { // 回退Fragment
            super.onBackPressed();
        } else if (mOverlayController.dismissTopOverlay()) {
            // 消耗本次
        } else {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                mExitTime = System.currentTimeMillis();
                ToastUtil.show(this, R.string.video_exit);
                return;
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mOverlayController.onConfigurationChanged(newConfig);
        // Reapplies the current preset after a rotation while keeping the zoom level.
        setScale(mScaleType, false, false);
    }

    @Override
    protected void onDestroy() {
        mOverlayController.onActivityDestroyed();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and routed to the overlay instead of the system volume
        // handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mOverlayController.adjustVolume(true);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mOverlayController.adjustVolume(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMediaDisplayChanged(MediaDisplayEvent event) {
        // Any switch away from a type-1 display closes this screen.
        if (event.getDisplaySurface().getType() != 1) {
            finish();
        }
    }

    private ImageEntity mCurrentVideo = null;

    @Subscribe
    public void onMediaItemChanged(MediaItemEvent event) {
        ImageEntity  imageEntity = PlaybackController.getInstance().getCurrentItem();
        // The scale is reset and the texture hidden only when the path changes or either item is
        // null; the same video keeps its scale.
        if (mCurrentVideo == null || imageEntity == null || !TextUtils.equals(mCurrentVideo.getPath(), imageEntity.getPath())){
            mScaleType = 0;
            mTextureView.setAlpha(0);
        }
        mCurrentVideo = imageEntity;
    }

    @Subscribe
    public void onMediaPlayStateChanged(MediaPlayStateEvent event) {
        if (event.isPlaying()) {
            releaseNativeAds();
        }
    }

    @Subscribe
    public void onMediaPrepared(MediaPreparedEvent event) {
        // When preparation has ended, the zoom is reset to 1, the preset reapplied and the texture
        // made visible.
        if (!event.isPreparing()) {
            setScale(mScaleType, true, false);
            mTextureView.setAlpha(1);
        }
    }

    @Override
    protected void onPause() {
        // Playback is paused only while this screen's display type is active; a running state is
        // remembered so onResume restarts it.
        if (PlaybackController.getInstance().getDisplaySurface().getType() == 1) {
            if (PlaybackController.getInstance().isPlaying()) {
                mAutoStartWhenSurfaceCreated = true;
            }
            PlaybackController.getInstance().pause();
        }
        setBeforeOperationalPlayerState(false);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The pending request is cleared, and permission is checked after 500 ms. If it is still
        // denied, the restart flag stays set.
        if (getFloatPermissionRestart && FloatWindowPermissionChecker.isRequestPending()) {
            FloatWindowPermissionChecker.setRequestPending(false);
            getContentView().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (FloatWindowPermissionChecker.hasPermission(VideoPlayActivity.this)) {
                        PlaybackController.getInstance().startFloatingPlay();
                        getFloatPermissionRestart = false;
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PlaybackController.getInstance().getDisplaySurface().getType() == 1 && mAutoStartWhenSurfaceCreated) {
            mAutoStartWhenSurfaceCreated = false;
            PlaybackController.getInstance().play();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the SurfaceTexture in a Surface for the controller, then replays the preparation
        // state so an already-prepared video shows at once. If the display is no longer type 1,
        // the screen closes.
        if (PlaybackController.getInstance().getDisplaySurface().getType() == 1) {
            PlaybackController.getInstance().setDisplaySurface(PlayerSurface.create(new Surface(surface)));
            onMediaPrepared(MediaPreparedEvent.create(PlaybackController.getInstance().isPreparing()));
        } else {
            finish();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Subscribe
    public void onVideoPlayComplete(VideoPlayCompleteEvent event) {
        // Leaving after completion depends on the user setting.
        if (SettingsManager.getInstance().isExitAfterPlay()) {
            finish();
        }
    }

    public void releaseNativeAds() {
        // Runs only while the panel is visible: the parent is hidden, then the container is
        // released on a later frame.
        if (mNativeAdsContainerParent.getVisibility() == View.VISIBLE) {
            mNativeAdsContainerParent.setVisibility(View.GONE);
            mNativeAdsContainer.post(new Runnable() {

                @Override
                public void run() {
                    mNativeAdsContainer.release();
                }
            });
        }
    }

    public void setBeforeOperationalPlayerState(boolean beforeOperationalPlayerState) {
        this.beforeOperationalPlayerState = beforeOperationalPlayerState;
    }

    public void setNightMode() {
        mCoverSurface.setVisibility(mCoverSurface.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * With isResetZoom the stored zoom returns to 1 before the preset is applied; showPresetLabel
     * is passed on to the overlay's ratio view.
     */
    public void setScale(int scaleType, boolean isResetZoom, boolean showPresetLabel) {
        if (isResetZoom) {
            mZoomScale = 1;
        }
        mScaleType = scaleType;
        VideoViewUtils.applyScale(this, mTextureView, mCoverSurface, mScaleType, getZoomScale());
        mOverlayController.setRatioView(mScaleType, showPresetLabel);
    }

    /**
     * Applies a zoom without storing it; setZoomScale stores it separately, and only the stored
     * value survives setScale.
     */
    public void setSurfaceViewZoom(float zoom) {
        VideoViewUtils.applyScale(this, mTextureView, mCoverSurface, mScaleType, zoom);
    }

    public void setZoomScale(float scale) {
        this.mZoomScale = scale;
    }

    /**
     * The panel is revealed only if show() left the container with at least one child.
     */
    public void showNativeAds() {
        mNativeAdsContainer.post(new Runnable() {

            @Override
            public void run() {
                mNativeAdsContainer.show();
                if (mNativeAdsContainer.getChildCount() > 0) {
                    mNativeAdsContainerParent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void showSubtitle() {
        mOverlayController.showSubtitle();
    }

    /**
     * Fragments are tagged with their simple class name. With addTobackStack, the next back press
     * pops the fragment before any other back handling.
     */
    public void startFragment(BaseFragment fragment, boolean addTobackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        if (addTobackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    public void startPlayGuide1() {
        startFragment(FragmentVideoPlayGuide1.create(), false);
    }

    /**
     * Same replace as startFragment, never added to the back stack.
     */
    public void startPlayGuide2(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.video_play_controller_container, fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

}
