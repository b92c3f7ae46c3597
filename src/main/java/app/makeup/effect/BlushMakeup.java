/*
 * Links the editor's blush part to the EffectBundle. initVariants builds five colour variants.
 * detachEffect puts the blusher bundle and the selected colour on the effect, then calls
 * attachEffect to set the selected variant's intensity. One detachEffect call therefore applies
 * the whole part. At the default variant it only sets intensity to 0 and stops.
 */
package app.makeup.effect;

import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import effect.EffectBundle;
import model.Bundle2;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * Blush effect. Every variant uses the single blusher bundle and differs only in colour.
 */
public class BlushMakeup extends BaseMakeup {
    private static final String BUNDLE_PATH = "makeup/item_bundle/mu_style_blush_01.bundle";

    public BlushMakeup(int intensityMin, int intensityMax) {
        super(intensityMin, intensityMax, R.string.makeup_radio_blusher, R.drawable.vector_makeup_custom_blusher, R.drawable.makeup_blusher_0);
    }

    @Override
    public void attachEffect(EffectBundle effect) {
        super.attachEffect(effect);
        // Runs after the base class's attach, taking the intensity from whichever variant is
        // selected at call time.
        effect.setBlusherIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effect) {
        super.detachEffect(effect);
        if (isAtDefault()) {
            // The none variant switches the part off and leaves its bundle in place.
            effect.setBlusherIntensity(0.0);
            return;
        }
        // The bundle is replaced only when isSameBundle reports a different one, so reapplying
        // blush keeps the bundle already loaded.
        if (!isSameBundle(effect.getBlusherBundle(), BUNDLE_PATH)) {
            effect.setBlusherBundle(new Bundle2(BUNDLE_PATH));
        }
        // The cast relies on the selected variant being one of the BlushItem objects built in
        // initVariants. The default case has already returned above.
        effect.setBlusherColor(toRgbaColor(((BlushItem) getSelectedVariant()).colorValue));
        // Called last, so intensity is set only after the bundle and colour are in place.
        attachEffect(effect);
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {title, icon, ARGB colour}; the row order is the variant index order.
        int[][] infos = new int[][]{
                {R.string.makeup_blusher_0, R.drawable.makeup_blusher_0, 0xFFE8838B},
                {R.string.makeup_blusher_1, R.drawable.makeup_blusher_1, 0xFFF2A0A5},
                {R.string.makeup_blusher_2, R.drawable.makeup_blusher_2, 0xFFD9686E},
                {R.string.makeup_blusher_3, R.drawable.makeup_blusher_3, 0xFFF08C6E},
                {R.string.makeup_blusher_4, R.drawable.makeup_blusher_4, 0xFFE57373},
        };
        for (int[] info : infos) {
            // Items are appended in row order, so the first row becomes variant index 0.
            out.add(new BlushItem(info[0], info[1], info[2]));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_blusher";
    }

    public static class BlushItem extends MakeupItem {
        private final int colorValue;

        public BlushItem(int titleRes, int iconRes, int colorValue) {
            super(titleRes, iconRes, 0, 0.7f, 0.7f);
            this.colorValue = colorValue;
            // refreshOptions runs only after colorValue is assigned. initOptions adds nothing to
            // its list.
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }
    }
}
