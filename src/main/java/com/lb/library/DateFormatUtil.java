/*
 * Turns epoch milliseconds into text with a pattern given by the caller or the default one.
 */
package com.lb.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times in milliseconds as text.
 */
public final class DateFormatUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormatUtil() {
    }

    /**
     * The time in the pattern, or as "yyyy-MM-dd HH:mm:ss" when the pattern is null.
     */
    public static String format(long time, String pattern) {
        // A new formatter is built on each call, so no SimpleDateFormat, which is not safe for
        // concurrent use, is shared. The default locale and time zone apply.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(new Date(time));
    }
}
