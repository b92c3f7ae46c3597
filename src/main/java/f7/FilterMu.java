/*
 * The constructor stores nothing from the context; the parameter ranges 0 to 1 and starts at 0.
 */
package f7;

import android.content.Context;

/** Adjust kind FilterMu of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterMu extends ParamFilter {
    public FilterMu(Context context) {
    }
}
