/*
 * Robolectric tests that wire a Camera1Renderer into a CameraRenderer through the config's
 * frameSourceFactory, backed by ShadowCamera devices. setUp registers a back camera (id 0,
 * orientation 90) and a front camera (id 1, orientation 270), and saves facing 1 in FuPreferences.
 * Each test opens the camera by calling onSurfaceCreated. The tests check which camera opens, that
 * frames reach the renderer, switching cameras and the auto-open gate. The opened counter and the
 * device read by reflection expose the listener calls and the real Camera object.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.lb.library.AppContext;

import app.camera.common.FuPreferences;
import app.frame.FrameInfo;
import app.types.CameraFacing;
import cameraconfig.CameraMode;
import frame.DetectResult;
import frame.RenderContext;
import render.CameraConfig;
import render.EffectEngine;
import render.RenderListener;

/** The camera screen's source: Camera1Renderer opened by the engine through CameraRenderer, as ActivityFuCamera wires them. */
@RunWith(RobolectricTestRunner.class)
public class Camera1RendererTest {
    private Camera1Renderer camera;
    private CameraConfig config;
    private CameraRenderer renderer;
    /**
     * Counts onCameraOpened calls.
     */
    private int opened;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // ShadowCamera's camera list is static, so it is cleared before each test to keep other
        // tests' cameras out.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));
        ShadowCamera.addCameraInfo(1, info(Camera.CameraInfo.CAMERA_FACING_FRONT, 270));
        // The saved facing 1 matches the front config. The switch test checks that it becomes 0.
        FuPreferences.getInstance().putInt("facing", 1);

        camera = new Camera1Renderer();
        camera.setCameraListener(new CameraStateListener() {
            @Override
            public void onCameraOpened() {
                opened++;
            }

            @Override
            public void onCameraChanged(CameraFacing current, int degrees) {
            }
        });
        config = new CameraConfig();
        config.setFacing(CameraFacing.CAMERA_FRONT);
        config.setMode(CameraMode.CUSTOM);
        // The renderer obtains its frame source from this factory, which routes frames to the
        // renderer's callback and returns the shared camera.
        config.frameSourceFactory = callback -> {
            camera.setFrameCallback(callback);
            return camera;
        };
        renderer = new CameraRenderer(null, config, new QuietListener());
        // Auto open is turned on only after the renderer is built. noCameraOpensUntilAllowed turns
        // it off again before the surface is created.
        camera.setAutoOpen(true);
    }

    private static Camera.CameraInfo info(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        return info;
    }

    private Camera device() {
        // Reads the private field camera by reflection. It is null until a device opens.
        return ReflectionHelpers.getField(camera, "camera");
    }

    @Test
    public void frontCameraOpensAndItsFramesReachTheRenderer() {
        renderer.onSurfaceCreated(null, null);

        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, opened);
        assertTrue(shadowOf(device()).isPreviewing());
        // Three preview buffers are queued while the preview runs.
        assertEquals(3, shadowOf(device()).getAddedCallbackBuffers().size());
        // The renderer reports previewing only once the first frame arrives.
        assertFalse(renderer.isPreviewing());

        // A 4:2:0 frame of width × height × 3/2 bytes, for example 460800 bytes at 640x480.
        shadowOf(device()).invokePreviewCallback(new byte[camera.getPreviewWidth() * camera.getPreviewHeight() * 3 / 2]);

        assertTrue(renderer.isPreviewing());
        // The first frame also copies the camera's facing and preview width into the config.
        assertEquals(CameraFacing.CAMERA_FRONT, config.cameraFacing);
        assertEquals(camera.getPreviewWidth(), config.previewWidth);
        assertEquals(270, camera.getCameraOrientation());
    }

    @Test
    public void switchOpensTheBackCameraAndRemembersIt() throws InterruptedException {
        renderer.onSurfaceCreated(null, null);
        Camera front = device();

        // restartPipeline switches to the other camera. The switch runs on the EffectEngine's
        // queue, so the test waits for a no-op event queued after it.
        renderer.restartPipeline();
        CountDownLatch done = new CountDownLatch(1);
        EffectEngine.Companion.getInstance().queueEvent(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // The old front device is released and camera 0, the back one, is opened and previewing.
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(device()).isPreviewing());
        assertEquals(CameraFacing.CAMERA_BACK, camera.getFacing());
        assertEquals(90, camera.getCameraOrientation());
        // The new facing is saved as 0.
        assertEquals(0, FuPreferences.getInstance().getInt("facing", 1));
    }

    @Test
    public void backOnlyDeviceOpensTheBackCamera() {
        // Only a back camera exists here, so the saved front facing cannot be honoured and id 0
        // opens.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, info(Camera.CameraInfo.CAMERA_FACING_BACK, 90));

        renderer.onSurfaceCreated(null, null);

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, opened);
    }

    @Test
    public void noCameraOpensUntilAllowed() {
        camera.setAutoOpen(false);

        renderer.onSurfaceCreated(null, null);

        assertEquals(0, opened);
        // With auto open off, onSurfaceCreated opens no device and fires no listener.
        assertEquals(null, device());
    }

    /**
     * A render listener that ignores every callback, since these tests check only the camera side.
     */
    private static class QuietListener implements RenderListener {
        @Override
        public void onSurfaceCreated() {
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
        }

        @Override
        public void onRenderBefore(FrameInfo frame) {
        }

        @Override
        public void onRenderAfter(DetectResult result, RenderContext context) {
        }

        @Override
        public void onDrawFrameAfter() {
        }

        @Override
        public void onSurfaceDestroy() {
        }
    }
}
