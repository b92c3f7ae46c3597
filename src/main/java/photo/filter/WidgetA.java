/*
 * A catalogue filter kind whose constructor ignores context, sourceId and size and passes only
 * kind to Filter.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind WidgetA of the catalogue; its effect is not known, so it draws its input unchanged. */
public class WidgetA extends Filter {
    public WidgetA(Context context, int sourceId, int size, int kind) {
        super(kind);
    }
}
