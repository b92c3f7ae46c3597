/*
 * Runs PermissionUtil's request flow in Robolectric activities. When a permission is not held, a
 * rationale dialog shows first, and the system request is made only after its OK button is
 * pressed. The results the activity forwards are split into granted and denied lists for its
 * callbacks, and the denial opens a PermissionSettingsDialog. That dialog's button starts the
 * app-details settings screen for result with the original request code. When every permission is
 * already held, the granted callback runs at once with no dialog and no request.
 */
package com.lb.library.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenBaseDialog.DialogParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /**
     * Two permissions, so that one result can grant one and deny the other.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Reacts like the app's activities: a refusal opens the settings dialog. */
    public static class CallerActivity extends Activity implements PermissionUtil.PermissionCallbacks {
        /**
         * Each list gathers permissions across callbacks, in the order the results list them.
         */
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            granted.addAll(perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            denied.addAll(perms);
            // The settings dialog receives the denied request's code, which the test later expects
            // on the settings intent.
            new PermissionSettingsDialog.Builder(this).setDialogParams(DialogParams.create(this)).setRequestCode(requestCode).build().show();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Forwards the system results to PermissionUtil, which must sort them by grant result
            // and call back onPermissionsGranted and onPermissionsDenied on this activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @After
    public void tearDown() {
        // Closes dialogs held in the static cache so they do not survive into the next test.
        CommenBaseDialog.dismissAll();
    }

    @Test
    public void deniedRequestLeadsToSettingsDialogThatOpensAppDetails() {
        CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        DialogParams rationale = DialogParams.create(activity);
        rationale.message = "need camera";
        PermissionUtil.requestPermissions(new PermissionRequest.Builder(activity, 7, PERMS).setDialogParams(rationale).build());

        Dialog rationaleDialog = ShadowDialog.getLatestDialog();
        // No request has been recorded yet, because the rationale dialog has to be accepted first.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // The rationale's confirm button shows the platform's android.R.string.ok text.
        click(rationaleDialog, activity.getString(android.R.string.ok));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);

        // The system's answer is simulated by calling the callback directly, with CAMERA granted
        // and RECORD_AUDIO denied.
        activity.onRequestPermissionsResult(7, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(Manifest.permission.CAMERA), activity.granted);
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), activity.denied);

        Dialog settingsDialog = ShadowDialog.getLatestDialog();
        assertTrue(settingsDialog.isShowing());
        // The settings button must start the app details screen for this package with request code
        // 7 and then close the dialog.
        click(settingsDialog, activity.getString(photo.camera.beauty.makeup.camera.R.string.open_settings));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), started.intent.getDataString());
        assertEquals(7, started.requestCode);
        assertFalse(settingsDialog.isShowing());
    }

    @Test
    public void requestWithPermissionsHeldCallsGrantedAtOnce() {
        // Both permissions are granted before the activity exists, so the check finds them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        CallerActivity activity = Robolectric.buildActivity(CallerActivity.class).setup().get();
        PermissionUtil.requestPermissions(new PermissionRequest.Builder(activity, 3, PERMS).setDialogParams(DialogParams.create(activity)).build());

        assertEquals(List.of(PERMS), activity.granted);
        // Null here means no dialog was shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    /**
     * Clicks the view that shows the given text. The lookup returns null when nothing matches, so
     * an absent text fails here with a NullPointerException.
     */
    static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        view.performClick();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
