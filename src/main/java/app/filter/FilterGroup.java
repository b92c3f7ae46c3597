/*
 * Runs several filters as one. onOutputSizeChanged allocates an off-screen framebuffer and texture
 * for every filter except the last. draw renders each filter into its framebuffer and feeds that
 * texture to the next; the last filter draws into whatever framebuffer was bound when draw was
 * called. The static apply builds a throwaway EGL pbuffer context to run such a chain on a Bitmap
 * and read the pixels back. Calls go init, then onOutputSizeChanged, then draw, all with the GL
 * context current.
 */
package app.filter;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import app.component.ComponentHelper;
import photo.filter.base.Filter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/** A chain of filters drawn one after another through framebuffers, the last one to the current target. */
public class FilterGroup extends Filter {
    /**
     * The caller's list object is stored as given, so later changes to it reach init, draw and
     * destroy.
     */
    private final List<Filter> filters;
    /**
     * frameTextures[i] is attached to frameBuffers[i]. Both hold filters.size() - 1 entries and
     * are unset before the first onOutputSizeChanged.
     */
    private int[] frameBuffers;
    private int[] frameTextures;

    public FilterGroup(List<Filter> filters) {
        this.filters = filters;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    /** The picture drawn through the filters in turn (nulls skipped) on an off-screen GL surface of its size. */
    public static Bitmap apply(Bitmap bitmap, Filter... filters) {
        // Null filters are dropped. If none remain, the same Bitmap object is returned, not a
        // copy.
        List<Filter> chain = new ArrayList<>();
        for (Filter filter : filters) {
            if (filter != null) {
                chain.add(filter);
            }
        }
        if (chain.isEmpty()) {
            return bitmap;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // A pbuffer surface of the bitmap's size gives the last filter a default framebuffer of
        // the right size. Making it current binds the new context to this thread for every GL call
        // that follows.
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version is written to version[0] and the minor version to version[1].
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] config = new EGLConfig[1];
        // Asks for one config with 8 bits per RGBA channel that can render GLES 2 into a pbuffer.
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_NONE}, 0, config, 0, 1, new int[1], 0);
        EGLContext context = EGL14.eglCreateContext(display, config[0], EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, config[0], new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, surface, surface, context);
        int texture = ComponentHelper.loadTexture(bitmap);
        FilterGroup group = new FilterGroup(chain);
        // init runs before onOutputSizeChanged, and both run while the new context is current, so
        // the intermediate framebuffers belong to that context.
        group.init();
        group.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);
        // Bitmap row 0 is uploaded at t = 0 and read back first, so the picture needs no flip.
        group.draw(texture, floats(-1, -1, 1, -1, -1, 1, 1, 1), floats(0, 0, 1, 0, 0, 1, 1, 1));
        // ARGB_8888 stores 4 bytes per pixel in R, G, B, A order. This matches both the buffer
        // size of width * height * 4 and glReadPixels' GL_RGBA/GL_UNSIGNED_BYTE output.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The buffer starts with the picture's own pixels: where GL draws nothing, the picture stays as it was.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
        result.copyPixelsToBuffer(pixels);
        // copyPixelsToBuffer leaves the position at the end. Rewinding lets glReadPixels write
        // from the start and copyPixelsFromBuffer read from the start.
        pixels.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        result.copyPixelsFromBuffer(pixels);
        // GL objects are deleted while the context is still current, because GL deletes act on the
        // current context. The context is then released before the surface and context are
        // destroyed.
        group.destroy();
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        return result;
    }

    private static FloatBuffer floats(float... values) {
        // The buffer is direct and in native byte order at 4 bytes per float, as GL needs.
        // Resetting the position makes readers start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    protected void initialize() {
        // Each child is initialised in list order in the current GL context.
        for (Filter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Old intermediate buffers are freed first, so repeated size changes do not pile up
        // textures.
        deleteTextures();
        for (Filter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        // For example, 3 filters need 2 intermediate buffers and 1 filter needs 0. For an empty
        // list, max keeps the size at 0 instead of -1, which would throw when the arrays are
        // created.
        int n = Math.max(0, filters.size() - 1);
        frameBuffers = new int[n];
        frameTextures = new int[n];
        GLES20.glGenFramebuffers(n, frameBuffers, 0);
        GLES20.glGenTextures(n, frameTextures, 0);
        for (int i = 0; i < n; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            // Storage is allocated at the output size with no data. Linear MIN/MAG filters are set
            // because the GLES default min filter uses mipmaps, and without them the texture would
            // be incomplete.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
        }
        // Rebinding framebuffer 0 keeps later draws from landing in the last intermediate buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int[] target = new int[1];
        // The framebuffer bound now is where the final filter must draw, whether a window's 0 or
        // an outer group's framebuffer. The loop ends with it bound again.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            // With 3 filters, filter 0 reads textureId into frameBuffers[0], filter 1 reads
            // frameTextures[0] into frameBuffers[1], and filter 2 reads frameTextures[1] into
            // target. An empty list draws nothing and leaves the binding unchanged.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? target[0] : frameBuffers[i]);
            filters.get(i).draw(input, cubeBuffer, textureBuffer);
            if (!last) {
                input = frameTextures[i];
            }
        }
    }

    @Override
    protected void deleteTextures() {
        // frameBuffers guards both arrays, so a second call or a call before any allocation
        // deletes nothing.
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void destroy() {
        // Children are destroyed first, then the base class.
        for (Filter filter : filters) {
            filter.destroy();
        }
        super.destroy();
    }
}
