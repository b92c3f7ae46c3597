/*
 * Hands kind to Filter(int), which picks the identity shaders and stores kind as thumbResId for
 * equality.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind WidgetY of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetY extends Filter {
    public WidgetY(Context context, int kind) {
        super(kind);
    }
}
