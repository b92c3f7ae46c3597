/*
 * One process-wide instance keeps at most one BaseAd per string key. loadAd replaces an entry only
 * when it is neither loading nor loaded. The show methods hand out a loaded ad and then start
 * refilling. init must run first, or preloadAds must supply a context, before any load can happen.
 * An interstitial that an activity is not allowed to show is parked in pendingAd for a later show
 * call.
 */
package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.lb.library.AppUtil;
import com.lb.library.UiHandler;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import ads.AdStateListener;
import ads.AppOpenAdLifecycle;
import ads.BaseAd;
import ads.InterstitialAd;
import ads.shower.AdShower;
import app.ads.AdConfig;

/**
 * The app's ad layer: keeps one ad per named unit group, loads them and hands interstitials to a
 * shower. With no ad filled the shower gets null, so its "continue after the ad" action runs at once.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Key of the feature interstitial used by showAd.
     */
    private static final String KEY_FEATURES = "ADMOB_INTERSTITIAL_FEATURES";
    private static final AdManager INSTANCE = new AdManager();

    /**
     * Current ad per key. An entry is removed when BaseAd.createAd returns null, so isAdLoaded
     * then reports false.
     */
    private final Map<String, BaseAd> ads = new HashMap<>();
    /**
     * Insertion order is kept and duplicates are ignored, so preloadAds loads keys in the order
     * they were first registered.
     */
    private final Set<String> registered = new LinkedHashSet<>();
    private final PendingAd pendingAd = new PendingAd();
    private Context context;
    private boolean debug;
    private boolean launchedExternally;

    /** An interstitial that was ready when the screen could not show it; shown on a later return. */
    public static final class PendingAd {
        private BaseAd ad;

        public void show() {
            // The slot is cleared before showing, so a second call cannot show the same ad again.
            // An ad that is no longer loaded is dropped without being shown.
            BaseAd shown = ad;
            ad = null;
            if (shown != null && shown.getState() == BaseAd.STATE_LOADED) {
                shown.show();
            }
        }
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdOptions options) {
        // The application context is kept, so the instance holds no activity.
        this.context = context.getApplicationContext();
        if (options.showChecker != null) {
            AdConfig.setActivityFilter(options.showChecker);
        }
        if (options.activityMatcher != null) {
            AdConfig.setChecker(options.activityMatcher::matches);
        }
        // Takes effect only when the application context really is an Application. Each init call
        // registers another AppOpenAdLifecycle.
        if (options.autoShow && this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new AppOpenAdLifecycle());
        }
    }

    public void registerAds(String... keys) {
        for (String key : keys) {
            registered.add(key);
        }
    }

    public void enableDebug() {
        debug = true;
    }

    /**
     * The context is taken from here only when init has not set one. Keys that are still loading
     * or already loaded are skipped by loadAd.
     */
    public void preloadAds(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        for (String key : registered) {
            loadAd(key);
        }
    }

    /** Loads the group's ad unless one is loading or loaded; a failed or used ad is replaced. */
    public void loadAd(String key) {
        BaseAd ad = ads.get(key);
        if (ad != null && ad.getState() <= BaseAd.STATE_LOADED) {
            return;
        }
        // Without a context nothing can be created, so the key stays empty and no error is raised.
        if (context == null) {
            return;
        }
        ad = BaseAd.createAd(context, key, 0);
        if (ad == null) {
            ads.remove(key);
            return;
        }
        ads.put(key, ad);
        ad.load();
    }

    public boolean isAdLoaded(String key) {
        BaseAd ad = ads.get(key);
        return ad != null && ad.getState() == BaseAd.STATE_LOADED;
    }

    /**
     * Hands the group's loaded interstitial (or null) to the shower on the main thread, then loads
     * the next one.
     */
    public void show(String key, AdShower shower) {
        // Called off the main thread, it re-posts itself to the UI handler and returns. The shower
        // always runs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UiHandler.getInstance().post(() -> show(key, shower));
            return;
        }
        BaseAd ad = ads.get(key);
        // Null unless the key holds a loaded ad that is an InterstitialAd. A loaded ad of another
        // kind counts as no ad.
        InterstitialAd interstitial = isAdLoaded(key) && ad instanceof InterstitialAd ? (InterstitialAd) ad : null;
        if (debug) {
            Log.i(TAG, "show " + key + " loaded:" + (interstitial != null));
        }
        shower.show(interstitial, shower.canShow());
        // The ad just handed over is no longer ready, or was never ready, so a replacement starts
        // loading.
        loadAd(key);
    }

    /** Shows the loaded feature interstitial over the activity, or keeps it pending if the activity may not show ads. */
    public void showAd(Activity activity, AdStateListener listener) {
        // When nothing is loaded, this call only starts a load. Nothing is shown and the listener
        // is not attached, so it never hears about this call.
        if (!isAdLoaded(KEY_FEATURES)) {
            loadAd(KEY_FEATURES);
            return;
        }
        BaseAd ad = ads.get(KEY_FEATURES);
        // The filter set in init decides. A refused activity parks the ad for PendingAd.show, and
        // the listener is dropped.
        if (!AdConfig.getActivityFilter().canShow(activity)) {
            pendingAd.ad = ad;
            return;
        }
        if (listener != null) {
            ad.addListener(listener);
        }
        ad.showAd(activity);
    }

    public void showAppOpenAd(Activity activity, AdStateListener listener) {
        // The app-open ad is never reloaded here. With none loaded the call does nothing and the
        // listener is not attached.
        BaseAd ad = ads.get("ADMOB_APP_OPEN");
        if (ad != null && ad.getState() == BaseAd.STATE_LOADED) {
            if (listener != null) {
                ad.addListener(listener);
            }
            ad.showAd(activity);
        }
    }

    public PendingAd getPendingAd() {
        return pendingAd;
    }

    /** No ad config is loaded, so the first-show limit always applies. */
    public boolean isFirstLimitSkipped() {
        return false;
    }

    public boolean isLaunchedExternally() {
        return launchedExternally;
    }

    public void setLaunchedExternally(boolean launchedExternally) {
        this.launchedExternally = launchedExternally;
    }

    /** Opens the app's store page: the store app's market link, else its web page. */
    public void rateApp(Context context) {
        String packageName = context.getPackageName();
        // The web store link is tried only when the market link could not be opened.
        if (!AppUtil.openStoreLink(context, "market://details?id=" + packageName)) {
            AppUtil.openStoreLink(context, AppUtil.getStoreLink(packageName));
        }
    }
}
