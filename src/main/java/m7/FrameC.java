/*
 * A catalogue filter kind whose constructor ignores the context and passes kind to Filter.
 */
package m7;

import android.content.Context;

import photo.filter.base.Filter;

/** Filter kind FrameC of the catalogue; its effect is not known, so it draws its input unchanged. */
public class FrameC extends Filter {
    public FrameC(Context context, int kind) {
        super(kind);
    }
}
