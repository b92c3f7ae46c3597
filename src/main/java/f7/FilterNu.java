/*
 * The context goes unstored; ParamFilter's defaults give a parameter from 0 to 1, starting at 0.
 */
package f7;

import android.content.Context;

/** Adjust kind FilterNu of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterNu extends ParamFilter {
    public FilterNu(Context context) {
    }
}
