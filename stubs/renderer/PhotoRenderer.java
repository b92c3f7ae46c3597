// Stands for the beauty engine SDK's renderer: shows one picture on a GLSurfaceView through the engine. The
// stand-in engine applies no effect, so the picture is drawn as it was given; it makes no GL call of its own.
package renderer;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.frame.FrameInfo;
import filter.OverlayRenderer;
import frame.RenderContext;
import glutils.GlTextureUtilsKt;
import render.BaseRenderer;
import render.RenderListener;

public class PhotoRenderer extends BaseRenderer {
    private volatile Bitmap bitmap;
    private Bitmap uploaded;
    private int photoTextureId;
    private boolean filterEnabled = true;

    public PhotoRenderer(GLSurfaceView glView, RenderListener listener) {
        super(glView, listener);
        if (glView != null) {
            glView.setEGLContextClientVersion(2);
            glView.setRenderer(this);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    /** The picture to show; it is uploaded on the next frame. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setOriginalWidth(bitmap.getWidth());
        setOriginalHeight(bitmap.getHeight());
        requestRender();
    }

    /** Off shows the picture without the engine's effect (the compare button). */
    public void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
        requestRender();
    }

    public void pause() {
        setPaused(true);
        if (getGlView() != null) {
            getGlView().onPause();
        }
    }

    public void resume() {
        if (getGlView() != null) {
            getGlView().onResume();
        }
        setPaused(false);
        requestRender();
    }

    @Override
    public void release() {
        if (photoTextureId > 0) {
            GlTextureUtilsKt.deleteTextures(new int[]{photoTextureId});
            photoTextureId = 0;
        }
        uploaded = null;
        super.release();
    }

    private void requestRender() {
        if (getGlView() != null) {
            getGlView().requestRender();
        }
    }

    @Override
    protected void handleSurfaceCreated(GL10 gl, EGLConfig config) {
        uploaded = null;
    }

    @Override
    protected void handleSurfaceChanged(GL10 gl, int width, int height) {
        setViewMatrix(GlTextureUtilsKt.changeMvpMatrixCrop(width, height, getOriginalWidth(), getOriginalHeight()));
    }

    @Override
    protected boolean updateFrameTexture(GL10 gl) {
        Bitmap current = bitmap;
        if (current == null) {
            return false;
        }
        if (current != uploaded) {
            if (photoTextureId > 0) {
                GlTextureUtilsKt.deleteTextures(new int[]{photoTextureId});
            }
            photoTextureId = GlTextureUtilsKt.createImageTexture(current);
            uploaded = current;
        }
        return true;
    }

    @Override
    protected FrameInfo pollInput() {
        FrameInfo frame = new FrameInfo(getOriginalWidth(), getOriginalHeight());
        frame.setTexture(new FrameInfo.Texture(null, photoTextureId));
        return frame;
    }

    @Override
    protected void preprocessInput(FrameInfo input, RenderContext renderContext) {
    }

    /** The engine's output when there is one and the filter is on, else the picture itself. */
    @Override
    protected void drawFrame(GL10 gl) {
        OverlayRenderer overlay = getOverlayRenderer();
        if (overlay != null) {
            int texture = filterEnabled && getFrameTextureId() > 0 ? getFrameTextureId() : photoTextureId;
            overlay.draw(texture, getTextureMatrix(), getViewMatrix());
        }
    }
}
