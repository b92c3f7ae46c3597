/*
 * Base for makeup variants that stores title and icon resource ids and resolves them on request; 0
 * means no icon or an empty label. Option index and intensities go to MakeupVariant.
 * DefaultMakeupItem is a variant with zero intensity and no options that reports itself
 * adjustable.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import resources.ContextDrawables;

import java.util.List;

public abstract class MakeupItem extends MakeupVariant {

    protected MakeupItem(int titleRes, int iconRes, int selectedIndex, float minIntensity, float intensity) {
        super(selectedIndex, minIntensity, intensity);

        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public Drawable createIcon(Context context) {
        return iconRes == 0 ? null : ContextDrawables.getDrawable(context, iconRes);
    }

    @Override
    public String getLabel(Context context) {
        return titleRes == 0 ? "" : context.getString(titleRes);
    }

    private final int titleRes;
    private final int iconRes;


    public static class DefaultMakeupItem extends MakeupItem {

        public DefaultMakeupItem(int titleRes, int iconRes) {
            // Option index 0, with minimum and starting intensity both 0.
            super(titleRes, iconRes, 0, 0, 0);

            refreshOptions();
        }

        @Override
        public boolean isAdjustable() {
            return true;
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }

    }
}
