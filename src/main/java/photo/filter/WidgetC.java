/*
 * Hands kind to Filter(int), which picks the identity shaders and stores kind as thumbResId for
 * equality.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind WidgetC of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetC extends Filter {
    public WidgetC(Context context, int kind) {
        super(kind);
    }
}
