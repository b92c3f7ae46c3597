/*
 * Converts linearly between a ParamFilter's min-to-max range and a progress of 0 to 100. Filters
 * that are not ParamFilter read as 0 and ignore writes.
 */
package app.component;

import f7.ParamFilter;
import photo.filter.base.Filter;

/**
 * Maps an adjust filter's parameter to the seek bar's progress, 0 to 100. A range centred on zero is "double
 * origin": the bar starts in the middle and its label runs from -50 to 50.
 */
public class FilterValueHelper {

    /** The progress of the filter's current parameter (0 for a filter without one). */
    public static int getValue(Filter filter) {
        return filter instanceof ParamFilter ? toProgress((ParamFilter) filter, ((ParamFilter) filter).getParam()) : 0;
    }

    /** The progress of the filter's starting parameter, where the reset button puts it back. */
    public static int getDefaultValue(Filter filter) {
        return filter instanceof ParamFilter ? toProgress((ParamFilter) filter, ((ParamFilter) filter).getDefaultParam()) : 0;
    }

    public static void setValue(Filter filter, int progress) {
        if (filter instanceof ParamFilter) {
            ParamFilter f = (ParamFilter) filter;
            // Example: the colour temperature range -1 to 1 with progress 75 sets 0.5, and the hue
            // range 0 to 360 with progress 25 sets 90.
            f.setParam(f.getMin() + (f.getMax() - f.getMin()) * progress / 100f);
        }
    }

    public static boolean isDoubleOri(Filter filter) {
        // True only for ranges symmetric about zero, such as -1 to 1; the hue range 0 to 360 is
        // not.
        return filter instanceof ParamFilter && ((ParamFilter) filter).getMin() == -((ParamFilter) filter).getMax();
    }

    public static String formatValue(int progress, boolean doubleOri) {
        return String.valueOf(doubleOri ? progress - 50 : progress);
    }

    private static int toProgress(ParamFilter f, float param) {
        // Rounds to the nearest step. Temperature 0 gives (0 + 1) * 100 / 2 = 50, which
        // formatValue shows as 0.
        return Math.round((param - f.getMin()) * 100f / (f.getMax() - f.getMin()));
    }
}
