/*
 * Always true below API 30; from API 30 on, true only while the app holds all-files access as
 * external storage manager.
 */
package g6;

import android.os.Build;
import android.os.Environment;

/** Whether the gallery may keep deleted files in its own trash folder: from Android 11 on that needs all-files access. */
public class TrashSupport {
    public static boolean isAvailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
    }
}
