/*
 * Drives the app's start through WelcomeActivity with the real App as the Application and checks
 * where each start lands. A first start goes through the consent dialog, the permission rationale
 * and the permission request into MainActivity, and a later start goes straight in. The
 * enter_camera preference sends the start to ActivityFuCamera instead, and a screen opened before
 * the start is bounced to Welcome, which then forwards back to it. Every test begins from
 * StartState.freshProcess, usually stages a finished start with StartState.started, builds an
 * activity and lets Welcome's background work drain through StartState.runStartup.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.lb.library.AppContext;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.update.AppUpdateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import app.camera.common.FuPreferences;

/** The start as the launcher runs it, with the manifest's App. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = App.class)
public class StartPathTest {

    @Before
    public void freshProcess() throws Exception {
        // Runs before every test, so a started flag, preference instance or click time left by an
        // earlier test cannot push Welcome onto the later-start path.
        StartState.freshProcess();
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given string;
     * returns null when nothing matches, so a missing label fails the test at the click.
     */
    private static View findText(View view, String text) {
        // contentEquals compares characters with any CharSequence, so styled text still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void firstStartAsksConsentAndPermissionsThenOpensCameraHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, and the consent dialog is expected to be up by
        // the time it returns.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // Agreeing posts follow-up work to the main looper; idling runs it so the rationale dialog
        // exists before it is looked up.
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog rationale = ShadowDialog.getLatestDialog();
        // The rationale's button is found by the platform's OK label inside the dialog's decor
        // view, not by an id.
        findText(rationale.getWindow().getDecorView(), app.getString(android.R.string.ok)).performClick();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // Welcome must ask for exactly BaseActivity.getPermission(), in the same order, since the
        // lists are compared element by element.
        assertEquals(Arrays.asList(BaseActivity.getPermission()), Arrays.asList(asked));
        // Robolectric only records a permission request, so the grant is made on the Application
        // before the result is delivered, as a real grant would leave it.
        StartState.grantPermissions(app);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result is delivered by hand with request code 1 and every entry marked granted.
        welcome.onRequestPermissionsResult(1, asked, granted);
        StartState.runStartup();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A finished first start leaves AppContext marked started and Welcome finishing after it
        // forwards.
        assertTrue(AppContext.getInstance().isStarted());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterStartGoesStraightToCameraHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A later start: permissions, device info, models and the started flag are in place, and
        // consent is already stored, so no dialog should appear.
        StartState.started(app);
        agreeConsentBefore(app);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Null here means Welcome showed no AlertDialog at all during this test.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        StartState.runStartup();

        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeOffersThePlayUpdateOfAnAppInstalledLongAgo() {
        Application app = RuntimeEnvironment.getApplication();
        StartState.started(app);
        // Play Core's FakeAppUpdateManager replaces the Play connection and is put into
        // AppUpdateHelper, so MainActivity's update check sees a flexible update as available.
        FakeAppUpdateManager play = new FakeAppUpdateManager(app);
        play.setUpdateAvailable(127, AppUpdateType.FLEXIBLE);
        AppUpdateHelper.setAppUpdateManager(play);
        // A lastUpdateTime of 1 ms after the epoch makes the install look long past, so the
        // install-age condition for offering the update is met.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 1;
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Idling runs the update manager's callbacks posted to the main looper before the
            // dialog is checked.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(play.isConfirmationDialogVisible());
        } finally {
            // Cleared in finally so a failed assertion cannot leave the fake in the static helper
            // for later tests.
            AppUpdateHelper.setAppUpdateManager(null);
        }
    }

    @Test
    public void enterCameraSettingOpensTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartState.started(app);
        agreeConsentBefore(app);
        // With enter_camera set, Welcome's forward target is ActivityFuCamera instead of
        // MainActivity.
        FuPreferences.getInstance().putBoolean("enter_camera", true);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        StartState.runStartup();

        assertEquals(ActivityFuCamera.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOpenedTooEarlyGoesBackToWelcomeWhichForwardsToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() runs: freshProcess left the app not started, so the screen redirects to
        // Welcome at once.
        FUSettingsActivity early = Robolectric.buildActivity(FUSettingsActivity.class).create().get();
        Intent toWelcome = shadowOf(early).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());
        // The redirect carries the requested screen's class name under KEY_TARGET_CLASS_NAME,
        // which Welcome reads to forward afterwards.
        assertEquals(FUSettingsActivity.class.getName(), toWelcome.getStringExtra("KEY_TARGET_CLASS_NAME"));
        assertTrue(early.isFinishing());

        StartState.started(app);
        agreeConsentBefore(app);
        // Welcome is built from that same intent after a finished start has been staged, and must
        // forward to the class in the extra rather than to the home screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        StartState.runStartup();
        assertEquals(FUSettingsActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingCheckRefusesUnderTheTestRunner() {
        // Nothing in this test triggers the signature check, so the refusal must come from App's
        // creation before the test method ran.
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AndroidUtil")) {
            // The flag stays true once any line under the AndroidUtil tag matches.
            refused |= item.msg.startsWith("signature check refused");
        }
        assertTrue(refused);
    }

    /** A user who agreed before: what the consent dialog's agree button stores. */
    private static void agreeConsentBefore(Application app) {
        // commit() writes synchronously, so the flag is stored before Welcome reads it; mode 0 is
        // MODE_PRIVATE.
        app.getSharedPreferences("privacy_policy", 0).edit().putBoolean("agreed", true).commit();
    }
}
