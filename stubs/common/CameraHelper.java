// Stands for the beauty engine SDK's renderer: its android.hardware.Camera helpers (display orientation,
// default focus mode, the configured preview size, parameters that may be refused).
package common;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

import render.CameraConfig;

@SuppressWarnings("deprecation")
public final class CameraHelper {
    public static final CameraHelper INSTANCE = new CameraHelper();

    private CameraHelper() {
    }

    /** Turns the preview to match the display: mirrored for the front camera, as Camera.CameraInfo describes. */
    public void configure(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        int result = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }

    /** Continuous picture focus where the camera offers it. */
    public void applyDefaults(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    /** The preview size last reported in the config, when set. */
    public void applyPreviewConfig(Camera.Parameters parameters, CameraConfig config) {
        if (config != null && config.previewWidth > 0 && config.previewHeight > 0) {
            parameters.setPreviewSize(config.previewWidth, config.previewHeight);
        }
    }

    /** Returns false when the camera refuses the parameters. */
    public boolean setParameters(Camera camera, Camera.Parameters parameters) {
        try {
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
