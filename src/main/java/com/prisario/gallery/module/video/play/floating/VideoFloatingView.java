/*
 * Builds the floating player window: a TextureView that hands its surface to the shared
 * PlaybackController, a hidden row of play/pause and close controls, and a small corner handle.
 * Touches on the window and on the handle both go to one FloatingViewGestureDetector, whose drag
 * callback receives the view touched. Play-button text is read from the controller whenever the
 * row is built, clicked or toggled. When the texture goes away, the controller's surface is
 * cleared only if it is still of type 2.
 */
package com.prisario.gallery.module.video.play.floating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import event.PlaybackEvents;
import photo.camera.beauty.makeup.camera.R;
import playback.PlaybackController;
import playerdisplay.PlayerSurface;

/** The floating window's content: the video, a play/pause and a close control that a tap shows or hides, and a corner handle that resizes. */
public class VideoFloatingView extends FrameLayout implements TextureView.SurfaceTextureListener {
    /**
     * controlContainer must exist before control() is called, since control() adds each button to
     * it.
     */
    private final LinearLayout controlContainer;
    private final TextView playView;
    private final View moveView;

    public VideoFloatingView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlContainer = new LinearLayout(context);
        controlContainer.setGravity(Gravity.CENTER);
        // Initial label matches whether playback is already running when the window opens.
        playView = control(context, PlaybackController.getInstance().isPlaying() ? R.string.video_pause : R.string.video_play);
        playView.setOnClickListener(v -> {
            PlaybackController player = PlaybackController.getInstance();
            if (player.isPlaying()) player.pause();
            else player.play();
            // Label is read back from the player after the call rather than flipped, so it matches
            // the resulting state.
            playView.setText(player.isPlaying() ? R.string.video_pause : R.string.video_play);
        });
        TextView closeView = control(context, R.string.video_float_close);
        closeView.setOnClickListener(v -> {
            // Close event is sent before stopping, so listeners hear it while playback still
            // exists.
            PlaybackController.getInstance().notifyEvent(PlaybackEvents.createCloseEvent());
            PlaybackController.getInstance().stop();
        });
        controlContainer.setVisibility(GONE);
        addView(controlContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moveView = new View(context);
        // Id set so touch handlers can tell the handle from the rest of the window.
        moveView.setId(R.id.float_move);
        moveView.setBackgroundColor(0x80FFFFFF);
        // 24 dp square pinned to the bottom-right corner.
        int size = DensityUtils.dp2px(context, 24);
        addView(moveView, new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM));
    }

    private TextView control(Context context, int text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 12);
        view.setPadding(pad, pad, pad, pad);
        controlContainer.addView(view);
        return view;
    }

    /** Routes the touches of the window and of its resize handle to the detector. */
    public void setGestureDetector(FloatingViewGestureDetector detector) {
        // The same detector gets touches from both the window and the handle.
        setOnTouchListener(detector);
        moveView.setOnTouchListener(detector);
    }

    public void toggleControlContainer() {
        controlContainer.setVisibility(controlContainer.getVisibility() == VISIBLE ? GONE : VISIBLE);
        // Label is refreshed on each toggle because playback may have changed while the row was
        // hidden.
        playView.setText(PlaybackController.getInstance().isPlaying() ? R.string.video_pause : R.string.video_play);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Each new texture gets a fresh Surface, passed to the controller wrapped as a floating
        // surface.
        PlaybackController.getInstance().setDisplaySurface(PlayerSurface.floating(new Surface(texture)));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Only clears the surface when the current one has type 2; any other surface stays.
        if (PlaybackController.getInstance().getDisplaySurface().getType() == 2) {
            PlaybackController.getInstance().setDisplaySurface(PlayerSurface.floating(null));
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
