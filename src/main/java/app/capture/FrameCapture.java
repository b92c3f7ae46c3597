/*
 * Renders a GL texture into a temporary offscreen framebuffer at the requested size, reads the
 * RGBA pixels back, and hands them to a background executor that turns them into a Bitmap for the
 * request's callback. capture must run on a thread whose GL context owns the texture. Before
 * returning it restores the viewport, unbinds the framebuffer and texture, and deletes both GL
 * objects, so the caller's next draw goes to the normal surface again. processBitmap then flips
 * the rows, optionally mirrors them or shrinks and blurs them, and delivers the result either on
 * the worker thread or posted to the UI thread.
 */
package app.capture;

import common.BitmapBlur;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import app.camera.BitmapCallback;

import glutils.GlTextureUtilsKt;

import com.lb.library.AppContext;
import com.lb.library.UiHandler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import executor.BackgroundExecutor;

import drawer.BlurTextureDrawer;
import drawer.TextureDrawer;

/**
 * 捕获当前的帧图片
 */
public class FrameCapture {

    /**
     * Fluent request object: every setter returns this so calls chain. The same width and height
     * size the offscreen texture, the read buffer and the Bitmap, and Bitmap.createBitmap throws
     * for a zero or negative size.
     */
    public static class CaptureRequest {

        private boolean blur;
        private int width;
        private int height;

        private int textureId;
        private float[] textureMatrix;
        private float[] vertexMatrix;
        /**
         * Only applied in the non-blur branch of processBitmap; a blurred capture is never
         * mirrored.
         */
        private boolean mirror;
        /**
         * When true the callback runs on the background executor thread; otherwise it is posted
         * through UiHandler.
         */
        private boolean directCallback;
        private BitmapCallback callback;
        /**
         * Selects BlurTextureDrawer instead of TextureDrawer for the offscreen draw.
         */
        private boolean useAlternateDrawer;

        public CaptureRequest setBlur(boolean blur) {
            this.blur = blur;
            return this;
        }

        public CaptureRequest setDirectCallback(boolean directCallback) {
            this.directCallback = directCallback;
            return this;
        }

        public CaptureRequest setCallback(BitmapCallback callback) {
            this.callback = callback;
            return this;
        }

        public CaptureRequest setMirror(boolean mirror) {
            this.mirror = mirror;
            return this;
        }

        public CaptureRequest setVertexMatrix(float[] vertexMatrix) {
            this.vertexMatrix = vertexMatrix;
            return this;
        }

        public CaptureRequest setHeight(int height) {
            this.height = height;
            return this;
        }

        public CaptureRequest setTextureId(int textureId) {
            this.textureId = textureId;
            return this;
        }

        public CaptureRequest setTextureMatrix(float[] textureMatrix) {
            this.textureMatrix = textureMatrix;
            return this;
        }

        public CaptureRequest setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Changes the bound texture, framebuffer, viewport and clear color, so it must be called on
     * the GL thread between frames and not in the middle of another draw.
     */
    public static void capture(CaptureRequest request) {
        int[] texture = new int[1];
        // Generate an empty texture of the correct dimensions
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Passing null allocates storage without uploading data, so the contents are undefined
        // until the clear below.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, request.width, request.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        int[] frameBuffer = new int[1];
        // Generate a frame buffer
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);

        // Now bind texture[0] as the color target of the frame buffer. That way any
        // committed colors in that frame buffer end up in that texture.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture[0], 0);

        // The caller's viewport is saved so it can be restored after drawing at the capture size;
        // without this, later frames would render into a width by height corner of the screen.
        int[] originalViewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, originalViewport, 0);
        GLES20.glViewport(0, 0, request.width, request.height);

        // Clear to transparent
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Draw to the currently bound frame buffer
        if (request.useAlternateDrawer) {
            new BlurTextureDrawer().draw(request.textureId, request.textureMatrix, request.vertexMatrix);
        } else {
            new TextureDrawer().draw(request.textureId, request.textureMatrix, request.vertexMatrix);
        }



        // Four bytes per RGBA pixel, so a 720x1280 request needs 3,686,400 bytes; glReadPixels
        // needs a direct buffer.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(request.width * request.height * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // Blocks until the drawer's commands finish, so the read sees the completed frame.
        GLES20.glFinish();
        GLES20.glReadPixels(0, 0, request.width, request.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GlTextureUtilsKt.checkGlError("glReadPixels");
        // Resets the position to 0 so copyPixelsFromBuffer starts from the first pixel.
        buffer.rewind();

        // restore initial state
        GLES20.glViewport(originalViewport[0], originalViewport[1], originalViewport[2], originalViewport[3]);

        // Bind normal drawing surface
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Free the texture and frame buffer
        GLES20.glDeleteTextures(1, texture, 0);
        GLES20.glDeleteFramebuffers(1, frameBuffer, 0);

        // Bitmap work runs off the GL thread; after this call the task is the only holder of the
        // buffer.
        BackgroundExecutor.getExecutor().execute(() -> processBitmap(request, buffer));
    }

    private static void processBitmap(final CaptureRequest request, ByteBuffer buffer) {
        Bitmap bitmap;
        Bitmap newBitmap = Bitmap.createBitmap(request.width, request.height, Bitmap.Config.ARGB_8888);
        // ARGB_8888 stores pixels as R, G, B, A bytes in memory, which matches the GL_RGBA bytes
        // read back, so no conversion is needed.
        newBitmap.copyPixelsFromBuffer(buffer);

        if (request.blur) {
            Matrix matrix = new Matrix();
            // GL rows start at the bottom, so preScale(1, -1) flips the image upright.
            // postScale(0.125) then shrinks each side to one eighth, so 720x1280 becomes 90x160
            // before blurring with 25.
            matrix.preScale(1, -1);
            matrix.postScale(0.125f, 0.125f);
            bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, false);
            // The source is recycled once the transformed copy exists; the matrix is never the
            // identity, so createBitmap returns a new Bitmap here.
            newBitmap.recycle();
            bitmap = BitmapBlur.blur(AppContext.getInstance().getApplication(), bitmap, 25);
        } else {
            // flip image vertically and maybe horizontally
            Matrix matrix = new Matrix();
            matrix.preScale(1, -1);
            if (request.mirror) {
                // Mirrors horizontally after the vertical flip; createBitmap shifts the mapped
                // bounds back to the origin, so the output keeps the original size.
                matrix.postScale(-1, 1);
            }
            bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, false);
            newBitmap.recycle();
        }

        // A null callback would throw here or on the UI thread, because no check is made.
        if (request.directCallback) {
            request.callback.onBitmapReady(bitmap);
        } else {
            final Bitmap result = bitmap;
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    request.callback.onBitmapReady(result);
                }
            });
        }
    }

}
