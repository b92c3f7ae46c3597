/*
 * The context is not kept; ParamFilter's defaults give a 0 to 1 parameter starting at 0.
 */
package f7;

import android.content.Context;

/** Adjust kind FilterKappa of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FilterKappa extends ParamFilter {
    public FilterKappa(Context context) {
    }
}
