/*
 * Shadow makeup group with five color variants that all share one contour bundle. On detach it
 * sets shadow intensity to 0 when at default. Otherwise it loads the contour bundle if a different
 * one is loaded, sets the selected color, then calls attachEffect to write intensity.
 */
package app.makeup.effect;

import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import effect.EffectBundle;
import model.Bundle2;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class ShadowMakeup extends BaseMakeup {

    /**
     * Holds a single path; only index 0 is read here.
     */
    public static final String[] contourBundlePaths;

    public ShadowMakeup(int intensityMin, int intensityMax) {
        super(intensityMin, intensityMax, R.string.makeup_radio_shadow, R.drawable.vector_makeup_custom_shadow, R.drawable.makeup_shadow_0);
    }

    @Override
    public void attachEffect(EffectBundle effect) {
        super.attachEffect(effect);
        // Writes the selected variant's intensity as shadow intensity, so a variant must be
        // selected.
        effect.setShadowIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effect) {
        super.detachEffect(effect);
        if (isAtDefault()) {
            // At default only the intensity is zeroed; the bundle and color stay as they were.
            effect.setShadowIntensity(0.0);
        } else {
            Bundle2 bundle2 = effect.getShadowBundle();
            // The path is fixed, so a new Bundle2 is built only when no bundle is loaded or
            // another path is loaded.
            if (!isSameBundle(bundle2, contourBundlePaths[0])) {
                bundle2 = new Bundle2(contourBundlePaths[0]);
                effect.setShadowBundle(bundle2);
            }

            // This cast holds because initVariants adds only ShadowItem instances; calling
            // attachEffect last writes intensity after the bundle and color.
            effect.setShadowColor(toRgbaColor(((ShadowItem) getSelectedVariant()).colorValue));
            attachEffect(effect);
        }
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {title, thumbnail, packed ARGB color}. Row order sets each variant's
        // position, which differs from the resource name suffixes.
        int[][] infos = new int[][]{
                {R.string.makeup_shadow_4, R.drawable.makeup_shadow_4, -11453912},
                {R.string.makeup_shadow_0, R.drawable.makeup_shadow_0, -11261930},
                {R.string.makeup_shadow_2, R.drawable.makeup_shadow_2, -11134695},
                {R.string.makeup_shadow_1, R.drawable.makeup_shadow_1, -9947098},
                {R.string.makeup_shadow_3, R.drawable.makeup_shadow_3, -10084819},
        };
        for (int i = 0, len = infos.length; i < len; ++i) {
            int[] info = infos[i];
            ShadowItem item = new ShadowItem(info[0], info[1], info[2]);
            out.add(item);
        }
    }

    static {
        contourBundlePaths = new String[]{"makeup/item_bundle/mu_style_contour_01.bundle"};
    }

    @Override
    public String getKey() {
        return "makeup_intensity_shadow";
    }

    public static class ShadowItem extends MakeupItem {
        /**
         * The color RGB value.
         */
        private final int colorValue;


        public ShadowItem(int titleRes, int iconRes, int colorValue) {
            // Every shadow item starts at option index 0, with a minimum and current intensity of
            // 0.7.
            super(titleRes, iconRes, 0, 0.7f, 0.7f);

            this.colorValue = colorValue;

            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }
    }
}
