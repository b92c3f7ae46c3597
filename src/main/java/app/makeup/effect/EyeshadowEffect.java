/*
 * Builds the eyeshadow makeup entry as 30 variants: five sets of the same six shadow bundles, each
 * variant with its own list of one to three colors. detachEffect turns the selected variant into
 * EffectBundle settings. At the default it zeroes the intensity. Otherwise it writes the bundle
 * with its two style flags, then three color slots, and finally the intensity through
 * attachEffect. Unlike the eyeliner entry, setSelectedIndex is not overridden here, so a newly
 * chosen variant keeps its own intensity.
 */
package app.makeup.effect;

import java.util.List;

import model.Bundle2;
import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import photo.camera.beauty.makeup.camera.R;
import effect.EffectBundle;

/**
 * This object describes the behavior required to applied an eyeshadow make up option.
 */
public class EyeshadowEffect extends BaseMakeup
{
    /**
     * Six shadow layouts; in the table, bundle 0 rows get one color, bundles 1 to 3 get two, and
     * bundles 4 and 5 get three.
     */
    private static final String[] bundlePaths = new String[]{
            "makeup/item_bundle/mu_style_eyeshadow_01.bundle",
            "makeup/item_bundle/mu_style_eyeshadow_02.bundle",
            "makeup/item_bundle/mu_style_eyeshadow_03.bundle",
            "makeup/item_bundle/mu_style_eyeshadow_04.bundle",
            "makeup/item_bundle/mu_style_eyeshadow_05.bundle",
            "makeup/item_bundle/mu_style_eyeshadow_06.bundle"
    };

    public EyeshadowEffect(int index, int padding) {
        super(index, padding,
                R.string.makeup_radio_eye_shadow,
                R.drawable.vector_makeup_custom_eyeshadow,
                R.drawable.icon_makeup_eyeshadow_01);
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {Integer name, Integer icon, String path, int[] colors}, and each of the
        // five groups runs through bundles 0 to 5 in order with different color sets.
        Object[][] data = new Object[][] {
                {R.string.makeup_eye_shadow_single, R.drawable.icon_makeup_eyeshadow_01, bundlePaths[0], new int[] {0xFFFF6D70}},
                {R.string.makeup_eye_shadow_double1, R.drawable.icon_makeup_eyeshadow_02, bundlePaths[1], new int[] {0xFFFFB75B, 0xFFED723F}},
                {R.string.makeup_eye_shadow_double2, R.drawable.icon_makeup_eyeshadow_03, bundlePaths[2], new int[] {0xFFFFB75B, 0xFFED723F}},
                {R.string.makeup_eye_shadow_double3, R.drawable.icon_makeup_eyeshadow_04, bundlePaths[3], new int[] {0xFFD1263D, 0xFFFFEABC}},
                {R.string.makeup_eye_shadow_triple1, R.drawable.icon_makeup_eyeshadow_05, bundlePaths[4], new int[] {0xFFFFB75B, 0xFFFF6D70, 0xFFB76026}},
                {R.string.makeup_eye_shadow_triple2, R.drawable.icon_makeup_eyeshadow_06, bundlePaths[5], new int[] {0xFFFF6D70, 0xFFA8473A, 0xFFFFEABC}},

                {R.string.makeup_eye_shadow_single_1, R.drawable.icon_makeup_eyeshadow_07, bundlePaths[0], new int[] {0xFFE05151}},
                {R.string.makeup_eye_shadow_double1_1, R.drawable.icon_makeup_eyeshadow_08, bundlePaths[1], new int[] {0xFFE29B68, 0xFFDB4211}},
                {R.string.makeup_eye_shadow_double2_1, R.drawable.icon_makeup_eyeshadow_09, bundlePaths[2], new int[] {0xFFE29B68, 0xFFDB4211}},
                {R.string.makeup_eye_shadow_double3_1, R.drawable.icon_makeup_eyeshadow_10, bundlePaths[3], new int[] {0xFFE05151, 0xFFF7DBC6}},
                {R.string.makeup_eye_shadow_triple1_1, R.drawable.icon_makeup_eyeshadow_11, bundlePaths[4], new int[] {0xFFE29B68, 0xFFC63D5E, 0xFF8E2B2B}},
                {R.string.makeup_eye_shadow_triple2_1, R.drawable.icon_makeup_eyeshadow_12, bundlePaths[5], new int[] {0xFFE05151, 0xFFAF3F3F, 0xFFF9CCC1}},

                {R.string.makeup_eye_shadow_single_2, R.drawable.icon_makeup_eyeshadow_13, bundlePaths[0], new int[] {0xFFE58C5B}},
                {R.string.makeup_eye_shadow_double1_2, R.drawable.icon_makeup_eyeshadow_14, bundlePaths[1], new int[] {0xFFF9BF84, 0xFFA8473A}},
                {R.string.makeup_eye_shadow_double2_2, R.drawable.icon_makeup_eyeshadow_15, bundlePaths[2], new int[] {0xFFF9BF84, 0xFFA8473A}},
                {R.string.makeup_eye_shadow_double3_2, R.drawable.icon_makeup_eyeshadow_16, bundlePaths[3], new int[] {0xFFE58C5B, 0xFFF9CCC1}},
                {R.string.makeup_eye_shadow_triple1_2, R.drawable.icon_makeup_eyeshadow_17, bundlePaths[4], new int[] {0xFFF9BF84, 0xFFE58C5B, 0xFFED723F}},
                {R.string.makeup_eye_shadow_triple2_2, R.drawable.icon_makeup_eyeshadow_18, bundlePaths[5], new int[] {0xFFE58C5B, 0xFFB76026, 0xFFF7DBC6}},

                {R.string.makeup_eye_shadow_single_3, R.drawable.icon_makeup_eyeshadow_19, bundlePaths[0], new int[] {0xFFC63D5E}},
                {R.string.makeup_eye_shadow_double1_3, R.drawable.icon_makeup_eyeshadow_20, bundlePaths[1], new int[] {0xFFFF9366, 0xFFB76023}},
                {R.string.makeup_eye_shadow_double2_3, R.drawable.icon_makeup_eyeshadow_21, bundlePaths[2], new int[] {0xFFFF9366, 0xFFB76023}},
                {R.string.makeup_eye_shadow_double3_3, R.drawable.icon_makeup_eyeshadow_22, bundlePaths[3], new int[] {0xFFC63D5E, 0xFFEAE8D6}},
                {R.string.makeup_eye_shadow_triple1_3, R.drawable.icon_makeup_eyeshadow_23, bundlePaths[4], new int[] {0xFFFF9366, 0xFFE05151, 0xFFA8473A}},
                {R.string.makeup_eye_shadow_triple2_3, R.drawable.icon_makeup_eyeshadow_24, bundlePaths[5], new int[] {0xFFFF9366, 0xFF8E2B2B, 0xFFFCC6D6}},

                {R.string.makeup_eye_shadow_single_4, R.drawable.icon_makeup_eyeshadow_25, bundlePaths[0], new int[] {0xFFFF6B7C}},
                {R.string.makeup_eye_shadow_double1_4, R.drawable.icon_makeup_eyeshadow_26, bundlePaths[1], new int[] {0xFFFF9E8C, 0xFF8E2B2B}},
                {R.string.makeup_eye_shadow_double2_4, R.drawable.icon_makeup_eyeshadow_27, bundlePaths[2], new int[] {0xFFFF9E8C, 0xFF8E2B2B}},
                {R.string.makeup_eye_shadow_double3_4, R.drawable.icon_makeup_eyeshadow_28, bundlePaths[3], new int[] {0xFFFF6D70, 0xFFFCC6D6}},
                {R.string.makeup_eye_shadow_triple1_4, R.drawable.icon_makeup_eyeshadow_29, bundlePaths[4], new int[] {0xFFFF9E8C, 0xFFFF6B7C, 0xFFDB4211}},
                {R.string.makeup_eye_shadow_triple2_4, R.drawable.icon_makeup_eyeshadow_30, bundlePaths[5], new int[] {0xFFFF9E8C, 0xFFDB4211, 0xFFEAE8D6}},
        };
        // The int[] in each row is passed on as it is, so every variant keeps a reference to its
        // own literal array.
        for (Object[] row : data)
            out.add(new EyeshadowItem(
                    (int) row[0],
                    (int) row[1],
                    (String) row[2],
                    (int[]) row[3]
                    ));
    }

    @Override
    public void attachEffect(EffectBundle effectBundle) {
        super.attachEffect(effectBundle);
        // Reads the selected variant's intensity at call time, so the value follows the latest
        // selection.
        effectBundle.setEyeShadowIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effectBundle) {
        super.detachEffect(effectBundle);

        // The default selection only zeroes the intensity; the bundle, flags and colors stay as
        // last set.
        if (isAtDefault()) {
            effectBundle.setEyeShadowIntensity(0.0);
            return;
        }

        // The cast holds because initVariants only adds EyeshadowItem objects.
        EyeshadowItem eyeshadowItem = (EyeshadowItem) getSelectedVariant();

        // The bundle and both style flags are written only when the path changes; the flags depend
        // on the path alone, so an unchanged bundle keeps matching flags.
        if (!isSameBundle(effectBundle.getEyeShadowBundle(), eyeshadowItem.bundlePath)) {
            effectBundle.setEyeShadowBundle(new Bundle2(eyeshadowItem.bundlePath));
            // the 04 and 06 bundles each get their own flag
            effectBundle.setEyeShadowStyle04(eyeshadowItem.bundlePath.contains("04") ? 1 : 0);
            // contains checks the whole path, so "mu_style_eyeshadow_06.bundle" gives 1 here and 0
            // for the 04 flag, while the paths ending in 01, 02, 03 and 05 give 0 for both.
            effectBundle.setEyeShadowStyle06(eyeshadowItem.bundlePath.contains("06") ? 1 : 0);
        }

        // Palettes hold one to three colors, depending on the row.
        int[] palette = eyeshadowItem.colorPalette;
        // Slots beyond the palette length get toRgbaColor(0). For a single-color row such as the
        // first, slot 1 gets palette[0] and slots 2 and 3 both get toRgbaColor(0), which
        // overwrites any colors left by the previous variant.
        effectBundle.setEyeShadowColor1(palette.length > 0 ? toRgbaColor(palette[0]) : toRgbaColor(0));
        effectBundle.setEyeShadowColor2(palette.length > 1 ? toRgbaColor(palette[1]) : toRgbaColor(0));
        effectBundle.setEyeShadowColor3(palette.length > 2 ? toRgbaColor(palette[2]) : toRgbaColor(0));

        // Attaching last makes the intensity apply on top of the bundle and colors just set.
        attachEffect(effectBundle);
    }

    @Override
    public String getKey() {
        return "makeup_intensity_eye";
    }

    public static class EyeshadowItem extends MakeupItem
    {
        public final String bundlePath;
        /**
         * Holds the row's array itself; its length decides how many color slots detachEffect fills
         * from it.
         */
        private final int[] colorPalette;

        public EyeshadowItem(int name, int icon, String bundlePath, int[] colorPalette) {
            // Uses the same trailing constructor arguments as the other makeup items;
            // refreshOptions is called only after both fields are set.
            super(name, icon, 0, 0.7f, 0.7f);
            this.bundlePath = bundlePath;
            this.colorPalette = colorPalette;
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {

        }
    }
}
