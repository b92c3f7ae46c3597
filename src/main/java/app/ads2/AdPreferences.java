/*
 * Reads and writes advertising and gift-dialog settings in one lazily created preference store
 * named "preference_advertisement". Readers derive keys from an ad name plus a suffix, and
 * saveConfig writes the same key shapes from a GiftVersion in one putAll call. The store is shared
 * static state created on first use. getMaxClickCount also keeps a cached copy that saveConfig
 * resets.
 */
package app.ads2;

import com.lb.library.FlagUtil;
import com.lb.library.ObjectUtil;

import app.ads.ClassifyInterval;

import app.gift.GiftVersion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.LegacyPreferenceImporter;

public class AdPreferences {
    /**
     * Created only inside getPreferences, so every accessor goes through that method rather than
     * reading this field directly.
     */
    private static LegacyPreferenceImporter preferenceStore;

    public static boolean isAdRateEnabled() {
        return getPreferences().getBoolean("preference_key_adv_rate", true);
    }

    public static int getAppOpenCount() {
        return getPreferences().getInt("app_open_count", 0);
    }

    /**
     * With no stored key the caller's default is returned. Otherwise the stored string is split on
     * runs of non-digits and each token is parsed with -1 as its fallback. For example, "0;2" with
     * position 2 gives true and with position 1 gives false. A key that is present but holds null
     * gives false.
     */
    public static boolean isBannerShown(String adName, int position, boolean first) {
        String key = "banner_" + adName;
        LegacyPreferenceImporter preferenceStore = getPreferences();
        if (!preferenceStore.contains(key)) {
            return first;
        }

        String banner = preferenceStore.getString(key, null);
        if (banner != null) {
            for (String pos : banner.split("\\D+")) {
                if (position == ObjectUtil.parseInt(pos, -1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getGiftDialogIntervalCount(int defaultValue) {
        return getPreferences().getInt("gift_dialog_interval_count", defaultValue);
    }

    public static int getGiftDialogShowStyle() {
        return getPreferences().getInt("gift_dialog_show_style", 0);
    }

    /**
     * The position is appended straight after the ad name with no separator. saveConfig writes the
     * "main" and "extra" suffixes, so callers pass one of those.
     */
    public static int getIntervalCount(String adName, String position, int defaultCount) {
        return getPreferences().getInt("interval_" + adName + position, defaultCount);
    }

    public static int getMaxClickCount() {
        // -1 marks "not loaded yet"; saveConfig sets it back to -1 so the next call rereads the
        // stored value.
        if (cachedMaxClickCount == -1) {
            cachedMaxClickCount = getPreferences().getInt("max_click_count", 3);
        }
        return cachedMaxClickCount;
    }

    public static int getReopenDialogInterval() {
        return getPreferences().getInt("reopen_dialog_interval", 40000);
    }

    private static int cachedMaxClickCount = -1;

    /**
     * Double-checked creation. The three obsolete keys are removed only when the store is first
     * built, so the removal runs once per process.
     */
    private static LegacyPreferenceImporter getPreferences() {
        if (preferenceStore == null) {
            synchronized (AdPreferences.class) {
                if (preferenceStore == null) {
                    preferenceStore = new LegacyPreferenceImporter("preference_advertisement");
                    preferenceStore.removeKeys("preference_key_adv_rate_again",
                            "preference_key_rate_dialog_count", "rate_reset_count");
                }
            }
        }
        return preferenceStore;
    }

    public static boolean isAdFirstStart() {
        return getPreferences().getBoolean("preference_key_adv_first_start", true);
    }

    public static boolean isInterstitialEnabled(String adName, boolean defaultValue) {
        int flag = getPreferences()
                .getInt("interstitial_" + adName + "flags", -1);
        // A missing or negative stored value falls back to the caller's default. Otherwise flag
        // value 1 is tested through FlagUtil.hasFlag.
        return flag >= 0 ? FlagUtil.hasFlag(flag, 1) : defaultValue;
    }

    public static void setAppOpenCount(int count) {
        getPreferences().putInt("app_open_count", count);
    }

    public static void setAdRateEnabled(boolean enabled) {
        getPreferences().putBoolean("preference_key_adv_rate", enabled);
    }

    public static void setAdFirstStart(boolean first) {
        getPreferences().putBoolean("preference_key_adv_first_start", first);
    }

    public static void setRatedHigh(boolean ratedHigh) {
        getPreferences().putBoolean("preference_key_adv_rated_high", ratedHigh);
    }

    /**
     * Key shapes here must match the readers: "interval_"+classify+"main"/"extra",
     * "interstitial_"+classify+"flags" and "banner_"+classify. A negative index leaves the
     * previously stored gift interval count untouched. Size limit and page count are stored as
     * reopen interval and max click count.
     */
    public static void saveConfig(GiftVersion giftVersion) {
        List<ClassifyInterval> intervals = giftVersion.getClassifyIntervals();
        Map<String, Object> configs = new HashMap<>();
        for (ClassifyInterval interval : intervals) {
            configs.put("interval_" + interval.getClassify() + "main", interval.getMainCount());
            configs.put("interval_" + interval.getClassify() + "extra", interval.getExtraCount());
            configs.put("interstitial_" + interval.getClassify() + "flags", interval.getFlags());
            configs.put("banner_" + interval.getClassify(), interval.getBanner());
        }
        configs.put("gift_dialog_show_style", giftVersion.getDialogShowStyle());
        if (giftVersion.getIndex() >= 0) {
            configs.put("gift_dialog_interval_count", giftVersion.getIndex());
        }
        configs.put("reopen_dialog_interval", giftVersion.getSizeLimit());
        configs.put("max_click_count", giftVersion.getPageCount());
        getPreferences().putAll(configs);
        // Cleared after the write so getMaxClickCount picks up the new value instead of the old
        // cached one.
        cachedMaxClickCount = -1;
    }
}
