/*
 * Drives the in-app update check against Play's FakeAppUpdateManager, which stands in as the
 * manager the helper hands out. Each test sets the fake's state, starts a check from the activity,
 * then idles the main looper past the check's minimum wait before looking at the fake's dialogs.
 * Two paths are covered: an update offered and downloaded during the check, and one already
 * downloaded before it, which is completed by the check or by the restart dialog. setUp must
 * register the fake before any check runs, and tearDown clears it.
 */
package com.prisario.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.lb.library.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import photo.camera.beauty.makeup.camera.R;

/**
 * The in-app update prompt and flow on Play's FakeAppUpdateManager.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    /**
     * Robolectric's application, also the context for the fakes and the package info edited in the
     * restart test.
     */
    private Application app;
    private Activity activity;
    /**
     * The fake registered in setUp; tests that need a download done earlier replace it with
     * another one.
     */
    private FakeAppUpdateManager fake;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        fake = new FakeAppUpdateManager(app);
        // Every check made after this line goes to the fake, so this must come before the check
        // below.
        AppUpdateHelper.setAppUpdateManager(fake);
        // A start right after a shown prompt only counts itself: an earlier class may have shown one.
        UpdateManager.getInstance().checkUpdateInMainActivity(activity, null);
    }

    @After
    public void tearDown() {
        // Clears the registered manager so later test classes do not pick up this fake.
        AppUpdateHelper.setAppUpdateManager(null);
    }

    /** Runs the main thread past the check's two-second minimum. */
    private void idle() {
        // Three seconds of idle time is one more than the two-second minimum, so the delayed check
        // result and its callbacks have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void checkForUpdateStartsFlexibleFlowAndCompletesOnceDownloaded() {
        // Offers version code 2 as a flexible update; without this the fake reports no update.
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        UpdateManager.getInstance().checkUpdateWithProgress(activity);
        idle();
        // The check is expected to open the flexible flow, which the fake shows as its
        // confirmation dialog.
        assertTrue(fake.isConfirmationDialogVisible());

        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        // Idles again so the completion that follows the finished download gets to run.
        idle();
        assertTrue(fake.isInstallSplashScreenVisible());
    }

    /** An update manager whose flexible update was downloaded before this check, set as the app's. */
    private FakeAppUpdateManager downloadedEarlier() {
        FakeAppUpdateManager downloaded = new FakeAppUpdateManager(app);
        downloaded.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        AppUpdateInfo info = downloaded.getAppUpdateInfo().getResult();
        // The flow has to start before the fake accepts the user's answer; REQUEST_CODE is the
        // helper's own code.
        assertTrue(downloaded.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, AppUpdateHelper.REQUEST_CODE));
        downloaded.userAcceptsUpdate();
        downloaded.downloadStarts();
        downloaded.downloadCompletes();
        AppUpdateHelper.setAppUpdateManager(downloaded);
        return downloaded;
    }

    @Test
    public void downloadedUpdateOnStartShowsRestartDialogAndConfirmCompletes() {
        // The update was downloaded before the app started, so no listener completed it.
        FakeAppUpdateManager downloaded = downloadedEarlier();
        // The reminder needs an installed version older than 60 days.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 1;

        UpdateManager.getInstance().checkUpdateInMainActivity(activity, null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing completes the install before the user confirms the dialog.
        assertFalse(downloaded.isInstallSplashScreenVisible());
        // Pressing confirm in the restart dialog completes the update, which the fake shows as its
        // install splash screen.
        dialog.findViewById(UpdateDialogViewIds.confirmButtonId).performClick();
        assertTrue(downloaded.isInstallSplashScreenVisible());
    }

    @Test
    public void checkForUpdateWithoutUpdateSaysSo() {
        // The fake from setUp has no update set, so this check finds none.
        UpdateManager.getInstance().checkUpdateWithProgress(activity);
        idle();
        assertFalse(fake.isConfirmationDialogVisible());
        // The user is told by a toast that no new version could be obtained, and no flow is
        // started.
        assertEquals(app.getString(R.string.new_version_cannot_obtain), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateCompletesAnUpdateDownloadedEarlier() {
        FakeAppUpdateManager downloaded = downloadedEarlier();

        UpdateManager.getInstance().checkUpdateWithProgress(activity);
        idle();
        // Without any dialog, a manual check completes a download that finished before it started.
        assertTrue(downloaded.isInstallSplashScreenVisible());
    }
}
