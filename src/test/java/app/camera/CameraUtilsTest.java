/*
 * Checks CameraUtils.choosePreviewSize against a shadow camera whose supported preview sizes each
 * test sets itself, on a screen 360 by 640 dp at mdpi (so 360 by 640 px). setUp registers a
 * back-facing camera 0, opens it and fills its size list. Each test passes those parameters and a
 * mode and compares the width and height that come back.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import com.lb.library.AppContext;

/** The preview size the camera screen's ratio button (pref "resize") asks for: 0 the screen's shape, 1 is 4:3. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@SuppressWarnings("deprecation")
public class CameraUtilsTest {
    /**
     * Parameters of camera 0, shared by setUp and the tests; a test may replace its size list
     * before calling choosePreviewSize.
     */
    private Camera.Parameters parameters;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera.open(0) on the next line only finds a camera because its info is registered here
        // first.
        ShadowCamera.addCameraInfo(0, info);
        parameters = Camera.open(0).getParameters();
        // Starts the size list over so that only the four sizes below are offered, in this order.
        shadowOf(parameters).initSupportedPreviewSizes();
        shadowOf(parameters).addSupportedPreviewSize(800, 600);
        shadowOf(parameters).addSupportedPreviewSize(640, 480);
        shadowOf(parameters).addSupportedPreviewSize(1280, 720);
        shadowOf(parameters).addSupportedPreviewSize(640, 360);
    }

    @Test
    public void screenShapeModePicksTheScreenRatioClosestToScreenWidth() {
        // Both 1280x720 and 640x360 have the screen's 640:360 shape; 640x360 is the one whose long
        // side equals the screen's 640 px.
        assertArrayEquals(new int[]{640, 360}, CameraUtils.choosePreviewSize(parameters, 0));
        // choosePreviewSize also writes its choice into the parameters, not only into the returned
        // array.
        assertEquals(360, parameters.getPreviewSize().height);
    }

    @Test
    public void fourByThreeModePicksA4By3Size() {
        // Only 800x600 and 640x480 are 4:3 (800/600 = 640/480 = 1.33); the one chosen has the
        // screen's 640 px long side.
        assertArrayEquals(new int[]{640, 480}, CameraUtils.choosePreviewSize(parameters, 1));
    }

    @Test
    public void allSizesTooSmallFallsBackToTheFirstSupportedSize() {
        // Replaces the list with two sizes that are both smaller than the 640x360 screen.
        shadowOf(parameters).initSupportedPreviewSizes();
        shadowOf(parameters).addSupportedPreviewSize(176, 144);
        shadowOf(parameters).addSupportedPreviewSize(160, 120);
        assertArrayEquals(new int[]{176, 144}, CameraUtils.choosePreviewSize(parameters, 0));
    }
}
