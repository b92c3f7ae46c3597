/*
 * A catalogue filter kind whose constructor ignores the context and count and hands only kind to
 * Filter.
 */
package j7;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind BarGauge of the catalogue; its effect is not known, so it draws its input unchanged. */
public class BarGauge extends Filter {
    public BarGauge(Context context, int count, int kind) {
        super(kind);
    }
}
