/*
 * Hands only kind to Filter(int), which picks the identity shaders and stores kind as thumbResId.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind WidgetF of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetF extends Filter {
    public WidgetF(Context context, float value, int kind) {
        super(kind);
    }
}
