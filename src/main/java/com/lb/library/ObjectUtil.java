/*
 * Null-safe equality and ordering helpers, plus parsing that gives a fallback in place of an
 * exception.
 */
package com.lb.library;

/**
 * Null-safe comparison of objects, strings and floats, and number parsing with a fallback.
 */
public final class ObjectUtil {

    private static final float FLOAT_TOLERANCE = 1e-6f;

    private ObjectUtil() {
    }

    /**
     * The number the trimmed text holds, or the fallback when it is null or not an int.
     */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // Trimming accepts " 42 " as 42. "4.2" and "2147483648", which is beyond int, give the
            // fallback.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The number the trimmed text holds, or the fallback when it is null or not a long.
     */
    public static long toLong(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            // "0x10" gives the fallback, because parseLong reads decimal digits only.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean isEqual(Object a, Object b) {
        // a == b covers the case where both are null; otherwise equals is called on a.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Equal within a millionth, so values that went through arithmetic still match.
     */
    public static boolean floatEquals(float a, float b) {
        // The tolerance is absolute, so large values that differ only by rounding can still
        // compare unequal, and NaN never equals anything.
        return Math.abs(a - b) < FLOAT_TOLERANCE;
    }

    /**
     * Orders version codes as strings (so "100" comes before "99"); null comes before any code.
     */
    public static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        // String.compareTo compares char by char, which is why "100" sorts before "99".
        return b == null ? 1 : a.compareTo(b);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
