/*
 * One static check that branches on the platform level and reads the process-wide context from
 * AppContext. AppContext must therefore hold a context before the first call.
 */
package storage;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.lb.library.AppContext;

/** Whether the app may write any file on shared storage: all-files access from Android 11, the write permission before. */
public class StorageAccessUtils {
    public static boolean hasFullAccess() {
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        return AppContext.getInstance().getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
