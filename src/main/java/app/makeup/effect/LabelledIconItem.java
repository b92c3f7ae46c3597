/*
 * A MakeupOption that resolves its icon and title resource ids when asked. An id of 0 gives a null
 * icon and, unlike BaseMakeup and MakeupItem, a null label rather than an empty string.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.makeup.MakeupOption;
import resources.ContextDrawables;

public class LabelledIconItem extends MakeupOption {
    protected int iconRes;
    protected int titleRes;


    public LabelledIconItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    @Override
    public Drawable createIcon(Context context) {
        return iconRes == 0 ? null : ContextDrawables.getDrawable(context, iconRes);
    }

    @Override
    public String getLabel(Context context) {
        return titleRes != 0 ? context.getString(titleRes) : null;
    }
}
