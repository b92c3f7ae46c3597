/*
 * Rate-limits interstitials across all instances with a static counter of show requests. Each show
 * call increments the counter, and onShown or onUsed resets it to zero. canShow compares the
 * counter with firstLimit before the first ad and with a per-id maximum afterwards.
 * resetIntervalCount restores the first-run state.
 */
package ads.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.AdManager;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;

import ads.InterstitialAd;
import app.ads.AdConfig;
import app.ads2.AdPreferences;

public class LimitShower extends DefaultShower {
    public static boolean debugToast;
    /**
     * Static, so the first-run state and the counter are shared by every LimitShower.
     */
    private static boolean firstRun = true;
    private static int sIntervalCount;
    private final String id;
    private final String placement;
    private int firstLimit = 1;
    private boolean limited = true;
    private int interval;

    // The placement argument is ignored; the placement is always "main"
    @Deprecated
    public LimitShower(Activity activity, String id, String placement) {
        super(activity);
        this.id = id;
        this.placement = "main";
        interval = 20;
    }

    public static int getIntervalCount() {
        return sIntervalCount;
    }

    private int queryMaxCount() {
        "main".equals(placement);
        // Passes interval (20 unless setInterval changed it) as the third argument.
        return AdPreferences.getIntervalCount(id, placement, interval);
    }

    public static void resetIntervalCount() {
        sIntervalCount = 0;
        firstRun = true;
    }

    public static void setIntervalCount(int number) {
        sIntervalCount = number;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Any shown or used ad restarts the counting and ends the first run.
        setIntervalCount(0);
        if (firstRun) {
            firstRun = false;
        }
    }

    @Override
    public void onUsed() {
        super.onUsed();
        setIntervalCount(0);
        if (firstRun) {
            firstRun = false;
        }
    }

    @Override
    public boolean canShow() {
        boolean allowed = false;
        if (DebugConfig.debug) {
            Log.v("LimitShower", "sIntervalCount:" + sIntervalCount + " max:" + queryMaxCount());
        }
        // Passes only when limited is set and DefaultShower's checks pass.
        if (!(!limited || !super.canShow())) {
            allowed = true;
        }
        // After the splash was shown, AdPreferences can veto interstitials for this id.
        if (allowed && AdConfig.isSplashShown() && !AdPreferences.isInterstitialEnabled(id, AdConfig.getBoolDefault(2, true))) {
            allowed = false;
        }
        // With firstLimit 1 on a first run that is not skipped, a single prior show call makes the
        // count 1 and passes; afterwards, with a maximum of 20, twenty calls since the last ad are
        // needed.
        return allowed && (firstRun && !AdManager.getInstance().isFirstLimitSkipped() ? sIntervalCount >= firstLimit : sIntervalCount >= queryMaxCount());
    }

    @Override
    public void show(InterstitialAd interstitialAd, boolean shouldShow) {
        boolean canShow;
        // Clears AdConfig's pending mark before each show attempt.
        AdConfig.finishPending();
        // While limited, the caller's shouldShow decides alone; the counter rule applies only when
        // unlimited.
        if (shouldShow || limited) {
            canShow = shouldShow;
        } else {
            canShow = firstRun && !AdManager.getInstance().isFirstLimitSkipped() ? sIntervalCount >= 1 : sIntervalCount >= queryMaxCount();
        }
        if (debugToast) {
            ToastUtil.show(activity, "间隔次数:" + sIntervalCount + (canShow ? " 应该展示广告" : " 不展示广告"));
        }
        // The counter is incremented whether or not an ad appears; onShown or onUsed reset it if
        // one does.
        setIntervalCount(sIntervalCount + 1);
        super.show(interstitialAd, canShow);

    }

    public int getInterval() {
        return interval;
    }

    public int getFirstLimit() {
        return firstLimit;
    }

    public String getId() {
        return id;
    }

    public String getPlacement() {
        return placement;
    }

    public boolean isLimited() {
        return limited;
    }

    public LimitShower setInterval(int i) {
        interval = i;
        return this;
    }

    public LimitShower setFirstLimit(int firstLimit) {
        this.firstLimit = firstLimit;
        return this;
    }

    public LimitShower setOnCloseAction(Runnable runnable) {
        return (LimitShower) super.setCloseAction(runnable);
    }
}
