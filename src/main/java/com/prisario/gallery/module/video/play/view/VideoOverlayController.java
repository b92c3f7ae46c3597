/*
 * Routes the video screen's touch gestures and commands to the playback controller and to the
 * overlays drawn above the video. Gestures from the surface overlay arrive as callbacks. A tap
 * toggles play and pause, a scroll of type 2, 0 or 1 seeks, changes brightness or steps the aspect
 * ratio, and a pinch zooms. Per-gesture state is reset in onGestureStart, built up by onScroll,
 * and applied in onGestureEnd, where the final seek is committed. Preview frames are requested
 * from a BitmapLoader and come back through onVideoBitmapLoaded. Activity lifecycle and
 * configuration calls are passed on to the sub-overlays, and the lock state is pushed to both
 * views.
 */
package com.prisario.gallery.module.video.play.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.overlay.AspectRatioOverlay;
import com.prisario.gallery.module.video.play.overlay.BrightnessOverlay;
import com.prisario.gallery.module.video.play.overlay.CaptureOverlay;
import com.prisario.gallery.module.video.play.overlay.SeekPreviewOverlay;
import com.prisario.gallery.module.video.play.overlay.SpeedOverlay;
import com.lb.library.ColorUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import photo.camera.beauty.makeup.camera.R;

import videoutil.BitmapLoader;
import playback.PlaybackController;
import videoplay.VideoViewUtils;
import math.RangeUtils;

/**
 * 全局覆盖层控制器
 */
public class VideoOverlayController implements BitmapLoader.BitmapLoadListener, SurfaceOverlayView.SurfaceTouchListener {
    private final VideoPlayActivity activity;

    // 视频画面覆盖层
    private final SurfaceOverlayView surfaceOverlay;
    // 控制覆盖层
    private final VideoOverlayView videoOverlay;

    // 相应手势子View
    private final BrightnessOverlay progressOverlay;
    private final AspectRatioOverlay aspectOverlay;
    private final SeekPreviewOverlay thumbnailOverlay;
    /**
     * Fetches preview frames for seeking; the constructor registers this controller as its
     * listener, so results arrive in onVideoBitmapLoaded.
     */
    private final BitmapLoader bitmapLoader;
    private final CaptureOverlay captureOverlay;
    private final SpeedOverlay speedOverlay;
    private final ZoomOverlay zoomOverlay;

    public VideoOverlayController(VideoPlayActivity activity, VideoOverlayView videoOverlay, SurfaceOverlayView surfaceOverlay) {
        this.activity = activity;

        // 控制覆盖层
        this.videoOverlay = videoOverlay;
        videoOverlay.setController(this);
        bitmapLoader = new BitmapLoader();
        bitmapLoader.setListener(this);


        progressOverlay = new BrightnessOverlay(activity);
        aspectOverlay = new AspectRatioOverlay(activity);
        thumbnailOverlay = new SeekPreviewOverlay(activity);

        // 视频画面覆盖层
        this.surfaceOverlay = surfaceOverlay;
        surfaceOverlay.setOnSurfaceTouchListener(this);

        captureOverlay = new CaptureOverlay(activity);
        speedOverlay = new SpeedOverlay(activity);
        zoomOverlay = new ZoomOverlay(activity);

        // Starts both views unlocked and passes false for the tip, so no toast appears when the
        // screen opens.
        setLocked(false, false);
    }

    /**
     * 点击手势：切换播放和暂停
     */
    @Override
    public void onTap(SurfaceOverlayView surfaceOverlay, int count) {
        // Toggles on the controller's current state; only the pause branch also calls
        // activity.showNativeAds.
        if (PlaybackController.getInstance().isPlaying()) {
            PlaybackController.getInstance().pause();
            activity.showNativeAds();
        } else {
            PlaybackController.getInstance().play();
        }
    }

    @Override
    public void onScaleEnd(float scale) {
        // Only the end of a pinch stores the zoom on the activity; onScale only resizes the
        // surface view while the fingers move.
        activity.setZoomScale(clampZoom(scale));
    }

    /////// SurfaceView手势
    private boolean seeking = false;
    /**
     * Holds -1 while the current gesture has not seeked; onGestureEnd checks for it to decide
     * whether to call seekTo.
     */
    private int seekPosition;
    /**
     * Sums type-1 scroll percents within one gesture until they reach SCALE_DISTANCE.
     */
    private float scrollDistance = 0;

    @Override
    public void onGestureStart() {
        // Must run before each gesture, otherwise a seek target or partial ratio scroll from the
        // previous gesture would carry over.
        seekPosition = -1;
        seeking = false;
        scrollDistance = 0;
    }

    @Override
    public void onScroll(SurfaceOverlayView surfaceOverlay, int type, float percent) {
        if (type == 2) {
            // Negates the swipe in right-to-left layouts so that a swipe in the reading direction
            // still moves forward in time.
            if (ColorUtil.isRtl(activity)) {
                percent = -percent;
            }
            ImageEntity item = videoOverlay.getMediaItem();
            if (item != null) {
                // 当前已播放的位置
                if (seekPosition == -1) {
                    // Reads the playback position only on the first seek step, and each later step
                    // adds to it. Example in portrait: start at 30000 ms, percent 0.25 adds 0.25 ×
                    // 60 × 1000 = 15000, giving 45000, which is then clamped to [0, duration]. In
                    // landscape the same swipe adds 30000.
                    seekPosition = PlaybackController.getInstance().getCurrentPosition();
                }
                // 一次完整滑动对应的秒数
                float maxSeekSeconds = ScreenUtil.isLandscape(activity) ? 120.0F : 60.0F;

                // 加上此次滑动的距离，并限制在视频时长内
                seekPosition = (int) RangeUtils.clamp((int) (percent * maxSeekSeconds * 1000.0F + seekPosition), 0L, item.getDuration());
                // 预览该位置的帧画面
                showThumbnailAt(item, seekPosition);
                // Records that a seek happened, so onGestureEnd can redisplay a visible control
                // overlay.
                seeking = true;
            }
        } else if (type == 0) {
            // Type 0 controls brightness; adjustBrightness also hides the control overlay while it
            // is showing.
            adjustBrightness(percent);
        } else if (type == 1) {
            // Small scrolls add up. Three steps of 0.04 reach 0.12 ≥ 0.1, which switches the ratio
            // forward once and resets the sum. A total of -0.1 switches it the other way.
            scrollDistance += percent;
            if (Math.abs(scrollDistance) >= SCALE_DISTANCE) {
                setAspectOverlay(scrollDistance > 0);
                scrollDistance = 0;
            }
        }
    }

    @Override
    public void onScale(SurfaceOverlayView surfaceOverlay, float scale) {
        // The pinch factor is applied to the zoom stored on the activity and clamped, so the
        // preview and the percent label show the same value.
        activity.setSurfaceViewZoom(clampZoom(scale));

        zoomOverlay.showPercent(clampZoom(scale));
    }

    @Override
    public void onGestureEnd() {
        // 如果seekPosition初始化变化过，说明有处理
        if (seekPosition != -1) {
            // 结束拖动 去设置新位置
            PlaybackController.getInstance().seekTo(seekPosition);
        }
        // Removes the seek preview and the brightness overlay whatever the gesture was.
        if (thumbnailOverlay != null) {
            thumbnailOverlay.detachFromWindow();
        }
        // 音量亮度
        if (progressOverlay != null) {
            progressOverlay.detachFromWindow();
        }
        // 设置进度条进度
        if (seeking) {
            // Calls show(false) only when the controls were already visible, so a seek does not
            // pop them up.
            if (videoOverlay != null && videoOverlay.getVisibility() == View.VISIBLE) {
                videoOverlay.show(false);
            }
        }
    }

    @Override
    public void onClick(SurfaceOverlayView playbackOverlay) {
        toggleControls();
    }

    /**
     * 设置当面界面锁屏状态
     */
    private boolean locked;

    public boolean isLocked() {
        return locked;
    }

    /**
     * Activity创建完成时
     */
    public void onActivityCreated() {
        // Passes the event on to the speed, capture, brightness, preview and ratio overlays; the
        // three lifecycle methods keep this same order.
        speedOverlay.onActivityCreated();
        captureOverlay.onActivityCreated();
        // 音量亮度
        progressOverlay.onActivityCreated();
        // 预览
        thumbnailOverlay.onActivityCreated();
        // 比例overlay
        aspectOverlay.onActivityCreated();
    }

    /**
     * Activity销毁时onDestroy
     */
    public void onActivityDestroyed() {
        speedOverlay.onActivityDestroyed();
        captureOverlay.onActivityDestroyed();
        // 音量亮度
        progressOverlay.onActivityDestroyed();
        // 预览
        thumbnailOverlay.onActivityDestroyed();
        // 比例overlay
        aspectOverlay.onActivityDestroyed();
    }

    /**
     * Activity 横竖屏切换
     */
    public void onConfigurationChanged(Configuration newConfig) {
        speedOverlay.onConfigurationChanged(newConfig);
        captureOverlay.onConfigurationChanged(newConfig);
        // 音量亮度
        progressOverlay.onConfigurationChanged(newConfig);
        // 预览
        thumbnailOverlay.onConfigurationChanged(newConfig);
        // 比例overlay
        aspectOverlay.onConfigurationChanged(newConfig);
    }

    /**
     * 关闭已显示的速度或截图Overlay，有关闭时返回true
     */
    public boolean dismissTopOverlay() {
        // The speed overlay wins when both are attached, and each call closes at most one overlay.
        // Callers can use the return value to tell whether anything was dismissed.
        if (speedOverlay.isAttached()) {
            speedOverlay.detachFromWindow();
            return true;
        } else if (captureOverlay.isAttached()) {
            captureOverlay.detachFromWindow();
            return true;
        }
        return false;
    }

    /**
     * 调节亮度
     */
    public void adjustBrightness(float percent) {
        if (videoOverlay.getVisibility() == View.VISIBLE) {
            // The pending task is removed before the overlay is dismissed.
            videoOverlay.removeTask();
            videoOverlay.dismiss(false);
        }
        progressOverlay.adjustBrightness(percent);
    }

    @Override
    public void onVideoBitmapLoaded(int requestId, ImageEntity item, Bitmap frame) {
        // Frames from any request id other than REQUEST_PREVIEW are ignored.
        if (requestId == REQUEST_PREVIEW) {
            thumbnailOverlay.setFrameBitmap(frame);
        }
    }

    /**
     * 设置亮度
     */
    public void setBrightness(Activity activity, float brightness) {
        progressOverlay.setBrightnessOrCurrent(activity, brightness);
    }

    /**
     * 显示或者隐藏锁屏 ui
     */
    public void setLocked(boolean lock, boolean showTip) {
        // The toast text follows the new state. Both views receive the flag whether or not the tip
        // is shown.
        if (showTip) {
            ToastUtil.show(activity, lock ? R.string.play_lock : R.string.play_unlock);
        }
        this.locked = lock;
        // 锁屏
        videoOverlay.setLocked(lock);
        surfaceOverlay.setLocked(lock);
    }

    // 预览帧的请求id
    private static final int REQUEST_PREVIEW = 11;

    /**
     * 通过chooser方式选择比例
     */
    public void showChooserText(String chooser) {
        zoomOverlay.showText(chooser);
    }

    /**
     * Threshold on the accumulated type-1 scroll percent that triggers one aspect-ratio step.
     */
    private static final float SCALE_DISTANCE = 0.1f;

    /**
     * 设置视屏比例
     */
    public void showAspectRatioText(String aspectRatio) {
        zoomOverlay.showText(aspectRatio);
    }

    /**
     * 设置比例视图
     */
    public void setRatioView(int aspectRatio, boolean forward) {
        videoOverlay.setRatioView(aspectRatio, forward);
    }

    /**
     * 设置seek预览
     */
    public void showThumbnailAt(ImageEntity item, int seekPosition) {
        // The preview overlay is attached even when item is null, but no frame is requested then.
        thumbnailOverlay.attachToWindow();
        if (item != null) {
            // Clamps again to [0, duration], so callers other than onScroll may pass positions
            // outside the video.
            int time = RangeUtils.clamp(seekPosition, 0, (int) item.getDuration());
            thumbnailOverlay.updateSeekInfo(item, time);
            // The loaded frame comes back through onVideoBitmapLoaded with the same request id.
            bitmapLoader.load(REQUEST_PREVIEW, item, time);
        }
    }

    /**
     * 显示或隐藏预览
     */
    public void setPreviewVisible(boolean show) {
        if (show) {
            thumbnailOverlay.attachToWindow();
        } else {
            // Hiding also removes the ratio and brightness overlays, not only the preview.
            aspectOverlay.detachFromWindow();
            thumbnailOverlay.detachFromWindow();
            progressOverlay.detachFromWindow();
        }
    }

    /**
     * 展示比例Overlay
     */
    public void setAspectOverlay(boolean zoom) {
        if (videoOverlay.getVisibility() == View.VISIBLE) {
            videoOverlay.removeTask();
            videoOverlay.dismiss(false);
        }
        // zoom true steps the ratio one way and false the other, matching the sign of the
        // accumulated scroll.
        aspectOverlay.switchRatio(zoom);
    }

    /**
     * 显示速度Overlay
     */
    public void showSpeedOverlay() {
        // Does the same as hideControls and then attaches the speed overlay.
        videoOverlay.dismiss(false);
        videoOverlay.removeTask();
        VideoViewUtils.setFullScreen(activity, true);
        speedOverlay.attachToWindow();
    }

    public void hideControls() {
        videoOverlay.dismiss(false);
        videoOverlay.removeTask();
        VideoViewUtils.setFullScreen(activity, true);
    }

    public void toggleControls() {
        videoOverlay.toggle();
    }

    /**
     * 截屏
     */
    public void captureFrame(ImageEntity item) {
        if (item != null) {
            // Hides the controls with true before the frame is grabbed.
            videoOverlay.dismiss(true);

            // The size is computed for the activity's current scale; a zero width or height means
            // there is nothing to capture.
            float[] screen = VideoViewUtils.getVideoSize(activity, activity.getScale());
            // 尺寸无效时提示错误
            if (screen[0] == 0.0f || screen[1] == 0.0f) {
                ToastUtil.show(activity, R.string.video_cut_error);
                return;
            }

            // Grabs the TextureView's current frame at the computed size and passes it to the
            // capture overlay.
            Bitmap bitmap = activity.getTextureView().getBitmap((int) screen[0], (int) screen[1]);
            captureOverlay.setBitmap(bitmap);
        }
    }

    /**
     * 音量键：调节媒体音量并显示系统音量条
     */
    public void adjustVolume(boolean raise) {
        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Steps the media stream one notch up or down; FLAG_SHOW_UI makes the system show its
        // volume bar.
        audio.adjustStreamVolume(android.media.AudioManager.STREAM_MUSIC, raise ? android.media.AudioManager.ADJUST_RAISE : android.media.AudioManager.ADJUST_LOWER, android.media.AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 显示当前视频的名称
     */
    public void showSubtitle() {
        ImageEntity item = videoOverlay.getMediaItem();
        // Shows only the last path segment of the current item. Nothing is shown when no item is
        // set.
        if (item != null) zoomOverlay.showText(new java.io.File(item.getPath()).getName());
    }

    /**
     * 添加缩放
     */
    public float clampZoom(float delta) {
        // Multiplies the stored zoom by the gesture factor and clamps the result to [0.25, 8].
        // Example: stored 2 × pinch 5 = 10, which becomes 8; stored 1 × 0.1 = 0.1, which becomes
        // 0.25.
        return Math.min(Math.max(activity.getZoomScale() * delta, 0.25f), 8f);
    }
}
