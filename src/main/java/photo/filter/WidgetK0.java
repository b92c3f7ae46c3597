/*
 * Hands only kind to Filter(int), which picks the identity shaders and stores kind as thumbResId
 * for equality.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind WidgetK0 of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetK0 extends Filter {
    public WidgetK0(Context context, float value, int kind) {
        super(kind);
    }
}
