/*
 * A catalogue filter kind whose constructor ignores the context and passes kind to Filter.
 */
package k7;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind PanelE of the catalogue; its effect is not known, so it draws its input unchanged. */
public class PanelE extends Filter {
    public PanelE(Context context, int kind) {
        super(kind);
    }
}
