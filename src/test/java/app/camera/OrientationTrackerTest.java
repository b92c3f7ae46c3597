/*
 * Feeds made-up accelerometer readings to an OrientationTracker and checks both getOrientation and
 * the last orientation and rotation pair handed to its listener. A reading with gravity on x turns
 * the device on its side. A small tilt and a device lying flat both end with the listener getting
 * -1 for both values.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** OrientationTracker turns accelerometer readings into the orientation the camera screen turns its controls by. */
@RunWith(RobolectricTestRunner.class)
public class OrientationTrackerTest {
    private OrientationTracker tracker;
    /**
     * Last {orientation, rotation} pair the listener got; stays null until the tracker calls it.
     */
    private int[] reported;

    @Before
    public void setUp() {
        tracker = new OrientationTracker(RuntimeEnvironment.getApplication());
        tracker.setOrientationListener((orientation, rotation) -> reported = new int[]{orientation, rotation});
    }

    /**
     * Builds an accelerometer event carrying x, y and z, as the tracker's sensor callback expects.
     */
    private static SensorEvent reading(float x, float y, float z) {
        return SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z})
                .build();
    }

    @Test
    public void turningTheDeviceOnItsSideReportsTheNewOrientation() {
        // Gravity lies fully on the x axis and y and z are 0.
        tracker.onSensorChanged(reading(9.8f, 0, 0));

        assertEquals(270, tracker.getOrientation());
        // The tracker's own value is 270, while the listener gets orientation 0 with rotation 90.
        assertArrayEquals(new int[]{0, 90}, reported);
    }

    @Test
    public void aSmallTiltIsNotReported() {
        tracker.onSensorChanged(reading(9.8f, 0, 0));
        // Adds 4 on y to the same x reading: a tilt too small to count as a turn.
        tracker.onSensorChanged(reading(9.8f, 4f, 0));

        // The listener's last call carried -1 for both values: no new orientation is reported.
        assertArrayEquals(new int[]{-1, -1}, reported);
    }

    @Test
    public void aDeviceLyingFlatHasNoOrientation() {
        // Nearly all of the 9.8 lies on z, so x and y give no clear side.
        tracker.onSensorChanged(reading(0.5f, 0.5f, 9.8f));

        // getOrientation stays at 0 and the listener again gets -1 for both values.
        assertEquals(0, tracker.getOrientation());
        assertArrayEquals(new int[]{-1, -1}, reported);
    }
}
