/*
 * A catalogue filter kind whose constructor ignores the context and passes only kind to Filter.
 */
package photo.filter;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind LookLoader of the catalogue; its effect is not known, so it draws its input unchanged. */
public class LookLoader extends Filter {
    public LookLoader(Context context, int kind) {
        super(kind);
    }
}
