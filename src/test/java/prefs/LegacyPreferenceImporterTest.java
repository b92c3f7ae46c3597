/*
 * Checks that the preference store under a named file keeps what is written to it and drops what
 * is removed. The first test writes one value of each supported type in a single putAll, then
 * reads every value back through a second instance opened on the same name. The second test runs
 * the three removal paths in turn: putAndRemove, put with null, and removeKeys.
 */
package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lb.library.AppContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LegacyPreferenceImporterTest {

    private LegacyPreferenceImporter store;

    @Before
    public void setUp() {
        // The application context has to be set up before the store is built, because the
        // constructor runs inside setUp right after it.
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Both tests use the name "store_test", so whatever one writes is only kept apart from the
        // other by Robolectric's fresh application per test.
        store = new LegacyPreferenceImporter("store_test");
    }

    @Test
    public void readsBackEachTypeWrittenInOneMap() {
        Map<String, Object> values = new HashMap<>();
        values.put("b", true);
        values.put("i", 7);
        values.put("l", 8L);
        values.put("f", 0.5f);
        values.put("s", "text");
        store.putAll(values);

        // A new instance on the same name must see the values, so putAll has to persist them, not
        // only cache them in the writing instance.
        LegacyPreferenceImporter reopened = new LegacyPreferenceImporter("store_test");
        assertTrue(reopened.getBoolean("b", false));
        assertEquals(7, reopened.getInt("i", 0));
        assertEquals(8L, reopened.getLong("l", 0));
        // A delta of 0 demands the exact float back; 0.5 is exact in binary, so any loss would
        // come from the store.
        assertEquals(0.5f, reopened.getFloat("f", 0), 0f);
        assertEquals("text", reopened.getString("s", null));
    }

    @Test
    public void removalsDropTheKeys() {
        store.putString("old", "x");
        store.putInt("count", 3);
        store.putString("location", "here");
        Map<String, Object> values = new HashMap<>();
        values.put("version", "2.0");

        // The one call both writes "version" and drops "count", so the asserts below check each
        // half.
        store.putAndRemove(values, "count");
        // A null value is expected to delete "location", not to store a null string.
        store.put("location", null);
        store.removeKeys("old");

        assertEquals("2.0", store.getString("version", null));
        assertFalse(store.contains("count"));
        assertFalse(store.contains("location"));
        // Reading with a null default shows the key is gone, since a kept "x" would come back
        // instead.
        assertNull(store.getString("old", null));
    }
}
