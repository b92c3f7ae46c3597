// Stands for the beauty engine SDK's renderer: the camera the engine opens (facing, mode, the factory of the
// frame source) and the preview size it last reported.
package render;

import app.types.CameraFacing;
import cameraconfig.CameraMode;
import frame.FrameListener;

public class CameraConfig {
    public CameraFacing cameraFacing = CameraFacing.CAMERA_FRONT;
    public CameraMode mode = CameraMode.CUSTOM;
    public int previewWidth;
    public int previewHeight;
    public FrameSourceFactory frameSourceFactory;

    public void setFacing(CameraFacing facing) {
        this.cameraFacing = facing;
    }

    public void setMode(CameraMode mode) {
        this.mode = mode;
    }

    /** Makes the camera source that will feed frames to the given listener. */
    public interface FrameSourceFactory {
        BaseCameraRenderer create(FrameListener listener);
    }
}
