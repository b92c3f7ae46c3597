/*
 * A catalogue shape kind; the context is unused and kind goes to StyleBase's constructor.
 */
package l7;

import android.content.Context;

/** Filter kind ShapeD of the catalogue; its effect is not known, so it draws its input unchanged. */
public class ShapeD extends StyleBase {
    public ShapeD(Context context, int kind) {
        super(kind);
    }
}
