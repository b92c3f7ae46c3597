/*
 * Holds process-wide ad state in static fields: lifecycle flags, counters, int-keyed override and
 * default maps, and two show checkers. onAppStart clears per-session state and records a new app
 * open at once, while markPending clears the same state and leaves the open bookkeeping to
 * finishPending. scheduleReset posts a delayed task on the UI handler that turns the rate prompt
 * off, and cancelReset withdraws it. The remaining methods are setters and getters for the ad code
 * to read.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.lb.library.UiHandler;

import ads.AdShowChecker;

import ads.shower.LimitShower;

import app.ads2.AdPreferences;

public class AdConfig {
    private static boolean enabled;
    private static int launchCount;
    private static boolean interstitialShown;
    private static boolean bannerReady;
    private static boolean splashShown;
    private static boolean rewardReady;
    private static boolean resumed;
    private static boolean started;
    private static int interactionCount;
    private static int visibleCount;

    /**
     * Filled by addBoolOverrides and read by getBoolOverride; resetState never clears it.
     */
    private static final SparseBooleanArray boolOverrides = new SparseBooleanArray(5);
    private static final SparseBooleanArray boolDefaults = new SparseBooleanArray(5);
    private static final SparseIntArray intOverrides = new SparseIntArray(5);
    private static final SparseIntArray intCounters = new SparseIntArray(5);

    /**
     * Starts true, and resetState sets it back to true; only setFirstLaunch makes it false.
     */
    private static boolean firstLaunch = true;
    /**
     * Set by markPending and consumed by finishPending, which does the open bookkeeping only while
     * it is true.
     */
    private static boolean pendingReset;
    private static boolean allowDefault = false;
    private static boolean scheduled;
    /**
     * Milliseconds given to postDelayed, so resetTask runs about four seconds after scheduling.
     */
    private static long resetDelay = 4000;
    private static long sessionInterval = 30000;
    private static boolean exitDialogDisabled;

    private static AdShowChecker activityFilter;
    private static AdShowChecker checker;

    /**
     * Clears per-session counters and flags. splashShown, started, resumed and the maps are left
     * alone; onAppStart sets splashShown right after, and markPending leaves that to
     * finishPending.
     */
    private static void resetState() {
        setInterstitialShown(false);
        launchCount = 0;
        interactionCount = 0;
        intCounters.clear();
        firstLaunch = true;
        visibleCount = 0;
    }

    /**
     * isAdFirstStart stays true only until this flips it, so splashShown is true on the very first
     * start and false on every later one. The stored open count is then bumped, e.g. 4 becomes 5.
     */
    public static void onAppStart(Context context) {
        resetState();
        pendingReset = false;
        if (AdPreferences.isAdFirstStart()) {
            AdPreferences.setAdFirstStart(false);
            setSplashShown(true);
        } else {
            setSplashShown(false);
        }
        LimitShower.resetIntervalCount();
        AdPreferences.setAppOpenCount(AdPreferences.getAppOpenCount() + 1);
    }

    /**
     * A rating was given: the rate prompt is not shown again.
     */
    public static void onRated() {
        AdPreferences.setAdRateEnabled(false);
    }

    public static void setExitDialogDisabled(boolean disabled) {
        exitDialogDisabled = disabled;
    }

    /**
     * True until setExitDialogDisabled(true) is called; resetState does not clear the flag.
     */
    public static boolean canShowExitDialog() {
        return !exitDialogDisabled;
    }

    public static void setLowPriority(boolean lowPriority) {
    }

    public static void setChecker(AdShowChecker checker) {
        AdConfig.checker = checker;
    }

    public static void setActivityFilter(AdShowChecker activityFilter) {
        AdConfig.activityFilter = activityFilter;
    }

    /**
     * Repeats onAppStart's open bookkeeping without clearing state again, since markPending
     * already did. Clearing pendingReset first makes a second call, or a call with nothing
     * pending, do nothing, so each pending start is counted once.
     */
    public static void finishPending() {
        if (pendingReset) {
            pendingReset = false;
            if (AdPreferences.isAdFirstStart()) {
                AdPreferences.setAdFirstStart(false);
                setSplashShown(true);
            } else {
                setSplashShown(false);
            }
            LimitShower.resetIntervalCount();
            AdPreferences.setAppOpenCount(AdPreferences.getAppOpenCount() + 1);
        }
    }

    public static void markPending() {
        resetState();
        pendingReset = true;
    }

    /**
     * Calls made while a post is pending are ignored, so the delay runs from the first call, not
     * the latest.
     */
    public static void scheduleReset() {
        if (!scheduled) {
            scheduled = true;
            UiHandler.getInstance().postDelayed(resetTask, resetDelay);
        }
    }

    /**
     * Clears scheduled first so scheduleReset can post again, then writes the same rate preference
     * that onRated writes.
     */
    private static final Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            AdPreferences.setAdRateEnabled(false);
        }
    };

    public static void setSessionInterval(long sessionInterval) {
        AdConfig.sessionInterval = sessionInterval;
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        AdConfig.firstLaunch = firstLaunch;
    }

    public static void setEnabled(boolean enabled) {
        AdConfig.enabled = enabled;
    }

    /**
     * Merges into the stored map instead of replacing it: absent keys stay and present keys are
     * overwritten, e.g. stored {1:true} plus {1:false, 2:true} gives {1:false, 2:true}.
     * addBoolDefaults and addIntOverrides merge the same way.
     */
    public static void addBoolOverrides(SparseBooleanArray overrides) {
        for (int i = 0; i < overrides.size(); i++) {
            boolOverrides.put(overrides.keyAt(i), overrides.valueAt(i));
        }
    }

    public static void addBoolDefaults(SparseBooleanArray defaults) {
        for (int i = 0; i < defaults.size(); i++) {
            boolDefaults.put(defaults.keyAt(i), defaults.valueAt(i));
        }
    }

    public static void addIntOverrides(SparseIntArray overrides) {
        for (int i = 0; i < overrides.size(); i++) {
            intOverrides.put(overrides.keyAt(i), overrides.valueAt(i));
        }
    }

    public static void setSplashShown(boolean splashShown) {
        AdConfig.splashShown = splashShown;
    }

    public static void setInterstitialShown(boolean interstitialShown) {
        AdConfig.interstitialShown = interstitialShown;
    }

    public static void setAllowDefault(boolean allowDefault) {
        AdConfig.allowDefault = allowDefault;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * When none was set, installs and keeps a filter whose canShow returns false for every
     * activity, so the result is never null; setActivityFilter replaces it.
     */
    public static AdShowChecker getActivityFilter() {
        if (AdConfig.activityFilter == null) {
            AdConfig.activityFilter = new AdShowChecker() {
                @Override
                public boolean canShow(Activity activity) {
                    return false;
                }
            };
        }
        return AdConfig.activityFilter;
    }

    public static boolean getBoolOverride(int key, boolean fallback) {
        // key 6 is only honoured when allowDefault is set
        if (key == 6 && !allowDefault) {
            return false;
        }
        // Any other key returns the merged override, or fallback when it was never added.
        return boolOverrides.get(key, fallback);
    }

    public static boolean getBoolDefault(int key, boolean fallback) {
        return boolDefaults.get(key, fallback);
    }

    public static int getIntOverride(int key, int fallback) {
        return intOverrides.get(key, fallback);
    }

    public static int getIntCounter(int key, int fallback) {
        return intCounters.get(key, fallback);
    }

    /**
     * Same lazy default as getActivityFilter, replaced by setChecker.
     */
    public static AdShowChecker getChecker() {
        if (AdConfig.checker == null) {
            AdConfig.checker = new AdShowChecker() {
                @Override
                public boolean canShow(Activity activity) {
                    return false;
                }
            };
        }
        return AdConfig.checker;
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static boolean isInterstitialShown() {
        return interstitialShown;
    }

    /**
     * The count has no floor, so this is true only while increments outnumber decrements;
     * resetState zeroes it.
     */
    public static boolean hasVisible() {
        return visibleCount > 0;
    }

    public static boolean isRewardReady() {
        return rewardReady;
    }

    public static boolean isSplashShown() {
        return splashShown;
    }

    public static boolean isBannerReady() {
        return bannerReady;
    }

    public static void setStarted(boolean started) {
        AdConfig.started = started;
    }

    public static void setResumed(boolean resumed) {
        AdConfig.resumed = resumed;
    }

    /**
     * Removes the posted task only when one is pending, and clears scheduled so scheduleReset can
     * post again.
     */
    public static void cancelReset() {
        if (scheduled) {
            scheduled = false;
            UiHandler.getInstance().removeCallbacks(resetTask);
        }
    }

    public static void addInteractions(int count) {
        interactionCount += count;
    }

    public static void incrementVisible() {
        visibleCount++;
    }

    public static void decrementVisible() {
        visibleCount--;
    }

    public static void incrementLaunch() {
        launchCount++;
    }

    public static int getInteractionCount() {
        return interactionCount;
    }

    public static long getSessionInterval() {
        return sessionInterval;
    }
}
