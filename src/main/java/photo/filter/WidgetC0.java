/*
 * Hands kind to Filter(int), which picks the identity shaders and stores kind as thumbResId for
 * equality.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind WidgetC0 of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetC0 extends Filter {
    public WidgetC0(Context context, int kind) {
        super(kind);
    }
}
