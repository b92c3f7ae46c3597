// Stands for the beauty engine SDK's renderer: the GLSurfaceView.Renderer template. Each frame it takes the
// subclass's input and lets the subclass draw it; the listener hears every step. The stand-in applies no effect:
// its result is the input frame passed through (its size and texture), it has no output texture of its own, so
// subclasses draw their input unchanged. No GL call of its own.
package render;

import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.frame.FrameInfo;
import core.CoreEngine;
import enums.FormatType;
import enums.InputType;
import enums.TextureFlag;
import filter.OverlayRenderer;
import frame.DetectResult;
import frame.RenderContext;

public abstract class BaseRenderer implements GLSurfaceView.Renderer {
    private final GLSurfaceView glView;
    private final RenderListener renderListener;
    private InputType inputType;
    private TextureFlag textureFlag;
    private FormatType format;
    private volatile boolean paused;
    private int effectId;
    private int surfaceWidth;
    private int surfaceHeight;
    private int originalWidth;
    private int originalHeight;
    private int cameraTextureId;
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;
    private OverlayRenderer overlayRenderer;
    private FrameInfo renderInput = new FrameInfo(0, 0);
    private DetectResult detectResult;
    private final float[] textureMatrix = identity();
    private final float[] yuvTextureMatrix = identity();
    private final float[] cameraTextureMatrix = identity();
    private final float[] cameraTextureMatrixBack = identity();
    private final float[] vertexMatrix = identity();
    private final float[] flipMatrix = identity();
    private float[] cameraMatrix = identity();
    private float[] viewMatrix = identity();
    private float[] previewMatrix = identity();

    protected BaseRenderer(GLSurfaceView glView, RenderListener renderListener) {
        this.glView = glView;
        this.renderListener = renderListener;
        // Front frames are turned a quarter and mirrored, back frames turned three quarters; YUV buffers are flipped.
        Matrix.rotateM(cameraTextureMatrix, 0, 90, 0, 0, 1);
        Matrix.scaleM(cameraTextureMatrix, 0, -1, 1, 1);
        Matrix.rotateM(cameraTextureMatrixBack, 0, 270, 0, 0, 1);
        Matrix.scaleM(yuvTextureMatrix, 0, 1, -1, 1);
        Matrix.scaleM(flipMatrix, 0, -1, 1, 1);
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    protected abstract void handleSurfaceCreated(GL10 gl, EGLConfig config);

    protected abstract void handleSurfaceChanged(GL10 gl, int width, int height);

    /** Latches the next input; false means there is no frame to render. */
    protected abstract boolean updateFrameTexture(GL10 gl);

    protected abstract FrameInfo pollInput();

    protected abstract void preprocessInput(FrameInfo input, RenderContext renderContext);

    protected abstract void drawFrame(GL10 gl);

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        overlayRenderer = new OverlayRenderer();
        handleSurfaceCreated(gl, config);
        renderListener.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        viewportWidth = width;
        viewportHeight = height;
        handleSurfaceChanged(gl, width, height);
        renderListener.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (paused || !updateFrameTexture(gl)) {
            return;
        }
        FrameInfo input = pollInput();
        RenderContext context = new RenderContext();
        preprocessInput(input, context);
        renderListener.onRenderBefore(input);
        detectResult = CoreEngine.Companion.getInstance().process(input);
        renderListener.onRenderAfter(detectResult, context);
        drawFrame(gl);
        renderListener.onDrawFrameAfter();
    }

    /** Drops the overlay and tells the listener the surface is gone. */
    protected void release() {
        overlayRenderer = null;
        detectResult = null;
        renderListener.onSurfaceDestroy();
    }

    public GLSurfaceView getGlView() { return glView; }

    public boolean isPaused() { return paused; }

    public void setPaused(boolean paused) { this.paused = paused; }

    public void applyEffect(int effectId) { this.effectId = effectId; }

    /** Off shows frames without the engine's effects (the compare button); the stand-in draws them unchanged either way. */
    public void setFilterEnabled(boolean enabled) { }

    public InputType getInputType() { return inputType; }

    public void setInputType(InputType inputType) { this.inputType = inputType; }

    public TextureFlag getTextureFlag() { return textureFlag; }

    public void setTextureFlag(TextureFlag textureFlag) { this.textureFlag = textureFlag; }

    public FormatType getFormat() { return format; }

    public void setFormat(FormatType format) { this.format = format; }

    public int getSurfaceWidth() { return surfaceWidth; }

    public int getSurfaceHeight() { return surfaceHeight; }

    public int getOriginalWidth() { return originalWidth; }

    public void setOriginalWidth(int originalWidth) { this.originalWidth = originalWidth; }

    public int getOriginalHeight() { return originalHeight; }

    public void setOriginalHeight(int originalHeight) { this.originalHeight = originalHeight; }

    /** 0: frames arrive already turned by their texture rotation. */
    public int getOrientation() { return 0; }

    public int getCameraTextureId() { return cameraTextureId; }

    public void setCameraTextureId(int cameraTextureId) { this.cameraTextureId = cameraTextureId; }

    /** The engine's output texture of the last frame: none (0), as the stand-in applies no effect. */
    public int getFrameTextureId() {
        return 0;
    }

    public DetectResult getDetectResult() { return detectResult; }

    public void setOutputFrame(DetectResult detectResult) { this.detectResult = detectResult; }

    public FrameInfo getFrameBuilder() { return renderInput; }

    public void setRenderInput(FrameInfo renderInput) { this.renderInput = renderInput != null ? renderInput : new FrameInfo(0, 0); }

    public OverlayRenderer getOverlayRenderer() { return overlayRenderer; }

    public boolean isOverlayEnabled() { return overlayRenderer != null; }

    public boolean isSplitScreen() { return false; }

    public int getViewportX() { return viewportX; }

    public int getViewportY() { return viewportY; }

    public int getViewportWidth() { return viewportWidth; }

    public int getViewportHeight() { return viewportHeight; }

    public float[] getTextureMatrix() { return textureMatrix; }

    public float[] getYuvTextureMatrix() { return yuvTextureMatrix; }

    public float[] getCameraTextureMatrix() { return cameraTextureMatrix; }

    public float[] getCameraTextureMatrixBack() { return cameraTextureMatrixBack; }

    public float[] getVertexMatrix() { return vertexMatrix; }

    public float[] getFlipMatrix() { return flipMatrix; }

    public float[] getCameraMatrix() { return cameraMatrix; }

    public void setCameraMatrix(float[] cameraMatrix) { this.cameraMatrix = cameraMatrix; }

    public float[] getViewMatrix() { return viewMatrix; }

    public void setViewMatrix(float[] viewMatrix) { this.viewMatrix = viewMatrix; }

    public void setPreviewMatrix(float[] previewMatrix) { this.previewMatrix = previewMatrix; }
}
