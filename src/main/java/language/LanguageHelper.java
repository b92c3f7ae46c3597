/*
 * Keeps the application's resources and each activity's resources in the locale that getLocale
 * picks, and reads the checker again on every call. Activities report their lifecycle here: attach
 * wraps the base context, create applies the locale and records it in sShown, resume recreates the
 * activity when the current locale differs from the recorded one, and destroy forgets the
 * activity. The application's resources switch when the checker is set, on onLanguageChanged and
 * on every system configuration change.
 */
package language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.core.os.ConfigurationCompat;

import com.lb.library.AppContext;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's language: the system's, or English when the app's checker says so. Contexts, screens
 * and the application are shown in it; a screen left in the other language is recreated.
 */
public final class LanguageHelper {

    /**
     * The app's language switch, read each time the language is needed.
     */
    public interface EnglishChecker {
        /**
         * True keeps the system's language; false shows English (the app's "use_english_key").
         */
        boolean check();
    }

    /**
     * Weak keys, so an activity whose destroy was never reported can still be garbage-collected.
     */
    private static final Map<Activity, Locale> sShown = new WeakHashMap<>();
    private static EnglishChecker sChecker;

    private LanguageHelper() {
    }

    /**
     * When the application is not yet known, its resources keep their locale until
     * onLanguageChanged or a configuration change.
     */
    public static void setEnglishChecker(EnglishChecker checker) {
        sChecker = checker;
        Application app = AppContext.getInstance().getApplication();
        if (app != null) {
            apply(app.getResources(), app.getResources().getConfiguration(), getLocale());
        }
    }

    /**
     * The language to show: English unless the checker (when set) keeps the system's.
     */
    private static Locale getLocale() {
        if (sChecker == null || sChecker.check()) {
            // The system Resources hold the device's configuration, so this is the device locale
            // even after apply changed the app's resources.
            return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }
        return Locale.ENGLISH;
    }

    private static Configuration apply(Resources res, Configuration base, Locale locale) {
        // Works on a copy, so the caller's configuration, such as newConfig, is not modified.
        Configuration config = new Configuration(base);
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return config;
    }

    /**
     * Wraps a screen's base context so that its resources are in the app's language.
     */
    public static Context attach(Context base) {
        // Unlike apply, this leaves base's resources alone and returns a new context whose
        // resources use the locale.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getLocale());
        return base.createConfigurationContext(config);
    }

    /**
     * A screen is being created: shows it in the app's language and remembers that language.
     */
    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        refresh(activity, null);
    }

    /**
     * A screen comes back: recreated when the language changed since it was shown.
     */
    public static void onActivityResume(Activity activity) {
        Locale shown = sShown.get(activity);
        // With no entry there is nothing to compare, so no recreate happens; the new instance
        // records itself again in onActivityCreate.
        if (shown != null && !shown.equals(getLocale())) {
            sShown.remove(activity);
            activity.recreate();
        }
    }

    public static void onActivityDestroy(Activity activity) {
        sShown.remove(activity);
    }

    /**
     * Shows the screen in the given language, or in the app's when null, without recreating it.
     */
    public static void refresh(Activity activity, Locale locale) {
        // An explicit locale that differs from getLocale is recorded too, so the next resume
        // recreates the activity.
        Locale target = locale == null ? getLocale() : locale;
        apply(activity.getResources(), activity.getResources().getConfiguration(), target);
        sShown.put(activity, target);
    }

    /**
     * The switch changed: the application's resources follow; screens follow on refresh or resume.
     */
    public static void onLanguageChanged(Activity activity) {
        // The activity's own resources and its sShown entry keep the old locale, so its next
        // resume recreates it.
        Resources res = activity.getApplication().getResources();
        apply(res, res.getConfiguration(), getLocale());
    }

    /**
     * A configuration change the screen handles itself keeps the app's language.
     */
    public static Configuration adjustConfiguration(Activity activity, Configuration newConfig) {
        Locale locale = getLocale();
        // Recording the locale here keeps the next resume from recreating an activity that already
        // has it.
        sShown.put(activity, locale);
        return apply(activity.getResources(), newConfig, locale);
    }

    /**
     * The system's configuration changed: the application's resources keep the app's language.
     */
    public static void onAppConfigurationChanged(Application app, Configuration newConfig) {
        apply(app.getResources(), newConfig, getLocale());
    }
}
