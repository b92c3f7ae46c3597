/*
 * Checks MmkvPreferences' one-time import from a platform SharedPreferences file of the same name.
 * With the flag true, the first store opened copies the legacy values, and later openings ignore
 * changes made to the legacy file. With the flag false, nothing is copied.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lb.library.AppContext;

@RunWith(RobolectricTestRunner.class)
public class MmkvPreferencesTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void legacyValuesMoveOverOnlyOnce() {
        SharedPreferences legacy = context.getSharedPreferences("fu_test", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is in the legacy file before the store is
        // opened.
        legacy.edit().putInt("flash", 1).commit();

        SharedPreferences store = new MmkvPreferences("fu_test", true).getSharedPreferences(context);
        assertEquals(1, store.getInt("flash", 2));

        legacy.edit().putInt("flash", 0).putBoolean("later", true).commit();
        SharedPreferences again = new MmkvPreferences("fu_test", true).getSharedPreferences(context);
        // The legacy file now holds 0 and a new key, but the store still has 1 and lacks later,
        // because the import already happened.
        assertEquals(1, again.getInt("flash", 2));
        assertFalse(again.contains("later"));
    }

    @Test
    public void noImportWhenNotAsked() {
        context.getSharedPreferences("ad_test", Context.MODE_PRIVATE).edit().putInt("count", 4).commit();

        // The false flag skips the import even though a legacy file with this name holds data.
        SharedPreferences store = new MmkvPreferences("ad_test", false).getSharedPreferences(context);

        assertFalse(store.contains("count"));
    }
}
