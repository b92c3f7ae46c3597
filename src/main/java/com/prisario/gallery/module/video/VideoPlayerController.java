/*
 * Sets up a CustomVideoView found in a content view to play one URI, with a media controller, a
 * loading indicator and playback callbacks. The constructor registers this object for error,
 * completion, prepared and play/pause events, sets the URI, and broadcasts a pause command.
 * Playback begins in onPrepared, which also sets the prepared flag. stopAndSave and
 * restorePlayback work as a pair: the first records the position and stops, and the second reloads
 * the URI and seeks back.
 */
package com.prisario.gallery.module.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.prisario.gallery.base.BaseActivity;

import photo.camera.beauty.makeup.camera.R;

public class VideoPlayerController implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, CustomVideoView.PlayPauseListener {
    private MyController controller;
    private final CustomVideoView videoView;
    private final View progressIndicator;
    private final Uri videoUri;

    private Handler handler = new Handler();
    /**
     * For network schemes the indicator stays visible while this runnable checks every 250 ms,
     * rescheduling itself until the view reports playing and then hiding the indicator.
     */
    private Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                progressIndicator.setVisibility(View.GONE);
            } else {
                handler.postDelayed(progressChecker, 250);
            }
        }
    };

    public MyController getController() {
        return controller;
    }

    protected VideoPlayerController(View contentView, BaseActivity activity, Uri videoUri) {
        videoView = (CustomVideoView) contentView.findViewById(R.id.surface_view);
        progressIndicator = contentView.findViewById(R.id.progress_indicator);

        this.videoUri = videoUri;

        // With a null URI only the views are looked up. No listeners, controller or playback are
        // set up, and getController returns null.
        if (videoUri == null) {
            return;
        }

        String scheme = videoUri.getScheme();
        // Only http and rtsp keep the indicator and start polling. Any other scheme, such as a
        // file or content URI, hides the indicator immediately.
        if ("http".equalsIgnoreCase(scheme) || "rtsp".equalsIgnoreCase(scheme)) {
            handler.postDelayed(progressChecker, 250);
        } else {
            progressIndicator.setVisibility(View.GONE);
        }

        // set listeners
        videoView.setPlayPauseListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);

        videoView.setVideoURI(videoUri);

        // create controller to this view.
        controller = new MyController(activity);
        videoView.setMediaController(controller);
        videoView.requestFocus();

        // Ask the music service to pause its playback.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        activity.sendBroadcast(intent);

        if (prepared) videoView.start();
    }

    public void stopAndSave() {
        // Removing all handler callbacks first stops the progress poller from rescheduling itself
        // against a stopped view.
        handler.removeCallbacksAndMessages(null);
        savedPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }

    /**
     * A value of -1 means nothing has been saved, so restorePlayback does nothing until
     * stopAndSave has run.
     */
    private int savedPosition = -1;

    public void restorePlayback() {
        if (savedPosition >= 0) {
            videoView.setVideoURI(videoUri);
            videoView.seekTo(savedPosition);
            if (prepared)
                videoView.start();
        }
    }

    public void onPlaybackComplete() {
        throw null;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        onPlaybackComplete();
    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        // Polling is cancelled and the indicator hidden so the indicator does not keep spinning
        // after a failure. Returning false means MediaPlayer goes on to call the completion
        // listener.
        handler.removeCallbacksAndMessages(null);
        // VideoView will show a dialog for
        // non-recoverable errors
        progressIndicator.setVisibility(View.GONE);
        return false;
    }

    @Override
    public void onPause() {

    }

    private boolean prepared = false;

    @Override
    public void onPrepared(MediaPlayer player) {
        // prepared stays true from here on, so a later restorePlayback starts playback right after
        // seeking.
        prepared = true;
        videoView.start();
    }

    @Override
    public void onStart() {

    }


}
