/*
 * Feeds the camera preview into an H.264 track of a MediaMuxerWrapper. prepare configures and
 * starts a surface-input encoder and reports to the listener. Once setEglContext has supplied the
 * camera's GL context, each drawFrame call on that GL thread draws the camera texture into the
 * encoder's input surface, through an EGL window surface made on first use. release runs the base
 * class's release, then frees the EGL surface and the input surface.
 */
package render;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import drawer.TextureDrawer;

import java.io.IOException;

/** H.264 track of a recording: the camera texture is drawn, on the GL thread, into the encoder's input surface. */
public class VideoEncoder extends MediaEncoder {
    private static final String MIME = "video/avc";
    private static final int FRAME_RATE = 25;
    private final int width;
    private final int height;
    private final TextureDrawer drawer = new TextureDrawer();
    private Surface surface;
    private EGLContext eglContext;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;

    public VideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
        super(muxer, listener);
        this.width = width;
        this.height = height;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // A quarter bit per pixel per frame: for 1280x720, 0.25 * 25 * 1280 * 720 gives 5,760,000
        // bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (0.25f * FRAME_RATE * width * height));
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // Key frame interval, in seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);
        codec = MediaCodec.createEncoderByType(MIME);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be made after configure and before start.
        surface = codec.createInputSurface();
        codec.start();
        listener.onPrepared(this);
    }

    /** The GL context the camera renders with; frames are drawn into the encoder with it. */
    public void setEglContext(EGLContext context) {
        eglContext = context;
    }

    /** Draws one frame into the encoder's surface and restores the caller's surfaces and viewport. */
    public void drawFrame(int textureId, float[] textureMatrix, float[] vertexMatrix) {
        // No frame is drawn without an input surface, without a real GL context, or when
        // frameAvailableSoon returns false.
        if (surface == null || eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT || !frameAvailableSoon()) return;
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface draw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface read = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        // Built once, with the config the shared context was made with, so the surface and the
        // context can be made current together; if no config matches, the frame is dropped and the
        // next call tries again.
        if (eglSurface == null) {
            int[] configId = new int[1];
            EGL14.eglQueryContext(display, eglContext, EGL14.EGL_CONFIG_ID, configId, 0);
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_CONFIG_ID, configId[0], EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0);
            if (count[0] == 0) return;
            eglDisplay = display;
            eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        }
        // The caller's viewport is kept so it can be put back after drawing at the encoder's size.
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
        GLES20.glViewport(0, 0, width, height);
        drawer.draw(textureId, textureMatrix, vertexMatrix);
        EGLExt.eglPresentationTimeANDROID(display, eglSurface, System.nanoTime());
        EGL14.eglSwapBuffers(display, eglSurface);
        // Rebinds the caller's draw and read surfaces so the camera's own rendering carries on
        // where it left off.
        EGL14.eglMakeCurrent(display, draw, read, eglContext);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    @Override
    protected void signalEndOfInputStream() {
        if (codec != null) codec.signalEndOfInputStream();
        endOfStream = true;
    }

    @Override
    protected void release() {
        super.release();
        if (eglSurface != null) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
