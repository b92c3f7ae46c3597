/*
 * Shows an interstitial ad when one is supplied and registers itself as that ad's state listener.
 * Each ad event is then forwarded to an optional listener and logged in debug builds, and the open
 * and close events can also trigger actions. When no ad is supplied, it may open an app-wall gift
 * page instead. If no gift is opened either, it finishes the activity when configured and runs the
 * close action directly.
 */
package ads.shower;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayActivity;
import com.lb.library.DebugConfig;

import ads.AdStateListener;
import ads.InterstitialAd;
import app.ads.AdConfig;
import gift.GiftRequest;

public class DefaultShower extends AdShower implements AdStateListener {
    private AdStateListener listener;
    private boolean finishOnClose;
    private boolean giftEnabled = true;
    private Runnable openAction;
    private Runnable closeAction;
    public Activity activity;

    public DefaultShower(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        if (listener != null) {
            listener.onClosed();
        }
        if (closeAction != null) {
            closeAction.run();
        }
        if (DebugConfig.debug) {
            Log.v("DefaultShower", "onAdClosed");
        }
    }

    @Override
    public void onShown() {
        if (listener != null) {
            listener.onShown();
        }
        // When finishOnClose is set, the host activity is finished as soon as the ad opens, not
        // when it closes.
        if (finishOnClose && activity != null) {
            activity.finish();
        }
        if (openAction != null) {
            openAction.run();
        }
        if (DebugConfig.debug) {
            Log.v("DefaultShower", "onAdOpened");
        }
    }

    @Override
    public void onUsed() {
        if (listener != null) {
            listener.onUsed();
        }
        if (DebugConfig.debug) {
            Log.v("DefaultShower", "onAdUsed");
        }
    }

    @Override
    public void onLoaded(boolean loaded) {
        if (listener != null) {
            listener.onLoaded(loaded);
        }
        if (DebugConfig.debug) {
            Log.v("DefaultShower", "onAdLoaded:" + loaded);
        }
    }

    @Override
    public boolean canShow() {
        // Eligible only when AdConfig does not report a resumed state and
        // AdConfig.getBoolOverride(2, true) returns true.
        return !AdConfig.isResumed() && AdConfig.getBoolOverride(2, true);
    }

    @Override
    public void show(InterstitialAd interstitialAd, boolean shouldShow) {
        if (interstitialAd != null) {
            // Registering this shower before showing the ad routes the ad's events through
            // onShown, onClosed, onUsed and onLoaded.
            interstitialAd.addListener(this);
            interstitialAd.showAd(activity);
        } else {
            // Without an ad, a gift is tried only if the caller asked to show, gifts are enabled
            // and RequestBuilder allows it; a null pick falls through to the finish path below.
            if (shouldShow && giftEnabled && RequestBuilder.canShowGift()) {
                GiftEntity entity = AppWallManager.getInstance().getGiftSource().pickGift(new GiftRequest(true));
                if (entity != null) {
                    GiftDisplayActivity.openGiftDisplay(activity, entity, this);
                    // Returning here skips the finish and close action below, and this shower is
                    // handed to the gift page as its listener.
                    return;
                }
            }
            // Reached when there is no ad and no gift was opened.
            if (finishOnClose && activity != null) {
                activity.finish();
            }
            if (closeAction != null) {
                closeAction.run();
            }
        }

    }

    /**
     * Returns this for chaining; LimitShower.setOnCloseAction casts the result back to its own
     * type.
     */
    public DefaultShower setCloseAction(Runnable runnable) {
        this.closeAction = runnable;
        return this;
    }

    public boolean isFinishOnClose() {
        return finishOnClose;
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }
}
