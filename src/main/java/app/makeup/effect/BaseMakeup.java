/*
 * Base for makeup groups that holds title, icon and thumbnail resource ids and gives subclasses
 * icon and label lookup, a bundle-path check and ARGB-to-Color2 conversion. The intensity range
 * goes to MakeupGroup unchanged.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import app.makeup.MakeupGroup;
import resources.ContextDrawables;
import model.Bundle2;
import model.Color2;

public abstract class BaseMakeup extends MakeupGroup {
    private int thumbnailRes;

    protected final int titleRes;
    protected final int iconRes;


    protected BaseMakeup(int intensityMin, int intensityMax, int titleRes, int iconRes, int thumbnailRes) {
        super(intensityMin, intensityMax);

        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.thumbnailRes = thumbnailRes;
    }

    /**
     * True only when a bundle is loaded and its path equals the requested one. A null bundle or a
     * null path returns false, so the caller loads the bundle again.
     */
    protected static boolean isSameBundle(Bundle2 bundle2, String path) {
        return bundle2 != null && path != null && path.equals(bundle2.getPath());
    }

    protected static Drawable createColorDrawable(Context context, int color) {
        return new ColorDrawable(color);
    }

    @Override
    public Drawable createIcon(Context context) {
        // A resource id of 0 means there is no icon, so this returns null.
        return iconRes == 0 ? null : ContextDrawables.getDrawable(context, iconRes);
    }

    @Override
    public String getLabel(Context context) {
        // A title id of 0 gives an empty label, not null.
        return titleRes == 0 ? "" : context.getString(titleRes);
    }

    /**
     * Splits a packed ARGB int into its channels and passes them in red, green, blue, alpha order.
     * For example, 0xFF102030 becomes (16, 32, 48, 255).
     */
    protected Color2 toRgbaColor(int colorValue) {
        return new Color2(Color.red(colorValue), Color.green(colorValue),
                Color.blue(colorValue), Color.alpha(colorValue));
    }

    public int getThumbnailRes() {
        return thumbnailRes;
    }
}
