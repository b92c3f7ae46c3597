/*
 * Links the editor's eyebrow part to the EffectBundle. Four colour variants share one brow bundle.
 * detachEffect ensures that bundle is loaded, sets the selected colour, then calls attachEffect to
 * set the selected variant's intensity. At the default variant it only sets intensity to 0.
 */
package app.makeup.effect;

import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import effect.EffectBundle;
import model.Bundle2;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * Eyebrow effect. Every variant uses the single brow bundle and differs only in colour.
 */
public class BrowMakeup extends BaseMakeup {
    private static final String BUNDLE_PATH = "makeup/item_bundle/mu_style_eyebrow_01.bundle";

    public BrowMakeup(int intensityMin, int intensityMax) {
        super(intensityMin, intensityMax, R.string.makeup_radio_brow, R.drawable.vector_makeup_custom_brow, R.drawable.makeup_brow_0);
    }

    @Override
    public void attachEffect(EffectBundle effect) {
        super.attachEffect(effect);
        // Reads the intensity of the variant selected when the call is made.
        effect.setEyeBrowIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effect) {
        super.detachEffect(effect);
        if (isAtDefault()) {
            // The none variant switches the part off and leaves its bundle in place.
            effect.setEyeBrowIntensity(0.0);
            return;
        }
        // A reload happens only when isSameBundle reports a different bundle on the effect.
        if (!isSameBundle(effect.getEyeBrowBundle(), BUNDLE_PATH)) {
            effect.setEyeBrowBundle(new Bundle2(BUNDLE_PATH));
        }
        // The cast depends on the selected variant being a BrowItem from initVariants. The default
        // case has already returned.
        effect.setEyeBrowColor(toRgbaColor(((BrowItem) getSelectedVariant()).colorValue));
        // Called last, so intensity is applied after the bundle and colour.
        attachEffect(effect);
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {title, icon, ARGB colour}; the row order is the variant index order.
        int[][] infos = new int[][]{
                {R.string.makeup_brow_0, R.drawable.makeup_brow_0, 0xFF3B2A22},
                {R.string.makeup_brow_1, R.drawable.makeup_brow_1, 0xFF5A4033},
                {R.string.makeup_brow_2, R.drawable.makeup_brow_2, 0xFF2A2320},
                {R.string.makeup_brow_3, R.drawable.makeup_brow_3, 0xFF6E5442},
        };
        for (int[] info : infos) {
            // Rows become variants in order, the first at index 0.
            out.add(new BrowItem(info[0], info[1], info[2]));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_eyeBrow";
    }

    public static class BrowItem extends MakeupItem {
        private final int colorValue;

        public BrowItem(int titleRes, int iconRes, int colorValue) {
            super(titleRes, iconRes, 0, 0.7f, 0.7f);
            this.colorValue = colorValue;
            // Runs once colorValue is set. initOptions adds no entries.
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }
    }
}
