/*
 * A catalogue filter kind whose constructor ignores the context and passes kind to Filter.
 */
package k7;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind PanelI of the catalogue; its effect is not known, so it draws its input unchanged. */
public class PanelI extends Filter {
    public PanelI(Context context, int kind) {
        super(kind);
    }
}
