/*
 * Formats dates and video durations for display. Date labels are cached by local calendar day, so
 * every time on one day reuses one formatted string. The cache and the lazily created formatter
 * are shared static state, guarded by the class lock in formatDate and clearCache.
 */
package com.prisario.gallery.util;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Date labels (cached per day, in the current locale) and video durations for the gallery. */
public class TimeUtils {
    private static final Map<Long, String> DATE_CACHE = new HashMap<>();
    private static DateFormat dateFormat;

    /** The day of the given time in the current locale's medium date style. */
    public static synchronized String formatDate(long time) {
        // Adds the zone offset before dividing by a day's milliseconds, so the key counts local
        // days. floorDiv keeps times before 1970 on the right day instead of rounding toward zero.
        long day = Math.floorDiv(time + java.util.TimeZone.getDefault().getOffset(time), 86400000L);
        String text = DATE_CACHE.get(day);
        if (text == null) {
            if (dateFormat == null) {
                dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            }
            // The label is formatted from the first time seen that day; any other time on that day
            // gives the same text.
            text = dateFormat.format(new Date(time));
            DATE_CACHE.put(day, text);
        }
        return text;
    }

    /** A duration in milliseconds as m:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long duration) {
        // Rounds to the nearest second and clamps negatives to 0. Example: 59 500 ms becomes 60 s
        // and gives "01:00"; 3 661 000 ms gives "1:01:01". Below one hour the minutes are two
        // digits.
        long seconds = Math.max(0, (duration + 500) / 1000);
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** Drops cached labels and the format, so a new day, time zone or locale is seen. */
    public static synchronized void clearCache() {
        DATE_CACHE.clear();
        dateFormat = null;
    }
}
