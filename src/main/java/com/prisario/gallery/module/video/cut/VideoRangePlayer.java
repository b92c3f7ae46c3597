/*
 * Plays a video through a MediaPlayer between a start position and an end bound held in duration,
 * looping the preview of a range. Player calls are wrapped in tasks handed to a TaskQueue, while
 * every listener callback and the progress poll are routed to the main thread. When playback
 * reaches the bound, the poll reports it, then pauses and seeks back to the start. Play, seek and
 * position queries do nothing until prepareSource has succeeded and set prepared.
 */
package com.prisario.gallery.module.video.cut;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.DebugConfig;
import com.lb.library.UiHandler;
import executor.TaskQueue;

import java.io.IOException;

public class VideoRangePlayer implements MediaPlayer.OnCompletionListener {
    /**
     * Polls every 500 ms while playing. With start 2000 and bound 8000, a position of 8120 is
     * reported as 8000 and the player is paused at 2000 with polling stopped; below the bound the
     * next poll is scheduled instead.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (isPlaying()) {
                int currentPosition = getCurrentPosition();
                if (currentPosition >= duration) {
                    currentPosition = duration;
                    seekWithPlayState(startPosition, false);
                } else {
                    sendEmptyMessageDelayed(0, 500);
                }
                notifyProgress(currentPosition);
            }
        }
    };
    private final TaskQueue executor = new TaskQueue();
    /**
     * End bound in milliseconds, compared with the playback position; prepare sets it to the
     * entity's full length, and setDuration can replace it.
     */
    private int duration;
    private PlayerListener listener;
    private MediaPlayer mediaPlayer;
    /**
     * Set only after prepareSource succeeds and cleared by release(); play, seek and the position
     * and playing queries check it first.
     */
    private boolean prepared;
    private int startPosition;

    public VideoRangePlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Drops the player reference after a failure and reports a stopped state to the listener.
     */
    private void resetPlayer() {
        mediaPlayer = null;
        notifyState(false);
    }

    /**
     * The listener is called before duration is updated, so getDuration() inside onPlayerPrepared
     * still returns the old value. Off the main thread the call is reposted there through
     * UiHandler.
     */
    private void notifyPrepared(final ImageEntity entity) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.onPlayerPrepared(entity);
            }
            duration = (int) entity.getDuration();
            return;
        }
        UiHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyPrepared(entity);
            }
        });
    }

    private void notifyProgress(final int num) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (listener != null) {
                listener.onPlayerProgressChanged(num);
            }
        } else {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyProgress(num);
                }
            });
        }
    }

    /**
     * Clears any pending poll first so only one poll chain runs, and starts a new one only for the
     * playing state.
     */
    private void notifyState(final boolean playState) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            handler.removeMessages(0);
            if (playState) {
                handler.sendEmptyMessage(0);
            }
            if (listener != null) {
                listener.onPlayerStateChanged(playState);
            }
        } else {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyState(playState);
                }
            });
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Reports the new position to the listener at once instead of waiting for a poll; seekTo
     * leaves playback paused.
     */
    public void setStartPosition(int position) {
        this.startPosition = position;
        seekTo(position);
        notifyProgress(position);
    }

    /**
     * Returns 0 while unprepared; a player exception resets the player and also returns 0.
     */
    public int getCurrentPosition() {
        try {
            if (isPrepared()) {
                return this.mediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            DebugConfig.logError("VideoRangePlayer", e);
            resetPlayer();
        }
        return 0;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getStartPosition() {
        return this.startPosition;
    }

    public boolean isPlaying() {
        try {
            if (isPrepared()) {
                return this.mediaPlayer.isPlaying();
            }
        } catch (Exception e) {
            DebugConfig.logError("VideoRangePlayer", e);
            resetPlayer();
        }
        return false;
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        pause();
        seekTo(this.startPosition);
    }

    public void pause() {
        this.executor.execute(new TaskQueue.Task(2, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPlaying()) {
                        mediaPlayer.pause();
                    }
                    notifyState(false);
                } catch (Exception e) {
                    DebugConfig.logError("VideoRangePlayer", e);
                    resetPlayer();
                }
            }
        }));
    }

    public void play() {
        this.executor.execute(new TaskQueue.Task(2, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        mediaPlayer.start();
                        notifyState(true);
                    }
                } catch (Exception e) {
                    DebugConfig.logError("VideoRangePlayer", e);
                    resetPlayer();
                }
            }
        }));
    }

    /**
     * The choice uses the playing state at call time, not the state after tasks still waiting in
     * the queue.
     */
    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * prepared is cleared immediately, so play, seek and query calls skip the player from then on.
     * The pause() inside the task only queues another task, which then finds the player unprepared
     * and just reports stopped.
     */
    public void release() {
        this.prepared = false;
        this.executor.execute(new TaskQueue.Task(3, new Runnable() {
            @Override
            public void run() {
                try {
                    pause();
                    mediaPlayer.release();
                } catch (Exception e) {
                    DebugConfig.logError("VideoRangePlayer", e);
                }
            }
        }));
    }

    /**
     * Queues a pause before the seek, so the player is left paused after seeking.
     */
    public void seekTo(final int position) {
        pause();
        this.executor.execute(new TaskQueue.Task(1, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        mediaPlayer.seekTo(position);
                    }
                } catch (Exception e) {
                    DebugConfig.logError("VideoRangePlayer", e);
                    resetPlayer();
                }
            }
        }));
    }

    /**
     * Pauses, seeks and optionally restarts within one task rather than through separate queued
     * calls, then reports the requested play state.
     */
    public void seekWithPlayState(final int position, final boolean play) {
        this.executor.execute(new TaskQueue.Task(1, new Runnable() {
            @Override
            public void run() {
                try {
                    if (isPrepared()) {
                        if (isPlaying()) {
                            mediaPlayer.pause();
                        }
                        mediaPlayer.seekTo(position);
                        if (play) {
                            mediaPlayer.start();
                        }
                        notifyState(play);
                    }
                } catch (Exception e) {
                    DebugConfig.logError("VideoRangePlayer", e);
                    resetPlayer();
                }
            }
        }));
    }

    public void setListener(PlayerListener playerListener) {
        this.listener = playerListener;
    }

    /**
     * prepare() is synchronous; the entity's duration, width and height are overwritten with the
     * player's values before prepared is set and the listener is told. Only IOException is caught
     * here.
     */
    public void prepareSource(final ImageEntity entity) {
        this.executor.execute(new TaskQueue.Task(3, new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.setDataSource(entity.getPath());
                    mediaPlayer.prepare();
                    entity.setDuration(mediaPlayer.getDuration());
                    entity.setWidth(mediaPlayer.getVideoWidth());
                    entity.setHeight(mediaPlayer.getVideoHeight());
                    prepared = true;
                    notifyPrepared(entity);
                } catch (IOException e) {
                    DebugConfig.logError("VideoRangePlayer", e);
                    resetPlayer();
                }
            }
        }));
    }

    /**
     * A failure here resets the player without logging.
     */
    public void setDisplay(final SurfaceHolder surfaceHolder) {
        this.executor.execute(new TaskQueue.Task(-1, new Runnable() {
            @Override
            public void run() {
                try {
                    mediaPlayer.setDisplay(surfaceHolder);
                } catch (Exception e) {
                    resetPlayer();
                }
            }
        }));
    }

    /**
     * The notify methods deliver every callback on the main thread; progress values are positions
     * in milliseconds, capped at duration when the end bound is reached.
     */
    public interface PlayerListener {
        void onPlayerPrepared(ImageEntity imageEntity);

        void onPlayerProgressChanged(int progress);

        void onPlayerStateChanged(boolean playing);
    }
}
