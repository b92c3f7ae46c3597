/*
 * Formats a count as a grouped whole number in the default locale, e.g. 12345 as 12,345.
 */
package com.prisario.gallery.util;

import java.text.NumberFormat;

/** Counts of pictures and albums as the current locale writes whole numbers. */
public class CountFormat {
    public static String format(int count) {
        return NumberFormat.getIntegerInstance().format(count);
    }
}
