/*
 * Static bridge between app screens and the shared ad library singleton. initAdSdk must run first
 * to register the ad slots and the rules for which activities may show ads; after that, the show
 * methods request the exit or feature interstitials by slot name. A private shouldShowAd flag
 * carries a one-shot request across screens: a main banner tap sets it, showPendingAd consumes and
 * clears it, and showExitAd and continueAfterAd clear it without showing anything. The library's
 * launched-externally flag is raised for view, get-content and pick intents and lowered again
 * after the exit ad request.
 */
package app.camera.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ads.AdShowChecker;
import ads.shower.ExitShower;
import ads.shower.LimitShower;
import app.ads.AdConfig;
import com.prisario.adv.AdOptions;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.AppWallOptions;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.lb.library.DebugConfig;
import matcher.ActivityMatcher;

public class AdManager {

    /**
     * A null intent or any other action leaves the flag untouched; the inner check only avoids
     * setting a flag that is already true.
     */
    public static void onExternalIntent(Intent intent) {
        if (intent != null && (Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction()))) {
            if (!com.prisario.adv.AdManager.getInstance().isLaunchedExternally()) {
                com.prisario.adv.AdManager.getInstance().setLaunchedExternally(true);
            }
        }
    }

    public static void onActivityCreated(Activity activity) {
    }

    public static void preloadAds(Context context) {
        com.prisario.adv.AdManager.getInstance().preloadAds(context);
    }

    public static void initAdSdk(Context context) {
        AppWallManager.getInstance().init(context, new AppWallOptions());
        // Auto show is off, so ads appear only through the explicit show calls in this class; the
        // checker admits the two base activity types, and the matcher singles out the camera
        // activity.
        com.prisario.adv.AdManager.getInstance().init(context, new AdOptions().setAutoShow(false).setShowChecker(new AdShowChecker() {
                    @Override
                    public boolean canShow(Activity activity) {
                        return activity instanceof BaseActivity || activity instanceof com.prisario.photoeditor.base.BaseActivity;
                    }
                })
                .setActivityMatcher(new ActivityMatcher() {
                    @Override
                    public boolean matches(Activity activity) {
                        return activity instanceof ActivityFuCamera;
                    }
                }));
        com.prisario.adv.AdManager.getInstance().registerAds("ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_NATIVE");
        // Debug mode in the ad library is switched on only when the app's debug config is set.
        if (DebugConfig.debug) {
            com.prisario.adv.AdManager.getInstance().enableDebug();
        }
    }

    private static boolean shouldShowAd;

    public static void setShouldShowAd(boolean flag) {
        shouldShowAd = flag;
    }

    public static void showExitAd(Activity activity, Runnable callback) {
        // Clearing the pending flag first means a later showPendingAd call does nothing after an
        // exit ad was requested.
        setShouldShowAd(false);
        com.prisario.adv.AdManager.getInstance()
                .show("ADMOB_INTERSTITIAL_EXIT", new ExitShower(activity)
                        .setEnabled(false)
                        .setRateOnly(false)
                        .setExitOnly(false)
                        .setExitCallback(callback));
        com.prisario.adv.AdManager.getInstance().setLaunchedExternally(false);

    }

    /**
     * Each feature interstitial request goes through a LimitShower keyed by the two labels, with
     * interval 20 and first limit 1, and the runnable passed in becomes its close action.
     */
    public static void showFeatureAd(final Activity activity, boolean start, final Runnable runnable) {
        com.prisario.adv.AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new LimitShower(activity, "camera", "main")
                .setInterval(20)
                .setFirstLimit(1)
                .setOnCloseAction(runnable));
    }

    public static void continueAfterAd(Activity activity, Runnable permissionTask){
        AdConfig.onAppStart(activity);
        AdManager.setShouldShowAd(false);
        permissionTask.run();
    }

    public static void showPendingAd(Activity activity) {
        if (shouldShowAd) {
            // Clearing the flag before showing makes a pending request fire at most once, even if
            // the show call does not display an ad.
            shouldShowAd = false;
            com.prisario.adv.AdManager.getInstance().showAd(activity, null);
        }
    }
}
