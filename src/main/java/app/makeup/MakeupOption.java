/*
 * Selectable choice within a variant, supplying only a label and an icon.
 */
package app.makeup;

import android.content.Context;
import android.graphics.drawable.Drawable;

public abstract class MakeupOption {

    public abstract String getLabel(Context context);

    public abstract Drawable createIcon(Context context);
}
