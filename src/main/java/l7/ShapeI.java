/*
 * A catalogue shape kind; the context is unused and kind goes to StyleBase's constructor.
 */
package l7;

import android.content.Context;

/** Filter kind ShapeI of the catalogue; its effect is not known, so it draws its input unchanged. */
public class ShapeI extends StyleBase {
    public ShapeI(Context context, int kind) {
        super(kind);
    }
}
