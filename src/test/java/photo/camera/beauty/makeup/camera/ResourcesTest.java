/*
 * Checks that Robolectric loads the app's built resources: the package name and the app_name
 * string resolved through the generated R class.
 */
package photo.camera.beauty.makeup.camera;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources apk that aapt builds is the one Robolectric loads, through the generated R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appNameComesFromTheGeneratedR() {
        Application app = RuntimeEnvironment.getApplication();
        // The application id matches the package of the generated R class.
        assertEquals("photo.camera.beauty.makeup.camera", app.getPackageName());
        // The string has to come from the built resources, not from a default.
        assertEquals("Beauty Camera", app.getString(R.string.app_name));
    }
}
