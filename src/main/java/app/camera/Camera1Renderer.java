/*
 * Drives a device camera through the older android.hardware.Camera API and feeds its NV21 preview
 * frames to a FrameListener as PreviewData. initCameraInfo finds the first front and first back
 * camera and their orientations. openCamera then opens the chosen one, applies saved flash,
 * preview-size and exposure settings, and starts the preview on a SurfaceTexture built from the
 * renderer's texture id. Changes to torch mode and preview size are queued on the EffectEngine. A
 * preview-size change releases and reopens the camera while the switching flag suppresses frames
 * and zoom. releaseCamera undoes startPreview and openCamera, so the two can be called again
 * afterwards.
 */
package app.camera;

import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;
import com.lb.library.ObjectUtil;

import common.CameraHelper;
import app.log.Logger;

import frame.FrameListener;

import app.types.CameraFacing;

import kotlin.math.MathKt;

import render.BaseCameraRenderer;
import render.EffectEngine;
import render.PreviewData;

import app.camera.common.FuPreferences;

import androidx.core.math.MathUtils;

public final class Camera1Renderer extends BaseCameraRenderer {

    private Camera camera;

    private String flashMode;

    private boolean flashSupported;

    private float zoomLevel;

    /**
     * These defaults hold only until openCamera reads the real zoom support and maximum from the
     * camera parameters.
     */
    private boolean zoomSupported = true;
    private int maxZoom = 10;

    /**
     * Kept so that every openCamera reapplies the last value set through setExposureSet.
     */
    private float exposureCompensation = 0.5f;

    /**
     * Three NV21 buffers cycled through the camera; they are nulled on release and on preview-size
     * change so that startPreview reallocates them at the current size.
     */
    private byte[][] previewBuffers;

    private int cameraCount;

    // Hands each preview buffer back to the camera and forwards the frame unless the camera is switching.
    private final Camera.PreviewCallback previewCallback = (bytes, previewCamera) -> {
        // The buffer is queued back before the frame is forwarded, so it is returned even when
        // frames are suppressed or the array is null.
        this.camera.addCallbackBuffer(bytes);
        if (!isSwitching() && bytes != null) {
            FrameListener frameListener = this.frameCallback;
            if (frameListener != null) {
                frameListener.onFrame(new PreviewData(bytes, getFacing(), getCameraOrientation(), getPreviewWidth(), getPreviewHeight()));
            }
        }
    };

    private boolean autoOpen;

    private int previewSizeMode = -1;

    private CameraStateListener cameraListener;

    private FrameListener frameCallback;

    public Camera1Renderer() {
        // The -1 field default is replaced here by the saved "resize" preference, 0 when unset,
        // which later picks the preview size in openCamera.
        previewSizeMode = FuPreferences.getInstance().getInt("resize", 0);
    }

    private final void onCameraReady() {
    }

    public final void focusAt(float x, float y, int viewWidth, int viewHeight, int rotation, boolean autoFocus, FocusListener listener) {
        CameraUtils.handleFocusMetering(this.camera, x, y, viewWidth, viewHeight, this.getPreviewWidth(), this.getPreviewHeight(), rotation, this.isFrontCamera(), listener, autoFocus);
    }

    public final boolean isFrontCamera() {
        return getFacing() == CameraFacing.CAMERA_FRONT;
    }

    public final boolean canUseFlash() {
        // This parses as (camera open and front) ? flashSupported : true, so for a back camera, or
        // with no camera open, it returns true without checking support.
        return this.camera != null && isFrontCamera() ? this.flashSupported : true;
    }

    public final boolean isFlashSupported() {
        return this.flashSupported;
    }

    public final boolean isZoomSupported() {
        return this.zoomSupported;
    }

    public final boolean setTorch(boolean on) {
        if (!canUseFlash()) {
            return false;
        }

        String mode = on ? "torch" : "off";

        // A request for the mode already set queues nothing, but still returns true.
        if (!ObjectUtil.isEqual(flashMode, mode)) {
            flashMode = mode;
            // The queued task reads this.flashMode when it runs, so after quick toggles the latest
            // mode is the one applied.
            EffectEngine.Companion.getInstance().queueEvent(() -> {
                Camera mCamera = this.camera;
                Camera.Parameters params = mCamera != null ? mCamera.getParameters() : null;
                CameraUtils.setFlashMode(params, this.flashMode);
                CameraUtils.applyParameters(this.camera, params);
            });
        }

        return true;
    }

    public final void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public final void setCameraListener(CameraStateListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public final void setFrameCallback(FrameListener frameListener) {
        this.frameCallback = frameListener;
    }

    public final void setPreviewSizeMode(int size) {
        if (previewSizeMode != size) {
            previewSizeMode = size;
            // The restart runs on the engine queue; setSwitching(true) makes the preview callback
            // drop frames and setZoom do nothing until reopening ends.
            EffectEngine.Companion.getInstance().queueEvent(() -> {
                this.setSwitching(true);
                // Nulling the buffers makes startPreview allocate them at the newly chosen preview
                // size instead of reusing the old ones.
                previewBuffers = null;
                this.releaseCamera();
                this.openCamera();
                this.startPreview();
                this.setSwitching(false);

                CameraStateListener cameraListener = this.cameraListener;
                if (cameraListener != null) {
                    cameraListener.onCameraChanged(this.getFacing(), this.getCameraOrientation());
                }

            });
        }

    }

    public void startPreview() {
        // Starting needs a GL texture id, an open camera and no running preview; otherwise the
        // call is a no-op.
        if (this.getTextureId() == 0 || this.camera == null || isPreviewStarted()) {
            return;
        }

        try {
            Camera camera = this.camera;
            camera.stopPreview();
            if (previewBuffers == null) {
                previewBuffers = new byte[3][];
                for (int i = 0; i < 3; i++) {
                    // NV21 has 12 bits per pixel; 1280x720 gives
                    // 1280*720*12/8 = 1,382,400 bytes per buffer.
                    previewBuffers[i] = new byte[((this.getPreviewWidth() * this.getPreviewHeight()) * ImageFormat.getBitsPerPixel(ImageFormat.NV21)) / 8];
                }
            }

            // Callback and buffers are registered before startPreview so the first frames already
            // have buffers to fill.
            this.camera.setPreviewCallbackWithBuffer(previewCallback);
            byte[][] buffers = previewBuffers;
            for (byte[] buffer : buffers) {
                this.camera.addCallbackBuffer(buffer);
            }
            // A new SurfaceTexture wraps the current texture id on each start; releaseCamera
            // releases it again.
            this.setSurfaceTexture(new SurfaceTexture(this.getTextureId()));
            this.camera.setPreviewTexture(this.getSurfaceTexture());
            this.camera.startPreview();
            // This flag blocks repeat starts until releaseCamera clears it.
            this.setPreviewStarted(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setZoom(float scale) {
        try {
            if (this.camera != null && !isSwitching()) {
                // The stored level is first pulled back into 0..maxZoom so that an earlier
                // overshoot does not build up.
                float current = this.zoomLevel;
                if (current < 0.0F) {
                    this.zoomLevel = 0.0F;
                } else {
                    int max = this.maxZoom;
                    if (current > (float) max) {
                        this.zoomLevel = (float) max;
                    }
                }

                // Each pinch step moves zoom by a quarter of the range per unit of scale: with
                // maxZoom 40, level 10 and scale 1.5, 10 + 0.5*40/4 = 15.
                this.zoomLevel = this.zoomLevel + (scale - 1) * maxZoom / 4;
                Camera camera = this.camera;
                Camera.Parameters parameters = camera.getParameters();
                parameters.setZoom(MathUtils.clamp(MathKt.roundToInt(zoomLevel), 0, maxZoom));
                // Any failure here is swallowed by the empty catch below, so a bad zoom request is
                // silently ignored.
                CameraHelper.INSTANCE.setParameters(camera, parameters);

            }

        } catch (Exception e) {

        }
    }

    @Override
    public void releaseCamera() {
        // Cleared first, so the next startPreview reallocates buffers and is not blocked even if
        // the camera calls below throw.
        previewBuffers = null;
        this.setPreviewStarted(false);

        try {
            Camera camera = this.camera;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                // A lit torch is switched to "auto" before release.
                if ("torch".equals(parameters.getFlashMode())) {
                    CameraUtils.setFlashMode(parameters, "auto");
                    CameraUtils.applyParameters(this.camera, parameters);
                }

                camera = this.camera;
                // Preview stops before the texture and callback are detached, and the camera is
                // released last.
                camera.stopPreview();
                camera = this.camera;
                camera.setPreviewTexture(null);
                camera = this.camera;
                camera.setPreviewCallbackWithBuffer(null);
                camera = this.camera;
                camera.release();
                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept outside the try so the SurfaceTexture is released even when the camera calls threw.
        SurfaceTexture texture = this.getSurfaceTexture();
        if (texture != null) {
            texture.release();
        }

        this.setSurfaceTexture(null);
    }

    @Override
    public void initCameraInfo() {

        // With no camera present the process exits instead of continuing.
        this.cameraCount = Camera.getNumberOfCameras();
        if (this.cameraCount <= 0) {
            System.exit(0);
            return;
        }

        // Saved "facing" 1 means front, and front is the default when nothing is saved.
        this.setFacing(FuPreferences.getInstance().getInt("facing", 1) == 1 ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK);
        Camera.CameraInfo info = new Camera.CameraInfo();
        this.setFrontCameraId(-1);
        this.setBackCameraId(-1);
        int count = this.cameraCount;

        for (int id = 0; id < count; ++id) {
            Camera.getCameraInfo(id, info);
            // Only the first camera of each facing is kept; later ones with the same facing are
            // skipped.
            if (this.getFrontCameraId() == -1 && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                this.setFrontCameraId(id);
                this.setFrontCameraOrientation(info.orientation);
            } else if (this.getBackCameraId() == -1 && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                this.setBackCameraId(id);
                this.setBackCameraOrientation(info.orientation);
            }
        }

        // Falls back to the back camera when front was requested but none exists.
        if (this.getFacing() == CameraFacing.CAMERA_FRONT && this.getFrontCameraId() == -1) {
            this.setFacing(CameraFacing.CAMERA_BACK);
        }

        this.setCameraOrientation(this.getFacing() == CameraFacing.CAMERA_FRONT ? this.getFrontCameraOrientation() : this.getBackCameraOrientation());

        if (DebugConfig.debug) {
            Log.e("Camera1Renderer", "initCameraInfo: frontCameraId:" + this.getFrontCameraId() + ", frontCameraOrientation:" + this.getFrontCameraOrientation() + ", backCameraId:" + this.getBackCameraId() + ", backCameraOrientation:" + this.getBackCameraOrientation());
        }

    }

    @Override
    public void openCamera() {

        CameraFacing mFacing = getFacing();

        int i = mFacing == CameraFacing.CAMERA_FRONT ? 1 : 0;
        // The facing is saved before the autoOpen check, so it is recorded even when no camera is
        // opened.
        if (i != FuPreferences.getInstance().getInt("facing", 1)) {
            FuPreferences.getInstance().putInt("facing", i);
        }

        // While autoOpen is false this method only records the facing; an already open camera is
        // also left as is.
        if (!autoOpen) {
            return;
        }

        if (camera != null) {
            return;
        }

        try {
            int boolFront = getFacing() == CameraFacing.CAMERA_FRONT ? 1 : 0;
            int cameraId = boolFront != 0 ? getFrontCameraId() : getBackCameraId();
            Camera opened = camera = Camera.open(cameraId);

            // A null from Camera.open is turned into an exception so the catch below logs it.
            if (opened == null) {
                throw new RuntimeException("No camera");
            } else {
                CameraHelper helper = CameraHelper.INSTANCE;
                Application application = AppContext.getInstance().getApplication();
                helper.configure(application, cameraId, camera);
                opened = this.camera;
                Camera.Parameters parameters = opened.getParameters();
                this.flashSupported = CameraUtils.supportsTorch(parameters);

                helper.applyDefaults(parameters);
                helper.applyPreviewConfig(parameters, getPreviewConfig());
                String mode;
                int flashSetting;
                // Front reads "flash" (default 2) and back reads "torch" (default 0); only a value
                // of 1 starts with the torch on.
                if (boolFront != 0) {
                    FuPreferences preferences = FuPreferences.getInstance();
                    flashSetting = preferences.getInt("flash", 2);
                } else {
                    FuPreferences preferences = FuPreferences.getInstance();
                    flashSetting = preferences.getInt("torch", 0);
                }

                if (flashSetting == 1) {
                    mode = "torch";
                } else {
                    mode = "off";
                }

                this.flashMode = mode;
                CameraUtils.setFlashMode(parameters, mode);
                // The preview size follows previewSizeMode, and setPreviewSizeMode relies on this
                // step when it reopens the camera.
                int[] previewSize = CameraUtils.choosePreviewSize(parameters, previewSizeMode);
                this.setPreviewWidth(previewSize[0]);
                this.setPreviewHeight(previewSize[1]);
                EffectEngine.Companion.getInstance();
                parameters.setPreviewFormat(ImageFormat.NV21);
                CameraUtils.applyParameters(this.camera, parameters);
                // The exposure applied is whatever setExposureSet last stored, 0.5 by default.
                CameraUtils.setExposureCompensation(this.camera, this.exposureCompensation);
                CameraStateListener listener = this.cameraListener;
                if (listener != null) {
                    listener.onCameraOpened();
                }

                this.onCameraReady();
                // The preview starts here, before the zoom fields below are read; it does nothing
                // if no texture id is set yet.
                this.startPreview();
                this.zoomSupported = parameters.isZoomSupported();
                this.maxZoom = parameters.getMaxZoom();
                this.zoomLevel = parameters.getZoom();
            }

        } catch (Exception e) {
            // Any failure during opening is logged and leaves the fields as they were set up to
            // the point of failure.
            e.printStackTrace();
            Logger.error("KIT_BaseCamera", "openCamera:" + e.getMessage());
        }
    }

    @Override
    public void setExposureSet(float set) {
        this.exposureCompensation = set;
        // The value is stored first, so a later openCamera reapplies it to a newly opened camera.
        CameraUtils.setExposureCompensation(camera, set);
    }
}
