/*
 * Inflates the real settings layout in a bare AppCompatActivity and drives its rows by clicks.
 * Values are read back from FuPreferences, the store the camera consults. Before each test the
 * preference singletons are reset through reflection, so every test opens its store over its own
 * Application. The list-row test clicks an entry inside the choice dialog, which it reaches by
 * walking the dialog's view tree.
 */
package app.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.AppContext;
import com.prisario.camera.model.ui.preference.PreferenceItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.camera.common.ContinuousShootingConfig;
import app.camera.common.FuPreferences;
import photo.camera.beauty.makeup.camera.R;

/** The settings screen's rows, as its layout declares them, store what the camera reads. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SettingRowsTest {

    /**
     * The preference singletons outlive a test's Application; each test opens them over its own. The store is
     * marked uninitialized before the instance is dropped: App's background start reads FuPreferences meanwhile,
     * and would otherwise open a new instance over the previous Application's store.
     */
    @Before
    public void freshPreferences() throws Exception {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // The private static flag is reached by name; if it is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        java.lang.reflect.Field initialized = app.prefs.MmkvPreferences.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Once the instance is nulled, the next getInstance builds a fresh FuPreferences over this
        // test's Application.
        java.lang.reflect.Field instance = FuPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Searches depth first in child index order and returns the first ListView found, or null if
     * there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View settings() {
        // setup() takes the activity through create, start and resume, so its window and inflater
        // are ready for use.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The inflater comes from the activity, so the rows get an activity context, which showing
        // a dialog requires.
        View root = host.getLayoutInflater().inflate(R.layout.activity_fu_setting, null);
        host.setContentView(root);
        return root;
    }

    @Test
    public void switchRowsStoreWhatTheCameraReadsAndShowItAgain() {
        View root = settings();
        // The switch starts off, so the first click must turn the stored flag on.
        assertFalse(FuPreferences.getInstance().getBoolean("photo_date_stamp", false));
        root.findViewById(R.id.setting_time_stamp).performClick();
        assertTrue(FuPreferences.getInstance().getBoolean("photo_date_stamp", false));

        // A second inflation reads the stored value afresh, and clicking it turns the flag back
        // off.
        PreferenceItemView again = settings().findViewById(R.id.setting_time_stamp);
        assertTrue(again.getPreference().isSwitchable());
        again.performClick();
        assertFalse(FuPreferences.getInstance().getBoolean("photo_date_stamp", false));
    }

    @Test
    public void continuousShotCountIsChosenFromItsList() {
        View root = settings();
        root.findViewById(R.id.setting_continuous_shooting_count).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Clicks the fifth entry, position 4.
        list.performItemClick(list.getChildAt(4), 4, 4);

        // The store keeps the position, 4, while ContinuousShootingConfig reads that position back
        // as a count of 10 shots.
        assertEquals(4, FuPreferences.getInstance().getInt("continuous_shooting_count", 0));
        assertEquals(10, ContinuousShootingConfig.getContinuousShootingCount());
        // Choosing an entry also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
