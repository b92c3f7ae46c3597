// Stands for the beauty engine SDK's renderer: its video renderer, which plays a video file into a GL texture and shows it through the
// engine. The stand-in engine applies no effect, so the video is shown as it is; the stand-in makes no GL call of
// its own. The two flags of the SDK's constructor change nothing here.
package z5;

import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.frame.FrameInfo;
import enums.TextureFlag;
import filter.OverlayRenderer;
import frame.RenderContext;
import glutils.GlTextureUtilsKt;
import render.BaseRenderer;
import render.RenderListener;
import z2.RenderCallback;

public class VideoRenderer extends BaseRenderer {
    private final String videoPath;
    private MediaPlayer player;
    private SurfaceTexture surfaceTexture;
    private int videoTextureId;
    private boolean compareEnabled = true;
    private volatile RenderCallback callback;

    public VideoRenderer(GLSurfaceView glView, String videoPath, RenderListener listener, boolean flag1, boolean flag2) {
        super(glView, listener);
        this.videoPath = videoPath;
        if (glView != null) {
            glView.setEGLContextClientVersion(2);
            glView.setRenderer(this);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    /** The video's length in milliseconds, 0 when it cannot be read. */
    public long getDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Plays from the start; the callback hears the end or an error. */
    public void playVideo(RenderCallback callback) {
        this.callback = callback;
        if (player != null) {
            player.seekTo(0);
            player.start();
        }
    }

    /** The callback that hears the end from now on. */
    public void setUnDrawTextureListener(RenderCallback callback) {
        this.callback = callback;
    }

    public void pauseVideo() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resumeVideo() {
        if (player != null) {
            player.start();
        }
    }

    /** Stops playback and goes back to the first frame. */
    public void resetVideo() {
        if (player != null) {
            player.pause();
            player.seekTo(0);
        }
    }

    /** Off shows the video without the engine's effect (the compare button). */
    public void setCompareEnabled(boolean enabled) {
        compareEnabled = enabled;
    }

    public void pauseRendering() {
        pauseVideo();
        setPaused(true);
        if (getGlView() != null) {
            getGlView().onPause();
        }
    }

    public void resumeRendering() {
        if (getGlView() != null) {
            getGlView().onResume();
        }
        setPaused(false);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        super.release();
    }

    @Override
    protected void handleSurfaceCreated(GL10 gl, EGLConfig config) {
        videoTextureId = GlTextureUtilsKt.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(videoTextureId);
        surfaceTexture.setOnFrameAvailableListener(texture -> {
            if (getGlView() != null) {
                getGlView().requestRender();
            }
        });
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            RenderCallback current = callback;
            if (current != null) {
                current.onEnded();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            RenderCallback current = callback;
            if (current != null) {
                current.onError("media error " + what + "/" + extra);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            setOriginalWidth(width);
            setOriginalHeight(height);
        });
        try {
            player.setDataSource(videoPath);
            player.setSurface(new Surface(surfaceTexture));
            player.prepare();
        } catch (Exception e) {
            RenderCallback current = callback;
            if (current != null) {
                current.onError(String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    protected void handleSurfaceChanged(GL10 gl, int width, int height) {
        setViewMatrix(GlTextureUtilsKt.changeMvpMatrixCrop(width, height, getOriginalWidth(), getOriginalHeight()));
    }

    @Override
    protected boolean updateFrameTexture(GL10 gl) {
        if (surfaceTexture == null) {
            return false;
        }
        surfaceTexture.updateTexImage();
        return true;
    }

    @Override
    protected FrameInfo pollInput() {
        FrameInfo frame = new FrameInfo(getOriginalWidth(), getOriginalHeight());
        frame.setTexture(new FrameInfo.Texture(TextureFlag.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE, videoTextureId));
        return frame;
    }

    @Override
    protected void preprocessInput(FrameInfo input, RenderContext renderContext) {
    }

    /** The engine's output when there is one and compare is off, else the video frame itself. */
    @Override
    protected void drawFrame(GL10 gl) {
        OverlayRenderer overlay = getOverlayRenderer();
        if (overlay != null) {
            int texture = compareEnabled && getFrameTextureId() > 0 ? getFrameTextureId() : videoTextureId;
            overlay.draw(texture, getTextureMatrix(), getViewMatrix());
        }
    }
}
