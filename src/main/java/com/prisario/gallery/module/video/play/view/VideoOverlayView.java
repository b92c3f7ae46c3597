/*
 * Runs the player's control layer. It follows the shared PlaybackController through EventBus
 * events while attached, and while visible a 500 ms loop refreshes time and seek bar. show starts
 * that loop and a 3 s hide timer, dismiss stops both, and each control click restarts the timer.
 * Actions that need the activity go through a VideoOverlayController set with setController, which
 * must happen before any click or drag. The lock state lets only the lock button act.
 */
package com.prisario.gallery.module.video.play.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.play.floating.FloatWindowPermissionChecker;
import com.prisario.gallery.util.TimeUtils;

import bus.EventBus;
import bus.Subscribe;
import photo.camera.beauty.makeup.camera.R;
import playback.PlaybackController;
import playerevent.MediaItemEvent;
import playerevent.MediaPlayStateEvent;
import playerevent.MediaPreparedEvent;
import videoplay.BrightnessManager;
import videoplay.VideoViewUtils;

/**
 * The player's controls over the video: back, title and lock on top; play/pause, time, seek bar, speed,
 * capture, floating window, loop mode and scale type below. They hide 3 s after they are shown; while
 * locked only the lock button shows.
 */
public class VideoOverlayView extends FrameLayout implements View.OnClickListener, SeekBar.ProgressChangeListener {
    /** Names of the loop modes 0 none, 1 one, 2 all. */
    public static final int[] loopString = {R.string.video_loop_none, R.string.video_loop_single, R.string.video_loop_all};
    /** Names of the scale types 0 fit, 1 crop, 2 fill, 3 original. */
    public static final int[] scaleString = {R.string.video_scale_fit, R.string.video_scale_crop, R.string.video_scale_fill, R.string.video_scale_original};
    /**
     * Milliseconds the controls stay up after the last show.
     */
    private static final int HIDE_DELAY = 3000;

    private VideoOverlayController controller;
    private boolean locked;
    /**
     * True while the user drags the seek bar, so the refresh loop does not move the thumb under
     * the finger.
     */
    private boolean tracking;
    private final View topBar, bottomBar, lockView;
    private final TextView titleView, playView, timeView, durationView, ratioView;
    private final SeekBar seekBar;
    private final Runnable hideTask = () -> dismiss(true);
    /**
     * Refreshes progress and reposts itself every 500 ms; once the view is not VISIBLE the next
     * run stops the loop.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (getVisibility() == VISIBLE) postDelayed(this, 500);
        }
    };

    public VideoOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_video_overlay_controls, this, true);
        topBar = findViewById(R.id.video_overlay_top);
        bottomBar = findViewById(R.id.video_overlay_bottom);
        lockView = findViewById(R.id.video_overlay_lock);
        titleView = findViewById(R.id.video_overlay_title);
        playView = findViewById(R.id.video_overlay_play);
        timeView = findViewById(R.id.video_overlay_time);
        durationView = findViewById(R.id.video_overlay_duration);
        ratioView = findViewById(R.id.video_overlay_ratio);
        seekBar = findViewById(R.id.video_overlay_seek);
        seekBar.setOnSeekBarChangeListener(this);
        for (int id : new int[]{R.id.video_overlay_back, R.id.video_overlay_lock, R.id.video_overlay_play, R.id.video_overlay_speed,
                R.id.video_overlay_capture, R.id.video_overlay_float, R.id.video_overlay_loop, R.id.video_overlay_ratio}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setController(VideoOverlayController controller) {
        this.controller = controller;
    }

    public ImageEntity getMediaItem() {
        return PlaybackController.getInstance().getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so events never reach a detached view; detaching
        // unregisters and cancels both timers.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        removeCallbacks(progressTask);
        removeTask();
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onMediaPlayStateChanged(MediaPlayStateEvent event) {
        playView.setText(event.isPlaying() ? R.string.video_pause : R.string.video_play);
    }

    @Subscribe
    public void onMediaItemChanged(MediaItemEvent event) {
        refresh();
    }

    @Subscribe
    public void onMediaPrepared(MediaPreparedEvent event) {
        refresh();
    }

    /** Shows the controls (and the system bars) and hides them again after 3 s. */
    public void show(boolean animate) {
        // The old hide timer is cancelled so the new one gives a full 3 s.
        removeTask();
        setVisibility(VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        // Leaving full screen shows the system bars together with the controls; dismiss restores
        // it.
        VideoViewUtils.setFullScreen((Activity) getContext(), false);
        refresh();
        // Removed before posting so repeated show calls never run two refresh loops.
        removeCallbacks(progressTask);
        post(progressTask);
        postDelayed(hideTask, HIDE_DELAY);
    }

    public void dismiss(boolean animate) {
        removeTask();
        removeCallbacks(progressTask);
        setVisibility(GONE);
        VideoViewUtils.setFullScreen((Activity) getContext(), true);
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) dismiss(true);
        else show(true);
    }

    /** Cancels the pending auto-hide. */
    public void removeTask() {
        removeCallbacks(hideTask);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // INVISIBLE keeps the bars' space in the layout; the lock button stays visible in both
        // states so the user can unlock.
        topBar.setVisibility(locked ? INVISIBLE : VISIBLE);
        bottomBar.setVisibility(locked ? INVISIBLE : VISIBLE);
        lockView.setVisibility(VISIBLE);
        ((TextView) lockView).setText(locked ? R.string.video_unlock : R.string.video_lock);
    }

    /** Shows the scale type on its button, and as a big label when showLabel is set. */
    public void setRatioView(int scaleType, boolean showLabel) {
        // The modulo keeps any non-negative type in range: 5 with 4 names shows name 1.
        String name = getContext().getString(scaleString[scaleType % scaleString.length]);
        ratioView.setText(name);
        if (showLabel && controller != null) controller.showAspectRatioText(name);
    }

    private void refresh() {
        ImageEntity item = getMediaItem();
        // Title is the file name of the current item's path, or empty with no item.
        titleView.setText(item == null ? "" : new java.io.File(item.getPath()).getName());
        playView.setText(PlaybackController.getInstance().isPlaying() ? R.string.video_pause : R.string.video_play);
        updateProgress();
    }

    private void updateProgress() {
        ImageEntity item = getMediaItem();
        long duration = item == null ? 0 : item.getDuration();
        // A maximum of at least 1 keeps the seek bar valid when the duration is 0 or unknown.
        seekBar.setMax((int) Math.max(duration, 1));
        durationView.setText(TimeUtils.formatDuration(duration));
        if (!tracking) {
            int position = PlaybackController.getInstance().getCurrentPosition();
            seekBar.setProgress(position);
            timeView.setText(TimeUtils.formatDuration(position));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        PlaybackController player = PlaybackController.getInstance();
        if (id == R.id.video_overlay_lock) {
            // Lock is handled before the locked check, so it is the one button that works while
            // locked.
            controller.setLocked(!locked, true);
            return;
        }
        if (locked) return;
        if (id == R.id.video_overlay_back) {
            ((Activity) getContext()).onBackPressed();
        } else if (id == R.id.video_overlay_play) {
            if (player.isPlaying()) player.pause();
            else player.play();
        } else if (id == R.id.video_overlay_speed) {
            controller.showSpeedOverlay();
        } else if (id == R.id.video_overlay_capture) {
            controller.captureFrame(getMediaItem());
        } else if (id == R.id.video_overlay_float) {
            openFloatingWindow((Activity) getContext());
        } else if (id == R.id.video_overlay_loop) {
            // Loop modes cycle 0, 1, 2 and back to 0.
            int mode = (BrightnessManager.getInstance().getLoopMode() + 1) % loopString.length;
            BrightnessManager.getInstance().setLoopMode(mode);
            controller.showChooserText(getContext().getString(loopString[mode]));
        } else if (id == R.id.video_overlay_ratio && getContext() instanceof VideoPlayActivity) {
            VideoPlayActivity activity = (VideoPlayActivity) getContext();
            // Scale steps forward with wrap-around, from 3 back to 0.
            activity.setScale((activity.getScale() + 1) % scaleString.length, true, true);
        }
        // Any handled click restarts the 3 s hide timer if the controls are up.
        if (getVisibility() == VISIBLE) show(false);
    }

    /** Moves playback into the floating window, or first sends the user to grant the overlay permission. */
    private void openFloatingWindow(Activity activity) {
        if (FloatWindowPermissionChecker.hasPermission(activity)) {
            PlaybackController.getInstance().startFloatingPlay();
        } else {
            // The pending flag is set before leaving for settings, so the return can be recognised
            // as an answer to this request.
            FloatWindowPermissionChecker.setRequestPending(true);
            // The package Uri opens the overlay setting for this app directly.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, VideoPlayActivity.REQUEST_CODE_FLOAT_PERMISSION);
        }
    }

    @Override
    public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {
        // Only user drags update the time text and preview; the refresh loop's own setProgress
        // calls pass fromUser false.
        if (fromUser) {
            timeView.setText(TimeUtils.formatDuration(progress));
            controller.showThumbnailAt(getMediaItem(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar view) {
        tracking = true;
        // The controls must stay up while the user drags, so the hide timer is cancelled until the
        // drag ends.
        removeTask();
    }

    @Override
    public void onStopTrackingTouch(SeekBar view) {
        tracking = false;
        // Seeking happens once, at release, to the final thumb position, not on every move.
        PlaybackController.getInstance().seekTo(view.getProgress());
        controller.setPreviewVisible(false);
        show(false);
    }
}
