/*
 * Links the editor's bronzer part to the EffectBundle. initVariants builds four colour variants
 * that share one bundle. detachEffect loads that bundle if needed, sets the selected colour and
 * then calls attachEffect, which sets the selected variant's intensity. At the default variant,
 * detachEffect only zeroes the intensity.
 */
package app.makeup.effect;

import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import effect.EffectBundle;
import model.Bundle2;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * Bronzer (warm cheek tint) effect. Every variant uses the single bronzer bundle and differs only in colour.
 */
public class BronzerMakeup extends BaseMakeup {
    private static final String BUNDLE_PATH = "makeup/item_bundle/mu_style_bronzer_01.bundle";

    public BronzerMakeup(int intensityMin, int intensityMax) {
        super(intensityMin, intensityMax, R.string.makeup_radio_bronzer, R.drawable.vector_makeup_custom_bronzer, R.drawable.makeup_bronzer_0);
    }

    @Override
    public void attachEffect(EffectBundle effect) {
        super.attachEffect(effect);
        // Intensity comes from the variant selected at call time, after the base class's attach
        // has run.
        effect.setBronzerIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effect) {
        super.detachEffect(effect);
        if (isAtDefault()) {
            // The none variant switches the part off and leaves its bundle in place.
            effect.setBronzerIntensity(0.0);
            return;
        }
        // Only a different bundle reported by isSameBundle triggers a reload, so repeated applies
        // keep the loaded bundle.
        if (!isSameBundle(effect.getBronzerBundle(), BUNDLE_PATH)) {
            effect.setBronzerBundle(new Bundle2(BUNDLE_PATH));
        }
        // The cast holds for the BronzerItem variants from initVariants. The default case has
        // already returned above.
        effect.setBronzerColor(toRgbaColor(((BronzerItem) getSelectedVariant()).colorValue));
        // Called last, so intensity follows the bundle and colour.
        attachEffect(effect);
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {title, icon, ARGB colour}; the row order is the variant index order.
        int[][] infos = new int[][]{
                {R.string.makeup_bronzer_0, R.drawable.makeup_bronzer_0, 0xFFB5764C},
                {R.string.makeup_bronzer_1, R.drawable.makeup_bronzer_1, 0xFFA5673F},
                {R.string.makeup_bronzer_2, R.drawable.makeup_bronzer_2, 0xFFC48A5E},
                {R.string.makeup_bronzer_3, R.drawable.makeup_bronzer_3, 0xFF94593A},
        };
        for (int[] info : infos) {
            // Row order fixes variant indices, starting at 0 for the first row.
            out.add(new BronzerItem(info[0], info[1], info[2]));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_bronzer";
    }

    public static class BronzerItem extends MakeupItem {
        private final int colorValue;

        public BronzerItem(int titleRes, int iconRes, int colorValue) {
            super(titleRes, iconRes, 0, 0.7f, 0.7f);
            this.colorValue = colorValue;
            // Called after colorValue is set. initOptions leaves its list empty.
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }
    }
}
