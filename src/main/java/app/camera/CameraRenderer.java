/*
 * Renders the camera preview through a shared effect engine on the GLSurfaceView's GL thread, and
 * shows a stored snapshot bitmap while no preview frame has arrived. handleSurfaceCreated creates
 * the external OES texture and opens the camera through the engine with a preview listener. For
 * each preview frame, that listener builds a FrameInfo under the shared lock and requests a
 * render. On the GL thread, updateFrameTexture either latches the engine's SurfaceTexture or
 * redraws the snapshot, pollInput returns the base class's frame builder under the same lock, and
 * drawFrame draws the effect output or the raw camera texture. stopRendering queues a capture
 * whose callback stores the bitmap as the snapshot, then releases the GL resources.
 */
package app.camera;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.capture.FrameCapture;

import drawer.TextureDrawer;

import render.EffectEngine;
import render.PreviewData;

import app.types.CameraFacing;
import enums.FormatType;
import enums.InputType;
import app.types.Rotation;
import enums.TextureFlag;

import drawer.BlurTextureDrawer;
import filter.OverlayRenderer;

import glutils.GlTextureUtilsKt;
import glutils.MatrixCopyUtilsKt;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import listener.PreviewListener;
import render.RenderListener;

import render.BaseRenderer;

import render.CameraConfig;
import app.frame.FrameInfo;
import frame.RenderContext;

import snapshot.BitmapSink;
import snapshot.SnapshotReceiver;

/**
 * 该子类实现预览特效的渲染
 */
public final class CameraRenderer extends BaseRenderer {
    /**
     * Singleton engine; openCamera, closeCamera and restartCamera on it drive the camera whose
     * frames this renderer draws.
     */
    private EffectEngine engine = EffectEngine.Companion.getInstance();
    private final CameraConfig cameraConfig;

    private BlurTextureDrawer previewFilter;
    /**
     * Shared by onPreviewFrame and pollInput so the frame data is not read while it is being
     * replaced.
     */
    private final Object lock = new Object();

    /**
     * GL id of the snapshot texture; 0 means none is allocated, which releaseTexture relies on.
     */
    private int textureId;

    /**
     * False from each surface creation until the first preview frame; while false,
     * updateFrameTexture draws the snapshot instead of camera frames.
     */
    private boolean previewing;// 已开启预览


    /**
     * Bitmap shown while not previewing; null makes uploadBitmapTexture return without drawing.
     */
    private Bitmap snapshot;
    /**
     * Matrix for drawing the snapshot; replaced on each upload by a crop matrix flipped
     * vertically.
     */
    private float[] textureMatrix;

    private final Lazy bitmapSink;
    /**
     * Number of upcoming polls whose image buffer and texture are blanked; set to 2 by
     * restartPipeline and counted down in pollInput.
     */
    private int pendingFrames;

    /**
     * 初始化
     */
    public CameraRenderer(GLSurfaceView glView, CameraConfig cameraConfig, RenderListener renderListener) {
        super(glView, renderListener);

        this.cameraConfig = cameraConfig;
        this.setInputType(InputType.EXTERNAL_INPUT_TYPE_CAMERA);
        this.setTextureFlag(TextureFlag.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE);
        this.setFormat(FormatType.FU_FORMAT_NV21_BUFFER);
        // The view is configured for GLES 2 and bound to this renderer only when one is given; a
        // null view leaves the renderer unattached.
        if (glView != null)
            glView.setEGLContextClientVersion(2);
        if (glView != null)
            glView.setRenderer(this);
        // With continuous rendering off, a frame is drawn only when onPreviewFrame calls
        // requestRender.
        if (glView != null)
            glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        float[] array = this.getTextureMatrix();
        // Copied so this field never aliases the base class's texture matrix array.
        textureMatrix = Arrays.copyOf(array, array.length);

        // The sink is created on first access, and every bitmap it receives replaces the snapshot.
        bitmapSink = LazyKt.lazy(new Function0<BitmapSink>() {
            @Override
            public BitmapSink invoke() {
                return bitmap -> CameraRenderer.this.snapshot = bitmap;
            }
        });
        new SnapshotReceiver(getBitmapSink());
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void setEffectId(int effectId) {
        this.applyEffect(effectId);
    }

    /**
     * Clearing the snapshot makes uploadBitmapTexture return early until a new bitmap arrives.
     */
    public void resetState() {
        this.snapshot = null;
        this.setRenderInput(null);
        this.setOutputFrame(null);
    }

    public void stopRendering() {
        // Sets the paused flag that resume later checks to decide whether the view needs onResume.
        this.setPaused(true);

        // 此处需要处理EGL线程
        engine.closeCamera();

        // The latch lets this thread wait for the capture and release queued on the GL thread. The
        // wait is capped at 500 ms; without a view nothing counts it down, so it then waits the
        // full 500 ms.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        GLSurfaceView gl = this.getGlView();
        if (gl != null) {
            gl.queueEvent(() -> {
                // The capture is requested before release(), while the frame texture id and
                // matrices are still set.
                requestCapture();
                release();
                countDownLatch.countDown();
            });
        }

        try {
            countDownLatch.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
        }

        // The view is fetched again and paused only after the GL work has run or the wait has
        // timed out.
        gl = this.getGlView();
        if (gl != null) {
            gl.onPause();
        }
    }

    @Override
    protected void handleSurfaceChanged(GL10 gl, int width, int height) {

        // 渲染 view 层
        float[] mvpMatrix = GlTextureUtilsKt.changeMvpMatrixCrop(width, height, this.getOriginalHeight(), this.getOriginalWidth());
        // The source height and width were passed swapped, matching the 90 and 270 degree
        // rotations set for camera frames; e.g. a 1280x720 preview is fitted as a 720x1280 image.
        this.setViewMatrix(mvpMatrix);
    }

    @Override
    protected void handleSurfaceCreated(GL10 gl, EGLConfig config) {
        // The OES texture id is handed to the engine in openCamera below; updateFrameTexture later
        // latches frames from the engine's SurfaceTexture.
        int textureId = GlTextureUtilsKt.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        setCameraTextureId(textureId);

        // 初始化展示 filter
        this.previewFilter = new BlurTextureDrawer();
        // Reset on every surface creation, so after a surface rebuild the snapshot is shown until
        // the first preview frame.
        previewing = false;

        // 初始化特效引擎
        this.engine.openCamera(cameraConfig, getCameraTextureId(), this.createPreviewListener());
    }

    /**
     * Called on the GL thread for each render while not previewing. The previous texture is
     * deleted before the snapshot is uploaded again, so at most one snapshot texture exists at a
     * time.
     */
    private void uploadBitmapTexture(){
        Bitmap bitmap = this.snapshot;
        if (bitmap != null) {
            releaseTexture();
            textureId = GlTextureUtilsKt.createImageTexture(bitmap);
        } else {    // 未找到直接返回
            return;
        }

        // The crop matrix fits the bitmap into the surface; the Y scale of -1 flips it, since
        // bitmap rows run top-down and GL texture rows bottom-up.
        float[] m = GlTextureUtilsKt.changeMvpMatrixCrop(getSurfaceWidth(),getSurfaceHeight(),bitmap.getWidth(),bitmap.getHeight());
        this.textureMatrix = m;
        Matrix.scaleM(this.textureMatrix, 0, 1F, -1F, 1F);

        // Drawing needs a valid texture and an overlay renderer; without either, the upload
        // happens but nothing is drawn.
        if (textureId > 0) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            int tid = textureId;
            OverlayRenderer overlayRenderer = this.getOverlayRenderer();
            if (overlayRenderer != null) {
                overlayRenderer.draw(tid, getTextureMatrix(),textureMatrix);
            }
        }
    }

    /**
     * 更新 特效的 SurfaceTexture
     * 使用 EGL线程读取输入 SurfaceTexture
     */
    @Override
    protected boolean updateFrameTexture(GL10 gl) {
        // Returns true only after a camera frame was latched into the OES texture. It returns
        // false while showing the snapshot, when the filter, overlay renderer or SurfaceTexture is
        // missing (previewFilter is null after release), or when updateTexImage throws.
        if(!previewing){
            uploadBitmapTexture();
            return false;
        }
        if (this.previewFilter != null && this.getOverlayRenderer() != null) {
            SurfaceTexture previewTexture = this.engine.getSurfaceTexture();

            if (previewTexture == null) {
                return false;
            } else {
                try {   // 从画布中更新当前图像
                    previewTexture.updateTexImage();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }

        return false;
    }

    @Override
    protected FrameInfo pollInput() {
        synchronized (this.lock) {
            // The builder is reset under the lock so it is not read while onPreviewFrame is
            // writing.
            getFrameBuilder().reset();// 重置帧数据
            // 重启后丢弃前两帧
            if (this.pendingFrames > 0) {
                // With no image buffer or texture the frame carries no camera data; e.g. after
                // restartPipeline the next two polls return such empty frames.
                --this.pendingFrames;
                getFrameBuilder()
                        .setImageBuffer(null);
                getFrameBuilder()
                        .setTexture(null);
            }

            return this.getFrameBuilder();
        }
    }

    @Override
    protected void preprocessInput(FrameInfo input, RenderContext renderContext) {
        // Only YUV buffer input with buffer output gets the YUV texture matrix and a vertically
        // flipped output rotation; other frames pass through unchanged.
        FrameInfo.ImageBuffer imageBuffer = input.getImageBuffer();
        FormatType format = imageBuffer != null ? imageBuffer.getFormat() : null;
        if (format == FormatType.FU_FORMAT_YUV_BUFFER && input.getRenderConfig().isBufferOutput()) {
            float[] array = this.getYuvTextureMatrix();
            float[] rotation = Arrays.copyOf(array, array.length);
            renderContext.setTextureMatrix(rotation);
            input.getRenderConfig().setOutputRotation(Rotation.CCROT0_FLIPVERTICAL);
            input.getRenderConfig().setOutputRotationEnabled(true);
        }
    }

    /**
     * 帧循环
     */
    @Override
    protected void drawFrame(GL10 gl) {
        // Effect output is drawn when a frame texture exists and overlay drawing is on; otherwise
        // the raw camera texture is drawn through previewFilter.
        if (this.getFrameTextureId() > 0 && this.isOverlayEnabled()) {
            OverlayRenderer overlayRenderer = this.getOverlayRenderer();

            overlayRenderer.draw(this.getFrameTextureId(), this.getVertexMatrix(), this.getViewMatrix());
        } else if (this.getCameraTextureId() > 0) {
            this.previewFilter.draw(this.getCameraTextureId(), this.getCameraMatrix(), this.getViewMatrix());
        }

        // Split screen draws the raw camera again into the sub-viewport with the flip matrix;
        // restoring the full viewport afterwards keeps the next frame from landing in that small
        // area.
        if (this.isSplitScreen()) {
            GLES20.glViewport(this.getViewportX(), this.getViewportY(), this.getViewportWidth(), this.getViewportHeight());
            this.previewFilter.draw(this.getCameraTextureId(), this.getCameraMatrix(), this.getFlipMatrix());
            GLES20.glViewport(0, 0, this.getSurfaceWidth(), this.getSurfaceHeight());
        }

    }

    public void resume() {
        // onResume is called only when the paused flag is set, pairing it with the onPause in
        // stopRendering.
        if (this.isPaused()) {
            GLSurfaceView gl = this.getGlView();
            if (gl != null) {
                gl.onResume();
            }
        }

        this.setPaused(false);
    }


    @Override
    protected void release() {
        // Nulling previewFilter also makes updateFrameTexture return false from then on; the
        // snapshot texture is freed before the base class releases its own resources.
        TextureDrawer textureDrawer = this.previewFilter;
        if (textureDrawer != null) {
            textureDrawer.release();
            this.previewFilter = null;
        }
        releaseTexture();
        super.release();


    }

    public void restartPipeline() {
        // Set before the restart, so frames that arrive after the engine restarts the camera are
        // already counted.
        this.pendingFrames = 2;
        this.engine.restartCamera();
    }

    /**
     * Each callback updates sizes, matrices and the render input under the lock, then requests a
     * render outside it.
     */
    private PreviewListener createPreviewListener() {
        return new PreviewListener() {
            @Override
            public void onPreviewFrame(PreviewData previewData) {
                Object renderLock = CameraRenderer.this.lock;
                CameraRenderer renderer = CameraRenderer.this;
                synchronized (renderLock) {


                    // 校验尺寸是否正确
                    if (CameraRenderer.this.getOriginalWidth() != previewData.getWidth() || CameraRenderer.this.getOriginalHeight() != previewData.getHeight()) {
                        // Matrices are recomputed only when the preview size changes. The view
                        // matrix fits the swapped size to the surface, and the preview matrix fits
                        // it to a fixed 90x160 box, a 9:16 portrait shape.
                        CameraRenderer.this.setOriginalWidth(previewData.getWidth());
                        CameraRenderer.this.setOriginalHeight(previewData.getHeight());

                        // 根据图像的大小计算contentMatrix 矩阵缩放以适应窗口
                        float[] mvpMatrix = GlTextureUtilsKt.changeMvpMatrixCrop(CameraRenderer.this.getSurfaceWidth(), CameraRenderer.this.getSurfaceHeight(), renderer.getOriginalHeight(), CameraRenderer.this.getOriginalWidth());
                        CameraRenderer.this.setViewMatrix(mvpMatrix);
                        mvpMatrix = GlTextureUtilsKt.changeMvpMatrixCrop(90.0F, 160.0F, renderer.getOriginalHeight(), CameraRenderer.this.getOriginalWidth());
                        CameraRenderer.this.setPreviewMatrix(mvpMatrix);
                    }

                    // 更新相机配置
                    CameraRenderer.this.cameraConfig.cameraFacing = previewData.getCameraFacing();
                    // The shared CameraConfig is kept in step with each frame's facing and size.
                    CameraRenderer.this.cameraConfig.previewHeight = previewData.getHeight();
                    CameraRenderer.this.cameraConfig.previewWidth = previewData.getWidth();

                    // Each frame gets a new FrameInfo carrying both the raw buffer and the OES
                    // texture, tagged with the format and texture flag set in the constructor.
                    FrameInfo frameInfo = new FrameInfo(CameraRenderer.this.getOriginalWidth(), CameraRenderer.this.getOriginalHeight());
                    // 设置输入数据
                    frameInfo.setImageBuffer(new FrameInfo.ImageBuffer(CameraRenderer.this.getFormat(), previewData.getBuffer()));
                    // 设置输入纹理
                    frameInfo.setTexture(new FrameInfo.Texture(CameraRenderer.this.getTextureFlag(), CameraRenderer.this.getCameraTextureId()));
                    // 设置渲染配置

                    Rotation rotation;
                    FrameInfo.RenderConfig inputBuilder = frameInfo.getRenderConfig();
                    inputBuilder.setInputType(CameraRenderer.this.getInputType());// 输入类型
                    inputBuilder.setDeviceOrientation(CameraRenderer.this.getOrientation());
                    inputBuilder.setInputOrientation(previewData.getCameraOrientation());// 相机原始角度
                    inputBuilder.setCameraFacing(previewData.getCameraFacing());// 相机朝向

                    // Front frames use the front texture matrix and a 90 degree rotation with
                    // horizontal flip; back frames use the back matrix and 270 degrees. The buffer
                    // rotation below reuses the same value.
                    if (inputBuilder.getCameraFacing() == CameraFacing.CAMERA_FRONT) {
                        float[] cameraMatrix = MatrixCopyUtilsKt.copyArray(getCameraTextureMatrix());
                        // 设置纹理计算矩阵
                        CameraRenderer.this.setCameraMatrix(cameraMatrix);

                        rotation = Rotation.CCROT90_FLIPHORIZONTAL;
                        inputBuilder.setTextureRotation(rotation);// 纹理角度
                    } else {
                        float[] cameraMatrix = MatrixCopyUtilsKt.copyArray(getCameraTextureMatrixBack());
                        CameraRenderer.this.setCameraMatrix(cameraMatrix);

                        rotation = Rotation.CCROT270;
                        inputBuilder.setTextureRotation(rotation);// 纹理角度
                    }

                    inputBuilder.setBufferRotation(rotation);// 输入图像的角度


                    // Becoming the render input and setting previewing to true switch the GL
                    // thread from the snapshot to camera frames.
                    CameraRenderer.this.setRenderInput(frameInfo);

                    CameraRenderer.this.setPreviewing(true);
                }

                // Needed because the view renders only when dirty.
                GLSurfaceView glView = CameraRenderer.this.getGlView();
                if (glView != null) {
                    glView.requestRender();
                }

            }
        };
    }

    public final void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    /**
     * The first call creates the lazy sink.
     */
    private BitmapSink getBitmapSink() {
        return (BitmapSink) bitmapSink.getValue();
    }

    private void requestCapture() {
        // Nothing is captured without a detection result with image info, whose size sets the
        // capture size; the callback stores the bitmap as the snapshot.
        if (getDetectResult() != null && getDetectResult().getImageInfo() != null) {
            FrameCapture.capture(new FrameCapture.CaptureRequest()
                    .setTextureId(getFrameTextureId())
                    .setWidth(getDetectResult().getImageInfo().getWidth())
                    .setHeight(getDetectResult().getImageInfo().getHeight())
                    .setDirectCallback(true)
                    .setVertexMatrix(getVertexMatrix())
                    .setTextureMatrix(getTextureMatrix())
                    .setBlur(true)
                    .setCallback((bitmap) -> storeBitmap(this, bitmap)));
        }


    }

    private static void storeBitmap(CameraRenderer next, Bitmap bitmap) {
        // Written from the capture callback; uploadBitmapTexture reads it on the next draw while
        // not previewing.
        next.snapshot = bitmap;
    }

    private void releaseTexture() {
        int textureId = this.textureId;
        // An id of 0 means there is nothing to delete; resetting to 0 keeps the same id from being
        // deleted twice.
        if (textureId > 0) {
            GlTextureUtilsKt.deleteTextures(new int[]{textureId});
            this.textureId = 0;
        }
    }
}
