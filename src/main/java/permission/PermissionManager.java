/*
 * Builds a PermissionState for an operation code and opens this app's system details screen. Only
 * OP_INSTALL_SHORTCUT is actually checked, against the launcher's support for pin requests.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.pm.ShortcutManagerCompat;

import photo.camera.beauty.makeup.camera.R;

/** Reads launcher permissions (op 16: pinning home-screen shortcuts) and opens the app's settings page for them. */
public class PermissionManager {
    private static final int OP_INSTALL_SHORTCUT = 16;
    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** A launcher that refuses pin requests counts as denied; otherwise the launcher asks itself. */
    public PermissionState getPermissionState(Activity activity, int op) {
        // Every other op counts as granted; op 16 on a launcher without pin support gives status
        // 1, and the label is always the shortcut label.
        boolean granted = op != OP_INSTALL_SHORTCUT || ShortcutManagerCompat.isRequestPinShortcutSupported(activity);
        return new PermissionState(granted ? 0 : 1, activity.getString(R.string.permission_shortcut_label));
    }

    public void openPermissionSettings(Activity activity, PermissionState state) {
        // The same details page opens whatever state is passed, and a failure to start it is only
        // printed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
