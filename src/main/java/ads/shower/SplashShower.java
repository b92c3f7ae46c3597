/*
 * Shows the splash-screen interstitial with the caller's listener and arranges the timeout action.
 * AdConfig is told of app start on every call. If no ad is available, the timeout action runs at
 * once. Otherwise it runs 3 s after the ad is shown.
 */
package ads.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;

import ads.AdStateListener;
import ads.InterstitialAd;
import app.ads.AdConfig;

public class SplashShower extends AdShower {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeoutAction;
    private boolean enabled;
    private Activity activity;
    private AdStateListener listener;
    private boolean finishOnClose;

    public SplashShower(Activity activity, AdStateListener listener, Runnable timeoutAction) {
        this.activity = activity;
        this.listener = listener;
        this.timeoutAction = timeoutAction;
    }

    @Override
    public boolean canShow() {
        // Also blocked while AdConfig reports a reward as ready; enabled is false unless set.
        return enabled && !AdConfig.isRewardReady() && !AdConfig.isResumed() && AdConfig.getBoolOverride(2, true);
    }

    @Override
    public void show(InterstitialAd interstitialAd, boolean shouldShow) {
        if (DebugConfig.debug) {
            ToastUtil.show(activity, "L.isDebug=true,日志打印未关闭");
        }
        AdConfig.onAppStart(activity);
        // With no ad, the timeout action runs synchronously and nothing is posted.
        if (interstitialAd == null) {
            timeoutAction.run();
            return;
        }
        AdConfig.setInterstitialShown(true);
        interstitialAd.addListener(listener);
        interstitialAd.showAd(activity);
        // Posted unconditionally after showAd, so the timeout action runs 3000 ms later even while
        // the ad is still shown.
        handler.postDelayed(timeoutAction, 3000);
    }

    public boolean isFinishOnClose() {
        return finishOnClose;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
