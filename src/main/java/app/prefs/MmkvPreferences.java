/*
 * Supplies an MMKV store as SharedPreferences. The store is created lazily on first request, MMKV
 * is initialized once per process, and a legacy preference file can be copied into the store one
 * time.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import prefs.LegacyPreferenceImporter;
import u8.PreferencesFactory;

public class MmkvPreferences implements PreferencesFactory {


    private final String name;
    private final boolean importLegacy;

    private volatile static boolean initialized;

    private volatile MMKV mmkv;

    public MmkvPreferences(String name, boolean importLegacy) {
        this.name = name;
        this.importLegacy = importLegacy;
    }

    @Override
    public SharedPreferences getSharedPreferences(Context context) {
        // Double-checked locking on the volatile field; the lock is the class, so creation by all
        // instances is serialized and they share the static initialized flag.
        if (mmkv == null) {
            synchronized (MmkvPreferences.class) {
                if (mmkv == null) {
                    if (!initialized) {
                        MMKV.initialize(context);
                        initialized = true;
                    }
                    mmkv = MMKV.mmkvWithID(name);
                    // The "import_sp" marker lives in the same store, so the import happens once
                    // per store ID across launches.
                    if (importLegacy && !mmkv.getBoolean("import_sp", false)) {
                        SharedPreferences sharedPreferences = new LegacyPreferenceImporter(name).getPreferences();
                        mmkv.importFromSharedPreferences(sharedPreferences);
                        // The marker is written only after importing, so a failure before this
                        // line leads to another import the next time the store is created.
                        mmkv.putBoolean("import_sp", true);
                    }
                }
            }
        }
        return mmkv;
    }
}
