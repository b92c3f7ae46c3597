/*
 * Runs the exit flow for an activity when the user leaves. If AdConfig reports a resumed state, it
 * exits at once. Otherwise, on a first launch with ad rating enabled and a network connection, it
 * shows a rate dialog, and that dialog's result decides whether an ad is shown. Otherwise it shows
 * the interstitial, or an exit dialog with a native ad. Every path ends in exitRunnable, which
 * runs the exit callback and then marks AdConfig as pending.
 */
package ads.shower;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.dialog.ExitDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.util.AppWallDebug;
import com.lb.library.DebugConfig;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import ads.AdStateListener;
import ads.InterstitialAd;
import app.ads.AdConfig;
import app.ads2.AdPreferences;

public class ExitShower extends AdShower {
    private Activity activity;
    private boolean enabled = false;
    private boolean rateEnabled = true;
    private boolean nativeAdEnabled = true;
    private Runnable onExit;
    /**
     * Milliseconds between the ad closing and the exit; when it is positive, a leaving dialog is
     * also shown once the ad opens.
     */
    private int delay = 2000;
    private boolean rateOnly = false;
    private boolean exitOnly = false;
    private boolean interstitialOnly = true;
    /**
     * Main-looper handler, so the delayed exit runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean rateNative = true;
    /**
     * Single end point of every exit path; onExit may be null, but markPending always runs after
     * it.
     */
    private final Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            if (onExit != null) {
                onExit.run();
            }
            AdConfig.markPending();
        }
    };

    public ExitShower(Activity activity) {
        this.activity = activity;
    }

    private void showNativeAd(InterstitialAd interstitialAd) {
        if (interstitialAd != null) {
            interstitialAd.addListener(new AdStateListener() {
                @Override
                public void onClosed() {
                    // With the default delay, the exit runs 2000 ms after the ad closes.
                    handler.postDelayed(() -> finishExit(), delay);
                }

                private void finishExit() {
                    // Dismisses the leaving dialog that onShown opened before the exit callback
                    // runs.
                    CustomProgressDialog.dismissAll();
                    exitRunnable.run();
                }

                @Override
                public void onShown() {
                    if (delay > 0) {
                        CustomProgressDialog.showLeavingDialog(activity, interstitialOnly);
                    }
                }

                @Override
                public void onUsed() {
                }

                @Override
                public void onLoaded(boolean used) {
                }
            });
            interstitialAd.showAd(activity);
        } else {
            // With no ad to show, exits immediately.
            exitRunnable.run();
        }
    }

    private void handleRateResult(InterstitialAd interstitialAd, boolean force, boolean showAd) {
        // When the rate dialog reports showAd false, exit at once without an ad.
        if (showAd) {
            showNativeAd(interstitialAd);
        } else {
            exitRunnable.run();
        }
    }

    public ExitShower setEnabled(boolean newEnabled) {
        this.enabled = newEnabled;
        return this;
    }

    @Override
    public boolean canShow() {
        // Same checks as DefaultShower, but it also requires the shower to have been enabled
        // through setEnabled.
        return enabled && !AdConfig.isResumed() && AdConfig.getBoolOverride(2, true);
    }

    @Override
    public void show(InterstitialAd interstitialAd, boolean shouldShow) {
        // Uses the exit-specific native id when it has at least one ad id, otherwise the general
        // native id.
        String nativeKey = "ADMOB_NATIVE_EXIT";
        if (RequestBuilder.getAdIdCount(nativeKey) <= 0) {
            nativeKey = "ADMOB_NATIVE";
        }
        // In debug builds with the shower disabled, shows a toast whose text depends on
        // nativeAdEnabled, override flag 4 and the native id count.
        if (DebugConfig.debug && !enabled) {
            ToastUtil.show(activity, nativeAdEnabled ? (!AdConfig.getBoolOverride(4, true) ? "当前未使用退出插页广告并且原生广告也被禁用!" : (RequestBuilder.getAdIdCount(nativeKey) == 0 ? "当前未使用退出插页广告并且没有原生广告id!" : "当前未使用退出插页广告")) : "当前未使用退出插页广告并且不显示退出弹窗!");
        }
        // In a resumed state, no dialog or ad is shown and the exit happens at once.
        if (AdConfig.isResumed()) {
            exitRunnable.run();
            return;
        }
        boolean connected = NetworkUtil.isConnected(activity);
        if (AppWallDebug.isDebug()) {
            Log.i("ExitShower", "con1:" + rateEnabled + " con2:" + AdConfig.isFirstLaunch() + " con3:" + AdPreferences.isAdRateEnabled() + " con4:" + connected);
        }
        // All four conditions must hold for the rate dialog, and the debug log above prints them
        // in this order.
        if (rateEnabled && AdConfig.isFirstLaunch() && AdPreferences.isAdRateEnabled() && connected) {
            ExitShower ratedShowerRef = this;

            // The dialog reports through this lambda, which forwards the interstitial captured by
            // show to handleRateResult.
            RateDialog.OnRateCompleteListener rateCompleteListener = (force, showAd) -> ratedShowerRef.handleRateResult(interstitialAd, force, showAd);

            RateDialog.showRateDialog(activity, rateCompleteListener, rateOnly, exitOnly, rateNative, enabled);

        } else if (interstitialAd != null || !nativeAdEnabled || !connected) {
            showNativeAd(interstitialAd);
        } else {
            // Otherwise there is no ad but native ads are allowed and the device is online, so an
            // exit dialog with the chosen native id is shown and runs exitRunnable.
            ExitDialog.showExitDialog(activity, nativeKey, rateOnly, true, exitRunnable);
        }
    }

    public int getDelay() {
        return delay;
    }

    public boolean isRateOnly() {
        return rateOnly;
    }

    public boolean isExitOnly() {
        return exitOnly;
    }

    public boolean isNativeAdEnabled() {
        return nativeAdEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInterstitialOnly() {
        return interstitialOnly;
    }

    public boolean isRateEnabled() {
        return rateEnabled;
    }

    public boolean isRateNative() {
        return rateNative;
    }

    public ExitShower setRateOnly(boolean rateOnly) {
        this.rateOnly = rateOnly;
        return this;
    }

    public ExitShower setExitOnly(boolean exitOnly) {
        this.exitOnly = exitOnly;
        return this;
    }

    public ExitShower setExitCallback(Runnable onExit) {
        this.onExit = onExit;
        return this;
    }
}
