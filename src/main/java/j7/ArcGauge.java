/*
 * A catalogue filter kind whose constructor drops the context, position and size and passes only
 * kind to Filter.
 */
package j7;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind ArcGauge of the catalogue; its effect is not known, so it draws its input unchanged. */
public class ArcGauge extends Filter {
    public ArcGauge(Context context, float x, float y, float width, float height, int kind) {
        super(kind);
    }
}
