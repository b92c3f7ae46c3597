/*
 * A catalogue filter kind whose constructor ignores the context and hands only kind to Filter.
 */
package j7;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind RingGauge of the catalogue; its effect is not known, so it draws its input unchanged. */
public class RingGauge extends Filter {
    public RingGauge(Context context, int kind) {
        super(kind);
    }
}
