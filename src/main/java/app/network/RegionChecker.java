/*
 * Decides whether the three-letter country code from ColorUtil falls outside a fixed set of 29
 * countries. ServerSwitcher uses the answer to choose its preferred server.
 */
package app.network;

import android.content.Context;

import com.lb.library.ColorUtil;

class RegionChecker {
    public static boolean isOutsideRegion(Context context) {
        // A null context or a null code counts as inside the set, so the answer defaults to false.
        if (context == null) return false;
        String countryIso3 = ColorUtil.getCountryIso3(context);
        if (countryIso3 == null) {
            return false;
        }
        // Matching is exact and case-sensitive. "usa" returns false and "jpn" returns true; "USA"
        // also returns true because it matches no entry.
        return !("deu".equals(countryIso3) ||
                "nld".equals(countryIso3) ||
                "bel".equals(countryIso3) ||
                "lux".equals(countryIso3) ||
                "fra".equals(countryIso3) ||
                "ita".equals(countryIso3) ||
                "dnk".equals(countryIso3) ||
                "irl".equals(countryIso3) ||
                "grc".equals(countryIso3) ||
                "esp".equals(countryIso3) ||
                "prt".equals(countryIso3) ||
                "swe".equals(countryIso3) ||
                "fin".equals(countryIso3) ||
                "aut".equals(countryIso3) ||
                "cyp".equals(countryIso3) ||
                "est".equals(countryIso3) ||
                "lva".equals(countryIso3) ||
                "ltu".equals(countryIso3) ||
                "pol".equals(countryIso3) ||
                "cze".equals(countryIso3) ||
                "svk".equals(countryIso3) ||
                "svn".equals(countryIso3) ||
                "hun".equals(countryIso3) ||
                "mlt".equals(countryIso3) ||
                "rou".equals(countryIso3) ||
                "bgr".equals(countryIso3) ||
                "hrv".equals(countryIso3) ||
                "che".equals(countryIso3) ||
                "usa".equals(countryIso3));
    }
}
