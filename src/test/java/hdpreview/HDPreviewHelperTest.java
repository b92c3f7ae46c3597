/*
 * Checks how the camera helper sets the activity window's screen brightness. prepare forces full
 * brightness even when the HD preview setting is off, which is the front screen flash, and reset
 * clears it. With the setting on, refresh applies full brightness and setActive(false) drops it.
 * The setting is read from FuPreferences under "hd_preview", and the brightness from the window's
 * own attributes.
 */
package hdpreview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import com.lb.library.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.camera.common.FuPreferences;

/** The camera's screen brightness: full while the HD preview runs, and for the front screen flash even with it off. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HDPreviewHelperTest {

    /**
     * Reads the override currently stored in the window's layout params.
     */
    private static float brightness(Activity activity) {
        return activity.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void hdPreviewSettingAndFrontFlashDriveTheBrightness() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Starts with the HD preview off, so any full brightness below comes only from prepare.
        FuPreferences.getInstance().putBoolean("hd_preview", false);
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        HDPreviewHelper helper = new HDPreviewHelper(camera);
        // No override at first: BRIGHTNESS_OVERRIDE_NONE leaves the system brightness in place.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(camera), 0f);

        helper.prepare();
        // prepare sets full brightness even with HD preview off.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, brightness(camera), 0f);
        helper.reset();
        // reset brings back the system brightness.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(camera), 0f);

        FuPreferences.getInstance().putBoolean("hd_preview", true);
        // refresh reads the setting again and, now that it is on, sets full brightness.
        helper.refresh();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, brightness(camera), 0f);
        helper.setActive(false);
        // Turning the helper off removes the override even while the setting stays on.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(camera), 0f);
    }
}
