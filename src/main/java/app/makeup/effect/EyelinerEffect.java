/*
 * Builds the eyeliner makeup entry as 30 variants, each pairing one of six liner bundle paths with
 * one of five palette colors and wrapped in an EyelinerItem. When the effect is pushed to an
 * EffectBundle, detachEffect handles two cases. At the default selection it zeroes the eyeliner
 * intensity. Otherwise it loads the variant's bundle, sets its color and then calls attachEffect,
 * which sets the intensity from the selected variant. Changing the selection keeps the intensity
 * level the previous variant had.
 */
package app.makeup.effect;

import java.util.List;

import model.Bundle2;
import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import photo.camera.beauty.makeup.camera.R;
import effect.EffectBundle;

/**
 * This object describes the behavior required to applied an eyeliner make up option.
 */
public class EyelinerEffect extends BaseMakeup
{
    /**
     * Six liner shape bundles; the variant table reuses each path once per palette color, so each
     * path here is shared by five variants.
     */
    private static final String[] bundlePaths = new String[]{
        "makeup/item_bundle/mu_style_eyeliner_01.bundle",
        "makeup/item_bundle/mu_style_eyeliner_02.bundle",
        "makeup/item_bundle/mu_style_eyeliner_03.bundle",
        "makeup/item_bundle/mu_style_eyeliner_04.bundle",
        "makeup/item_bundle/mu_style_eyeliner_05.bundle",
        "makeup/item_bundle/mu_style_eyeliner_06.bundle"
    };

    /**
     * ARGB color literals, one per group of six variants in initVariants; an EyelinerItem stores
     * the value itself, not its position in this array.
     */
    private static final int[] colorPalette = new int[]{
            0xFF5B1919,
            0xFF54162D,
            0xFF472814,
            0xFF350C05,
            0xFF4F2B38,
    };

    public EyelinerEffect(int index, int padding) {
        super(index, padding,
                R.string.makeup_radio_eye_liner,
                R.drawable.vector_makeup_custom_eye_liner,
                R.drawable.icon_makeup_eyeliner_01);
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Rows are grouped by color, six per group, and within each group the bundles appear in
        // the order 0, 4, 2, 1, 5, 3 to match the name and icon numbers. For example, the second
        // row, liner 5, uses bundlePaths[4] with colorPalette[0]. Every row must be {Integer,
        // Integer, String, Integer}.
        Object[][] data = new Object[][] {
                {R.string.makeup_eye_linear1, R.drawable.icon_makeup_eyeliner_01, bundlePaths[0], colorPalette[0]},
                {R.string.makeup_eye_linear5, R.drawable.icon_makeup_eyeliner_05, bundlePaths[4], colorPalette[0]},
                {R.string.makeup_eye_linear3, R.drawable.icon_makeup_eyeliner_03, bundlePaths[2], colorPalette[0]},
                {R.string.makeup_eye_linear2, R.drawable.icon_makeup_eyeliner_02, bundlePaths[1], colorPalette[0]},
                {R.string.makeup_eye_linear6, R.drawable.icon_makeup_eyeliner_06, bundlePaths[5], colorPalette[0]},
                {R.string.makeup_eye_linear4, R.drawable.icon_makeup_eyeliner_04, bundlePaths[3], colorPalette[0]},

                {R.string.makeup_eye_linear7, R.drawable.icon_makeup_eyeliner_07, bundlePaths[0], colorPalette[1]},
                {R.string.makeup_eye_linear11, R.drawable.icon_makeup_eyeliner_11, bundlePaths[4], colorPalette[1]},
                {R.string.makeup_eye_linear9, R.drawable.icon_makeup_eyeliner_09, bundlePaths[2], colorPalette[1]},
                {R.string.makeup_eye_linear8, R.drawable.icon_makeup_eyeliner_08, bundlePaths[1], colorPalette[1]},
                {R.string.makeup_eye_linear12, R.drawable.icon_makeup_eyeliner_12, bundlePaths[5], colorPalette[1]},
                {R.string.makeup_eye_linear10, R.drawable.icon_makeup_eyeliner_10, bundlePaths[3], colorPalette[1]},

                {R.string.makeup_eye_linear13, R.drawable.icon_makeup_eyeliner_13, bundlePaths[0], colorPalette[2]},
                {R.string.makeup_eye_linear17, R.drawable.icon_makeup_eyeliner_17, bundlePaths[4], colorPalette[2]},
                {R.string.makeup_eye_linear15, R.drawable.icon_makeup_eyeliner_15, bundlePaths[2], colorPalette[2]},
                {R.string.makeup_eye_linear14, R.drawable.icon_makeup_eyeliner_14, bundlePaths[1], colorPalette[2]},
                {R.string.makeup_eye_linear18, R.drawable.icon_makeup_eyeliner_18, bundlePaths[5], colorPalette[2]},
                {R.string.makeup_eye_linear16, R.drawable.icon_makeup_eyeliner_16, bundlePaths[3], colorPalette[2]},

                {R.string.makeup_eye_linear19, R.drawable.icon_makeup_eyeliner_19, bundlePaths[0], colorPalette[3]},
                {R.string.makeup_eye_linear23, R.drawable.icon_makeup_eyeliner_23, bundlePaths[4], colorPalette[3]},
                {R.string.makeup_eye_linear21, R.drawable.icon_makeup_eyeliner_21, bundlePaths[2], colorPalette[3]},
                {R.string.makeup_eye_linear20, R.drawable.icon_makeup_eyeliner_20, bundlePaths[1], colorPalette[3]},
                {R.string.makeup_eye_linear24, R.drawable.icon_makeup_eyeliner_24, bundlePaths[5], colorPalette[3]},
                {R.string.makeup_eye_linear22, R.drawable.icon_makeup_eyeliner_22, bundlePaths[3], colorPalette[3]},

                {R.string.makeup_eye_linear25, R.drawable.icon_makeup_eyeliner_25, bundlePaths[0], colorPalette[4]},
                {R.string.makeup_eye_linear29, R.drawable.icon_makeup_eyeliner_29, bundlePaths[4], colorPalette[4]},
                {R.string.makeup_eye_linear27, R.drawable.icon_makeup_eyeliner_27, bundlePaths[2], colorPalette[4]},
                {R.string.makeup_eye_linear26, R.drawable.icon_makeup_eyeliner_26, bundlePaths[1], colorPalette[4]},
                {R.string.makeup_eye_linear30, R.drawable.icon_makeup_eyeliner_30, bundlePaths[5], colorPalette[4]},
                {R.string.makeup_eye_linear28, R.drawable.icon_makeup_eyeliner_28, bundlePaths[3], colorPalette[4]},
        };
        // The casts unbox the row cells, so a cell of the wrong type throws ClassCastException
        // while the variants are being built; variant order in out follows table order.
        for (Object[] row : data)
            out.add(new EyelinerItem(
                    (int) row[0],
                    (int) row[1],
                    (String) row[2],
                    (int) row[3]
                    ));
    }

    @Override
    public void attachEffect(EffectBundle effectBundle) {
        super.attachEffect(effectBundle);
        // The intensity comes from whichever variant is selected at call time, after the base
        // class call has run.
        effectBundle.setEyeLinerIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effectBundle) {
        super.detachEffect(effectBundle);

        // At the default selection only the intensity is cleared; the bundle and color already in
        // the EffectBundle are left as they were.
        if (isAtDefault()) {
            effectBundle.setEyeLinerIntensity(0.0);
            return;
        }

        // The cast holds because initVariants only adds EyelinerItem objects.
        EyelinerItem ei = ((EyelinerItem) getSelectedVariant());

        // A new Bundle2 is created only when the path differs, so switching between variants
        // that share a bundle, such as liner 1 and liner 7, keeps the loaded one.
        if (!isSameBundle(effectBundle.getEyeLinerBundle(), ei.label))
            effectBundle.setEyeLinerBundle(new Bundle2(ei.label));

        // colorIndex holds an ARGB value taken from colorPalette, not a position, and toRgbaColor
        // converts it before it is handed to the bundle.
        effectBundle.setEyeLinerColor(toRgbaColor(ei.colorIndex));
        // Ending with attachEffect means every non-default detach leaves the eyeliner intensity
        // set to the selected variant's level.
        attachEffect(effectBundle);
    }

    @Override
    public String getKey() {
        return "makeup_intensity_eyeLiner";
    }

    @Override
    public void setSelectedIndex(int index)
    {
        // carry the level of the previous selection over to the new one
        float level = getSelectedVariant().getIntensity();
        // Example: if the old variant is at 0.4 and the new one has its own level of 0.7, the new
        // variant ends at 0.4 after this call.
        super.setSelectedIndex(index);
        getSelectedVariant().setIntensity(level);
    }

    public static class EyelinerItem extends MakeupItem
    {
        /**
         * Holds this variant's bundle path, which detachEffect compares against the loaded
         * eyeliner bundle.
         */
        public final String label;
        private final int colorIndex;

        public EyelinerItem(int name, int icon, String label, int colorIndex) {
            // Uses the same trailing constructor arguments as the other makeup items here;
            // refreshOptions runs only after both fields are assigned.
            super(name, icon, 0, 0.7f, 0.7f);
            this.label = label;
            this.colorIndex = colorIndex;
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }
    }
}
