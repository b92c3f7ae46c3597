/*
 * Groups helpers that are not related: a colour lookup through ContextCompat, a right-to-left
 * check, and activity starts that never throw. It also finds a country code, falling back from the
 * SIM to the network to the locale, and then turns the two-letter code into three letters.
 */
package com.lb.library;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Locale;

/**
 * Colour, layout-direction, country and intent helpers.
 */
public class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Starts an activity, adding NEW_TASK when the context is not an activity; a failure is logged.
     */
    public static void startActivity(Context context, Intent intent) {
        // A context that is not an activity has no task to start into, so NEW_TASK is added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            DebugConfig.logError("ColorUtil", e);
        }
    }

    /**
     * A copy of the intent, or an empty intent for null.
     */
    public static Intent copyIntent(Intent intent) {
        // The copy constructor gives a separate intent, so changes to the result leave the
        // caller's intent as it was.
        return intent == null ? new Intent() : new Intent(intent);
    }

    /**
     * Lower-case ISO 3166 alpha-3 code of the SIM's country, else of the network's, else of the
     * locale; null when none is known.
     */
    public static String getCountryIso3(Context context) {
        String iso2 = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The SIM and network codes can be empty, for example with no SIM card or no signal;
            // hence the chain of fallbacks.
            iso2 = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso2)) {
                iso2 = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso2)) {
            iso2 = context.getResources().getConfiguration().locale.getCountry();
        }
        if (TextUtils.isEmpty(iso2)) {
            return null;
        }
        try {
            // Example: "de" gives "DEU", lowered to "deu". A code with no three-letter form makes
            // getISO3Country throw, and that becomes null. Locale.ROOT keeps the lower-casing
            // independent of the device language.
            return new Locale("", iso2).getISO3Country().toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return null;
        }
    }
}
