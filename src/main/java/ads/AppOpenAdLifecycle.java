/*
 * Uses activity lifecycle callbacks to decide, when an existing activity comes back to the
 * foreground, whether to show or load an app-open ad, open the app wall, or show a pending ad.
 * lastActiveTime is stamped on create, pause, stop and start, and measures how long the app was
 * away. skipNextAd makes the start right after a create be ignored.
 */
package ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.prisario.adv.AdManager;
import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.display.GiftDisplayDialog;

import app.ads.AdConfig;
import app.ads2.AdPreferences;
import ads.shower.LimitShower;

public class AppOpenAdLifecycle implements Application.ActivityLifecycleCallbacks {
    private long lastActiveTime;
    private boolean skipNextAd;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActiveTime = SystemClock.elapsedRealtime();
        // The start that follows this creation skips all ad logic, so opening a new screen never
        // triggers an ad.
        skipNextAd = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long time = SystemClock.elapsedRealtime();
        if (skipNextAd) {
            skipNextAd = false;
        } else {
            long delta = time - lastActiveTime; // 判断上一次退出到现在的时间间隔
            boolean shown = false;
            if (!AdConfig.isBannerReady() && !GiftDisplayDialog.isShown()) {
                boolean isDisplayAd = AdConfig.getSessionInterval() == -1;
                // Example: a session interval of 30000 and a reopen interval of 60000 need at
                // least 60000 ms away. A session interval of -1 instead passes isDisplayAd on
                // every judged start, whatever the delta.
                boolean canShow = delta >= Math.max(AdConfig.getSessionInterval(), AdPreferences.getReopenDialogInterval());
                if (isDisplayAd || canShow) {
                    if (AdConfig.getActivityFilter().canShow(activity)) {
                        if (AdManager.getInstance().isAdLoaded("ADMOB_APP_OPEN")) { // 显示AppOpenAd
                            // An app-open ad is shown here, so the LimitShower interval count is
                            // reset to 0.
                            LimitShower.setIntervalCount(0);
                            AdManager.getInstance().showAppOpenAd(activity, null);
                            shown = true;
                        } else { // 加载AppOpenAd
                            AdManager.getInstance().loadAd("ADMOB_APP_OPEN");
                        }
                    }
                    // The app wall needs the real time check canShow, not just the -1 setting, and
                    // opens only when no app-open ad was shown.
                    if (!shown && canShow && AdConfig.getChecker().canShow(activity)) { // 显示AppWall
                        AppWallManager.getInstance().openAppWall(activity);
                    }
                }
            }
            // This is checked apart from the branches above: after more than one minute away, the
            // pending ad is shown.
            if (delta > 1000 * 60) {
                AdManager.getInstance().getPendingAd().show();
            }
        }
        lastActiveTime = time;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdConfig.cancelReset();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Do nothing.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CustomProgressDialog.dismissDialogInActivity(activity);
        RateDialog.dismissDialogInActivity(activity);
    }
}
