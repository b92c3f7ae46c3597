package com.prisario.photoeditor.utils;

/** Number helpers of the editor. */
public class NumberUtils {
    /** Rounds half up to the given number of decimals. */
    public static float round(float value, int decimals) {
        return new java.math.BigDecimal(Float.toString(value)).setScale(decimals, java.math.RoundingMode.HALF_UP).floatValue();
    }
}
