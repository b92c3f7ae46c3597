// Stands for the beauty engine SDK's renderer: the base of a camera frame source. It holds the camera ids,
// orientations, facing, preview size, the GL texture and SurfaceTexture the engine gives it; subclasses open the
// device and feed frames.
package render;

import android.graphics.SurfaceTexture;

import app.types.CameraFacing;

public abstract class BaseCameraRenderer {
    private CameraFacing facing = CameraFacing.CAMERA_FRONT;
    private int cameraOrientation = 270;
    private int frontCameraId;
    private int backCameraId;
    private int frontCameraOrientation = 270;
    private int backCameraOrientation = 90;
    private int previewWidth = 1280;
    private int previewHeight = 720;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private boolean previewStarted;
    private volatile boolean switching;
    private CameraConfig previewConfig;

    public abstract void initCameraInfo();

    public abstract void openCamera();

    public abstract void startPreview();

    public abstract void releaseCamera();

    public abstract void setExposureSet(float set);

    public CameraFacing getFacing() { return facing; }

    public void setFacing(CameraFacing facing) { this.facing = facing; }

    public int getCameraOrientation() { return cameraOrientation; }

    public void setCameraOrientation(int cameraOrientation) { this.cameraOrientation = cameraOrientation; }

    public int getFrontCameraId() { return frontCameraId; }

    public void setFrontCameraId(int frontCameraId) { this.frontCameraId = frontCameraId; }

    public int getBackCameraId() { return backCameraId; }

    public void setBackCameraId(int backCameraId) { this.backCameraId = backCameraId; }

    public int getFrontCameraOrientation() { return frontCameraOrientation; }

    public void setFrontCameraOrientation(int orientation) { this.frontCameraOrientation = orientation; }

    public int getBackCameraOrientation() { return backCameraOrientation; }

    public void setBackCameraOrientation(int orientation) { this.backCameraOrientation = orientation; }

    public int getPreviewWidth() { return previewWidth; }

    public void setPreviewWidth(int previewWidth) { this.previewWidth = previewWidth; }

    public int getPreviewHeight() { return previewHeight; }

    public void setPreviewHeight(int previewHeight) { this.previewHeight = previewHeight; }

    public int getTextureId() { return textureId; }

    public void setTextureId(int textureId) { this.textureId = textureId; }

    public SurfaceTexture getSurfaceTexture() { return surfaceTexture; }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) { this.surfaceTexture = surfaceTexture; }

    public boolean isPreviewStarted() { return previewStarted; }

    public void setPreviewStarted(boolean previewStarted) { this.previewStarted = previewStarted; }

    public boolean isSwitching() { return switching; }

    public void setSwitching(boolean switching) { this.switching = switching; }

    public CameraConfig getPreviewConfig() { return previewConfig; }

    public void setPreviewConfig(CameraConfig previewConfig) { this.previewConfig = previewConfig; }
}
