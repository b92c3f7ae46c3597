/*
 * A one-method interface whose implementations choose which SharedPreferences a preference store
 * uses for a given Context.
 */
package u8;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the SharedPreferences that a preference store reads and writes.
 */
public interface PreferencesFactory {

    SharedPreferences getSharedPreferences(Context context);
}
