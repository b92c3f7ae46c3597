// Stands for the beauty engine SDK's renderer: the shared engine that opens the configured camera source on a
// GL texture and hands its preview frames, unchanged, to the renderer's listener. Camera work queued with
// queueEvent runs in order on the engine's own thread.
package render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

import app.types.CameraFacing;
import listener.PreviewListener;

public final class EffectEngine {
    public static final Companion Companion = new Companion();
    private static volatile EffectEngine instance;

    private Handler handler;
    private volatile BaseCameraRenderer camera;

    private EffectEngine() {
    }

    /** Makes the config's camera source, gives it the texture and opens it; each frame goes to the listener. */
    public void openCamera(CameraConfig config, int textureId, PreviewListener listener) {
        closeCamera();
        BaseCameraRenderer source = config.frameSourceFactory.create(listener::onPreviewFrame);
        source.setPreviewConfig(config);
        source.setTextureId(textureId);
        source.initCameraInfo();
        camera = source;
        source.openCamera();
    }

    public void closeCamera() {
        BaseCameraRenderer source = camera;
        camera = null;
        if (source != null) {
            source.releaseCamera();
        }
    }

    /** Reopens the camera source with the other facing. */
    public void restartCamera() {
        BaseCameraRenderer source = camera;
        if (source == null) {
            return;
        }
        queueEvent(() -> {
            source.setSwitching(true);
            source.releaseCamera();
            boolean front = source.getFacing() != CameraFacing.CAMERA_FRONT;
            source.setFacing(front ? CameraFacing.CAMERA_FRONT : CameraFacing.CAMERA_BACK);
            source.setCameraOrientation(front ? source.getFrontCameraOrientation() : source.getBackCameraOrientation());
            source.openCamera();
            source.setSwitching(false);
        });
    }

    /** Exposure as a fraction from 0 to 1 of the open camera's range. */
    public void setExposure(float exposure) {
        BaseCameraRenderer source = camera;
        if (source != null) {
            source.setExposureSet(exposure);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        BaseCameraRenderer source = camera;
        return source != null ? source.getSurfaceTexture() : null;
    }

    public synchronized void queueEvent(Runnable event) {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("EffectEngine");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(event);
    }

    public static final class Companion {
        private Companion() {
        }

        public EffectEngine getInstance() {
            if (instance == null) {
                synchronized (EffectEngine.class) {
                    if (instance == null) {
                        instance = new EffectEngine();
                    }
                }
            }
            return instance;
        }
    }
}
