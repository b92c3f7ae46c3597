package app.filter;

import android.opengl.GLES20;

import photo.filter.base.Filter;

import java.nio.FloatBuffer;
import java.util.List;

/** A chain of filters drawn one after another through framebuffers, the last one to the current target. */
public class FilterGroup extends Filter {
    private final List<Filter> filters;
    private int[] frameBuffers;
    private int[] frameTextures;

    public FilterGroup(List<Filter> filters) {
        this.filters = filters;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    @Override
    protected void initialize() {
        for (Filter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        deleteTextures();
        for (Filter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
        int n = Math.max(0, filters.size() - 1);
        frameBuffers = new int[n];
        frameTextures = new int[n];
        GLES20.glGenFramebuffers(n, frameBuffers, 0);
        GLES20.glGenTextures(n, frameTextures, 0);
        for (int i = 0; i < n; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTextures[i], 0);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        int[] target = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
        int input = textureId;
        for (int i = 0; i < filters.size(); i++) {
            boolean last = i == filters.size() - 1;
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, last ? target[0] : frameBuffers[i]);
            filters.get(i).draw(input, cubeBuffer, textureBuffer);
            if (!last) {
                input = frameTextures[i];
            }
        }
    }

    @Override
    protected void deleteTextures() {
        if (frameBuffers != null) {
            GLES20.glDeleteTextures(frameTextures.length, frameTextures, 0);
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void destroy() {
        for (Filter filter : filters) {
            filter.destroy();
        }
        super.destroy();
    }
}
