/*
 * Drives the ad layer when no ad fills: feature and splash requests, the gift fallback, the
 * back-on-home exit with its rate dialog, the rate dialog's star handling, and an empty native
 * container. setUp gives AppContext the test application, turns the persisted rate prompt back on,
 * dismisses any leftover rate dialog and builds a fresh HomeActivity to host every shower.
 * showExitAd passes activity::finish as the exit callback, so isFinishing tells the tests whether
 * the app ended. showFeatureAd passes the feature as the close action. The tests read outcomes
 * from started intents, the latest shown dialog and flags set by lambdas.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.lb.library.AppContext;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.AppWallManagerTest;
import com.prisario.appwall.display.GiftDisplayActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import ads.shower.ExitShower;
import ads.shower.LimitShower;
import ads.shower.SplashShower;
import app.ads.AdConfig;
import app.ads2.AdPreferences;

/** The ad layer with no ad filled: features go on at once, back on home rates or exits, the rate dialog's stars. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Empty activity, used only as the host the showers attach to.
     */
    public static class HomeActivity extends Activity {
    }

    /**
     * Gives the gift server its own directory per test, deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        AppContext.getInstance().init(RuntimeEnvironment.getApplication());
        // Two tests turn this persisted preference off, so each test sets it back on first.
        AdPreferences.setAdRateEnabled(true);
        // Closes any rate dialog still open from an earlier test, so the dialog a test inspects is
        // its own.
        RateDialog.dismissAll();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** What app.camera.common.AdManager.showExitAd asks of the ad layer. */
    private void showExitAd() {
        // The exit callback finishes the activity, which is how the tests recognise that back
        // ended the app.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitShower(activity)
                .setEnabled(false).setRateOnly(false).setExitOnly(false).setExitCallback(activity::finish));
    }

    /** What app.camera.common.AdManager.showFeatureAd asks of the ad layer. */
    private void showFeatureAd(Runnable feature) {
        // The feature is the close action, so it runs only once the shower considers its ad closed
        // or skipped.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new LimitShower(activity, "camera", "main")
                .setInterval(20).setFirstLimit(1).setOnCloseAction(feature));
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the offline case changes anything: it clears the active network. Online relies on
        // the shadow's default connected network.
        if (!online) shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void featureBehindAnAdRunsAtOnce() {
        // A one-element array lets the lambda set a flag, which it could not do with a plain local
        // variable.
        boolean[] ran = {false};
        showFeatureAd(() -> ran[0] = true);
        assertTrue(ran[0]);
    }

    @Test
    public void servedGiftShowsWhereNoFeatureAdFills() throws Exception {
        // Loads a served gift list holding one gift, so a gift is available where no ad fills.
        AppWallManagerTest.loadFrom(AppWallManagerTest.oneGiftServer(folder.getRoot()));
        AdConfig.onAppStart(activity);
        boolean[] ran = {false};
        try {
            showFeatureAd(() -> { }); // the first call of a start shows nothing
            showFeatureAd(() -> ran[0] = true);
            // The gift screen is only started here, not run, so the feature must still be waiting.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(GiftDisplayActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(ran[0]);

            // turned while shown, the gift stays, and closing it goes on to the feature
            ActivityController<GiftDisplayActivity> gift = Robolectric.buildActivity(GiftDisplayActivity.class, next).setup();
            // recreate tears the screen down and builds a new one. The gift has to reach the new
            // instance, or its onCreate would find none and finish.
            gift.recreate();
            assertFalse(gift.get().isFinishing());
            gift.get().finish();
            // Destroying while finishing makes the gift screen call onClosed, which in turn runs
            // the feature.
            gift.pause().stop().destroy();
            assertTrue(ran[0]);
        } finally {
            // Gift data is global, so the stub server data is reloaded even when an assertion
            // above fails.
            AppWallManagerTest.loadFrom(new File("stubs/server-data")); // its empty gift list, for later tests
        }
    }

    @Test
    public void splashWithNoAdGoesOnAtOnce() {
        boolean[] ran = {false};
        // With nothing filled, the splash continuation must run before show returns.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_SPLASH", new SplashShower(activity, null, () -> ran[0] = true));
        assertTrue(ran[0]);
    }

    @Test
    public void backOnlineShowsRateDialog() {
        setOnline(true);
        showExitAd();
        // Online with the prompt enabled, back shows the rate dialog instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backOfflineEnds() {
        setOnline(false);
        showExitAd();
        // Offline, no rate dialog is shown and the exit callback finishes at once.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheRateDialogEnds() {
        showExitAd();
        ShadowDialog.getLatestDialog().onBackPressed();
        // Closing after back is not immediate. Idling the main looper for 100 ms lets the delayed
        // step run before the check.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnlineAfterRatingEndsWithNoAdAndNoGift() {
        // With the prompt off, neither ad nor gift shows, so back finishes directly.
        AdPreferences.setAdRateEnabled(false);
        showExitAd();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNativeAdReportsNoHeight() {
        // -1 separates "never reported" from a reported height of 0.
        int[] height = {-1};
        NativeAdsContainer container = new NativeAdsContainer(activity);
        container.setOnViewSizeChangeListener((w, h) -> height[0] = h);
        container.show();
        assertEquals(0, height[0]);
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        showExitAd();
        // The stars are the children of rate_stars in order, so child 4 is the fifth star, which
        // goes straight to the store.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(AdIdRes.rate_stars)).getChildAt(4).performClick();
        // The store intent is read from the application's shadow, not the activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingSubmitRecordsItAndTurnsThePromptOff() {
        showExitAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(AdIdRes.rate_stars)).getChildAt(1).performClick();
        // Child 1 is the second star. A low rating leaves the dialog open until submit is pressed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(AdIdRes.rate_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Submitting switches the persisted prompt off. setUp turns it back on for the next test.
        assertFalse(AdPreferences.isAdRateEnabled());
    }
}
