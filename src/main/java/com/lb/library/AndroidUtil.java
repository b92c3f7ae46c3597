/*
 * Static helpers with no state. start and end guard startActivity and finish. verifyApp hashes the
 * first signing certificate's bytes with Arrays.hashCode and kills its own process when that hash
 * differs from the expected one.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import java.util.Arrays;

/**
 * Starting and closing screens, and the check that the running app carries its own signature.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    public static void start(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // A context other than an activity, such as the Application, needs a new task to start an
        // activity in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void end(Activity activity) {
        // An activity that is already finishing is left alone, so repeated calls finish it once.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Compares the hash of the app's signing certificate with the expected one and ends the process
     * when they differ or the certificate cannot be read.
     */
    public static void verifyApp(Context context, int expectedHash) {
        Integer hash = signatureHash(context);
        if (hash == null || hash != expectedHash) {
            Log.e("AndroidUtil", "signature check refused: " + hash);
            // Only this process is killed; the error log shows the hash that was read, or null.
            Process.killProcess(Process.myPid());
        }
    }

    @SuppressWarnings("deprecation")
    private static Integer signatureHash(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From API 28, signingInfo's getApkContentsSigners gives the current signers; older
            // versions use the deprecated GET_SIGNATURES flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signer counts, and equal bytes give equal hashes, so expectedHash
            // must be Arrays.hashCode of that certificate's encoded bytes.
            return Arrays.hashCode(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
