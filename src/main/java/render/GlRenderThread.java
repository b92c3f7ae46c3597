/*
 * Runs a dedicated thread that draws a texture onto a window surface with OpenGL ES, using an EGL
 * context shared with the caller. Callers work with it only through the lock. create starts the
 * thread and waits until it runs. attach hands over a surface and waits for EGL setup.
 * onFrameAvailable queues draws, and quit waits until GL objects are released. The run loop does
 * setup and takes frame data under the lock, then draws outside it.
 */
package render;

import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;

import filter.OverlayRenderer;
import gl.EglCore;
import gl.EglWindowSurface;
import drawer.TextureDrawer;

/**
 * 实时渲染绘制线程
 */
public final class GlRenderThread implements Runnable {
    private final Object lock = new Object(); // 用于线程同步
    private EGLContext eglContext;
    private Surface surface;
    private volatile boolean quitting;
    private volatile boolean setupPending;
    private int textureId;
    /**
     * Number of frames still to draw; each onFrameAvailable adds one, and each loop pass that
     * draws takes one.
     */
    private volatile int pendingDraws;
    private EglCore eglCore;
    private EglWindowSurface windowSurface;
    private TextureDrawer drawer;
    private float[] mvpMatrix = new float[16];
    private float[] texMatrix = new float[16];
    private final float[] drawMvpMatrix = new float[16];
    private final float[] drawTexMatrix = new float[16];

    /**
     * 创建新的渲染线程
     */
    public static final GlRenderThread create(String name) {
        GlRenderThread thread = new GlRenderThread();
        // The lock is held while the thread starts, so run cannot send its first notify before
        // this wait begins.
        synchronized (thread.lock) {
            new Thread(thread, TextUtils.isEmpty(name) ? "Video_RenderHandler" : name).start();
            try {
                thread.lock.wait();
            } catch (InterruptedException ignored) {
            }
        }
        return thread;
    }

    private final void setupGl() {
        // Any earlier EGL objects are released first, so attaching again replaces the old surface.
        releaseGl();
        eglCore = new EglCore(eglContext, 1);
        windowSurface = new EglWindowSurface(eglCore, surface, true);
        windowSurface.makeCurrent();
        drawer = new OverlayRenderer();
        // The surface reference is dropped once it is wrapped; notifyAll then wakes the caller
        // waiting in attach.
        surface = null;
        lock.notifyAll();
    }

    private final void releaseGl() {
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * 渲染新的一帧
     */
    public final void onFrameAvailable(int textureId, float[] transform, float[] texMatrix) {
        synchronized (lock) {
            if (quitting) {
                return;
            }
            this.textureId = textureId;
            // A null matrix, or one shorter than 16 values, becomes identity. Only the latest
            // texture and matrices are kept: three calls before the thread wakes give pendingDraws
            // 3 and three draws of the last frame's data.
            if (transform != null && transform.length >= 16) {
                System.arraycopy(transform, 0, this.mvpMatrix, 0, 16);
            } else {
                Matrix.setIdentityM(this.mvpMatrix, 0);
            }
            if (texMatrix != null && texMatrix.length >= 16) {
                System.arraycopy(texMatrix, 0, this.texMatrix, 0, 16);
            } else {
                Matrix.setIdentityM(this.texMatrix, 0);
            }
            pendingDraws++;
            lock.notifyAll();
        }
    }

    /**
     * 退出线程
     */
    public final void quit() {
        synchronized (lock) {
            // A second quit returns at once without waiting.
            if (quitting) {
                return;
            }
            quitting = true;
            lock.notifyAll();
            try {
                // Waits for the run loop's final notifyAll after releaseGl.
                lock.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * 重新设置Surface
     */
    public final void attach(EGLContext eglContext, Surface surface, int textureId) {
        synchronized (lock) {
            if (quitting) {
                return;
            }
            this.eglContext = eglContext;
            this.textureId = textureId;
            this.surface = surface;
            // setupGl runs on the render thread at its next pass; this caller waits until that
            // pass signals.
            this.setupPending = true;
            Matrix.setIdentityM(this.mvpMatrix, 0);
            Matrix.setIdentityM(this.texMatrix, 0);
            lock.notifyAll();
            try {
                lock.wait();
            } catch (InterruptedException ignored) {
            }
        }
    }

    @Override
    public final void run() {
        synchronized (lock) {
            quitting = false;
            setupPending = false;
            pendingDraws = 0;
            lock.notifyAll();
        }

        while (true) {
            boolean doDraw;
            int drawTextureId = -1;
            synchronized (lock) {
                if (quitting) {
                    break;
                }
                // Setup runs under the lock because setupGl calls lock.notifyAll, which needs the
                // monitor.
                if (setupPending) {
                    setupPending = false;
                    setupGl();
                }
                doDraw = pendingDraws > 0;
                if (doDraw) {
                    pendingDraws--;
                    drawTextureId = textureId;
                    System.arraycopy(mvpMatrix, 0, drawMvpMatrix, 0, 16);
                    System.arraycopy(texMatrix, 0, drawTexMatrix, 0, 16);
                }
            }

            if (doDraw) {
                // Frames are dropped while no surface has been attached or while the texture id is
                // negative.
                if (eglCore != null && drawTextureId >= 0) {
                    // Drawing happens outside the lock, using the texture id and matrices copied
                    // under the lock, so a concurrent onFrameAvailable cannot change them mid-draw.
                    windowSurface.makeCurrent();

                    // The target is cleared to opaque white before each draw.
                    GLES20.glClearColor(1, 1, 1, 1);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                    drawer.draw(drawTextureId, drawMvpMatrix, drawTexMatrix);

                    windowSurface.swapBuffers();
                }
            } else {
                synchronized (lock) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                        // An interrupt while idle ends the loop the same way a quit does.
                        break;
                    }
                }
            }
        }
        synchronized (lock) {
            // quitting is set again so that calls arriving after an interrupt exit early.
            // releaseGl then frees the EGL objects on this thread, and notifyAll wakes quit.
            quitting = true;
            releaseGl();
            lock.notifyAll();
        }
    }

}
