/*
 * Plays the image path of a bound background-segment item through a SegmentPlayer on the GL view
 * and hands each frame's bytes to the BackgroundSegmentControl prop via setBackgroundRgba.
 * Playback runs only while the playing flag, a prop, a path and a view are all set. Each of the
 * setters and lifecycle calls re-checks this through updatePlayState.
 */
package app.controller;

import playback.SegmentPlayer;

import android.opengl.GLSurfaceView;
import android.util.Log;

import app.controls.BackgroundSegmentControl;
import frame.FrameCallback;
import com.prisario.face.entity.StickerItem;
import com.lb.library.DebugConfig;
import effect.StickerProp;

class SegmentPlayHelper implements FrameCallback {
    private boolean playing;
    private BackgroundSegmentControl segmentProp;
    private String segmentPath;
    private SegmentPlayer player;
    private GLSurfaceView glView;

    /**
     * When all conditions hold, pausing before play makes the player start again with the current
     * path, for example after bindProp swaps items.
     */
    private void updatePlayState() {
        if (playing && segmentProp != null && segmentPath != null && glView != null) {
            if (DebugConfig.debug) {
                Log.e("SegmentPlayHelper", "checkPlayOrPause : play");
            }
            stopPlayer();
            startPlayer();
        } else {
            if (DebugConfig.debug) {
                Log.e("SegmentPlayHelper", "checkPlayOrPause : pause");
            }
            stopPlayer();
        }
    }

    private void stopPlayer() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The player is created and attached to glView only once; after release both are null, so a
     * later play needs setGlView again.
     */
    private void startPlayer() {
        if (player == null) {
            player = new SegmentPlayer(this);
            player.attach(glView, false);
        }
        if (DebugConfig.debug) {
            Log.e("SegmentPlayHelper", "requestPlay play: " + segmentPath);
        }
        player.play(segmentPath);
    }

    @Override
    public void onFrameAvailable(byte[] data, int width, int height) {
        onFrameProcessed(data, width, height);
    }

    @Override
    public void onFrameProcessed(byte[] data, int width, int height) {
        // Reads the field once so the null check and the call use the same prop.
        BackgroundSegmentControl prop = segmentProp;
        if (prop != null) {
            prop.setBackgroundRgba(data, width, height);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (glView != null) {
            glView = null;
        }
    }

    public void onPause() {
        playing = false;
        updatePlayState();
    }

    public void onResume() {
        playing = true;
        updatePlayState();
    }

    public void bindProp(StickerProp prop, StickerItem item) {
        String path = null;
        // Any prop that is not a BackgroundSegmentControl clears both prop and path, which pauses
        // playback.
        if (prop instanceof BackgroundSegmentControl bsc) {
            segmentProp = bsc;
            path = item.getImageUrl();
        } else {
            segmentProp = null;
        }
        segmentPath = path;
        updatePlayState();
    }

    public void setGlView(GLSurfaceView glSurfaceView) {
        glView = glSurfaceView;
        updatePlayState();
    }
}
