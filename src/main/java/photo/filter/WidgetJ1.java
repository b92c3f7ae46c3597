/*
 * Hands kind to Filter(int), which picks the identity shaders and stores kind as thumbResId for
 * equality.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind WidgetJ1 of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetJ1 extends Filter {
    public WidgetJ1(Context context, int kind) {
        super(kind);
    }
}
