/*
 * Converts values for text display: EXIF-style GPS rationals into signed decimal degrees, decimal
 * degrees back into degree-minute-second text, a string split at one character, and millisecond
 * durations into clock text.
 */
package app.camera.common;

import java.util.Locale;

public class TextFormatUtil {

    public static float parseCoordinate(String ref, String coordinate) {
        // Expects three comma-separated rationals such as "40/1,26/1,4630/100", which gives 40 +
        // 26/60 + 46.3/3600, about 40.4462; missing parts or non-numeric values throw.
        String[] coordinateValues = coordinate.split(",", 3);
        // degrees as numerator/denominator
        String[] degreeRational = coordinateValues[0].split("/", 2);
        double degree = Double.valueOf(degreeRational[0]) / Double.valueOf(degreeRational[1]);
        // minutes as numerator/denominator
        String[] minuteRational = coordinateValues[1].split("/", 2);
        double minute = Double.valueOf(minuteRational[0]) / Double.valueOf(minuteRational[1]);
        // seconds as numerator/denominator
        String[] secondRational = coordinateValues[2].split("/", 2);
        double second = Double.valueOf(secondRational[0]) / Double.valueOf(secondRational[1]);
        float val = (float) (degree + minute / 60 + second / 3600);
        val = Math.abs(val);
        if ("S".equals(ref) || "W".equals(ref))
            val = -val;
        return val;
    }

    public static String formatDegrees(double d) {
        // Truncates rather than rounds: 40.4462 becomes 40°26′46″.
        final int degrees = (int) d;
        final double l = (d - degrees) * 60;
        final int minutes = (int) l;
        final int seconds = (int) ((l - minutes) * 60);
        return String.format(Locale.getDefault(), "%1$s°%2$s′%3$s″", degrees, minutes, seconds);
    }

    public static String[] splitAt(String s, int split) {
        // split is a character code; if that character is absent, indexOf returns -1 and substring
        // throws.
        int index = s.indexOf(split);
        return new String[]{s.substring(0, index), s.substring(index + 1)};
    }

    public static String formatDuration(long duration) {
        // Durations of 1 ms or less show 00:00 and 2 to 999 ms show 00:01; longer ones are split
        // into hours, minutes and seconds, so 3725000 ms gives 1:02:05.
        if (duration <= 1) {
            return "00:00";
        } else if (duration < 1000) {
            return "00:01";
        }
        long second = (duration / 1000) % 60;
        long minute = (duration / (1000 * 60)) % 60;
        long hour = duration / (1000 * 60 * 60);
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append(":");
        }
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute).append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }
}
