/*
 * Builds the foundation makeup entry as nine shade variants that all share one foundation bundle
 * and differ only in color. At the default selection, detachEffect zeroes the foundation
 * intensity. Otherwise it loads the shared bundle if it is not already loaded, sets the variant's
 * color and calls attachEffect to apply the intensity.
 */
package app.makeup.effect;

import java.util.List;

import model.Bundle2;
import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import photo.camera.beauty.makeup.camera.R;
import effect.EffectBundle;

/**
 * This object describes the behavior required to applied an foundation make up option.
 */
public class FoundationEffect extends BaseMakeup
{
    /**
     * Holds a single path, and every variant uses bundlePaths[0].
     */
    private static final String[] bundlePaths = new String[]{
            "makeup/item_bundle/mu_style_foundation_01.bundle"
    };

    public FoundationEffect(int index, int padding) {
        super(index, padding,
                R.string.makeup_radio_foundation,
                R.drawable.vector_makeup_custom_fundation,
                R.drawable.makeup_foundation_0);
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Rows are {name, icon, ARGB color}, and their order here (0, 6, 1, 2, 7, 5, 8, 4, 3 by
        // resource number) is the variant order.
        final int[][] data = new int [][] {
                {R.string.makeup_foundation_0, R.drawable.makeup_foundation_0, 0xFFF4EEE9},
                {R.string.makeup_foundation_6, R.drawable.makeup_foundation_6, 0xFFD1B59E},
                {R.string.makeup_foundation_1, R.drawable.makeup_foundation_1, 0xFFF1E2DD},
                {R.string.makeup_foundation_2, R.drawable.makeup_foundation_2, 0xFFDDBCAF},
                {R.string.makeup_foundation_7, R.drawable.makeup_foundation_7, 0xFFBC9E8E},
                {R.string.makeup_foundation_5, R.drawable.makeup_foundation_5, 0xFFF1DAC3},
                {R.string.makeup_foundation_8, R.drawable.makeup_foundation_8, 0xFF895E42},
                {R.string.makeup_foundation_4, R.drawable.makeup_foundation_4, 0xFFCCBCA5},
                {R.string.makeup_foundation_3, R.drawable.makeup_foundation_3, 0xFFE8CEBC},
        };
        for (int[] row : data)
            out.add(new FoundationItem(
                    row[0],
                    row[1],
                    row[2]
                    ));
    }

    @Override
    public String getKey() {
        return "makeup_intensity_foundation";
    }

    @Override
    public void attachEffect(EffectBundle effectBundle) {
        super.attachEffect(effectBundle);
        effectBundle.setFoundationIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effectBundle) {
        super.detachEffect(effectBundle);

        if (isAtDefault())
            effectBundle.setFoundationIntensity(0.0);
        else {
            // Every variant shares this path, so a Bundle2 is built only when a different
            // foundation bundle is loaded; after that, shade changes only set the color.
            if (!isSameBundle(effectBundle.getFoundationBundle(), bundlePaths[0]))
                effectBundle.setFoundationBundle(new Bundle2(bundlePaths[0]));

            int color = ((FoundationItem) getSelectedVariant()).color;

            effectBundle.setFoundationColor(toRgbaColor(color));
            // Attaching after the color is set applies the selected shade's intensity.
            attachEffect(effectBundle);
        }
    }

    public static class FoundationItem extends MakeupItem
    {
        /**
         * An ARGB value from the table, which detachEffect converts with toRgbaColor.
         */
        private final int color;

        public FoundationItem(int name, int icon, int color) {
            super(name, icon, 0, 0.7f, 0.7f);
            this.color = color;
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {

        }
    }
}
