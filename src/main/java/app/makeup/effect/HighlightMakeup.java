/*
 * Highlight makeup group with twelve variants, each pairing a packed color with one of four bundle
 * paths. On detach it sets highlight strength to 0 when the group is at its default. Otherwise it
 * loads the selected variant's bundle if a different one is loaded, sets the color, then calls
 * attachEffect to write the intensity. Both static tables are filled by the static initializer
 * when the class loads, before any instance exists.
 */
package app.makeup.effect;

import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import java.util.List;
import effect.EffectBundle;
import photo.camera.beauty.makeup.camera.R;
import model.Bundle2;

public class HighlightMakeup extends BaseMakeup {
    public HighlightMakeup(int intensityMin, int intensityMax) {
        super(intensityMin, intensityMax, R.string.makeup_radio_highlight, R.drawable.vector_makeup_custom_high_light, R.drawable.makeup_hightlight_0);
    }

    private static final int[] highlightColors;

    private static final String[] highlightBundlePaths;


    @Override
    public void attachEffect(EffectBundle effect) {
        super.attachEffect(effect);
        // Writes the selected variant's intensity as highlight strength, so a variant must be
        // selected.
        effect.setHighlightStrength(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effect) {
        super.detachEffect(effect);
        // At default only the strength is zeroed; the loaded bundle and the color stay as they
        // were.
        if (isAtDefault()) {
            effect.setHighlightStrength(0.0);
        } else {
            // This cast holds because initVariants adds only HighlightItem instances.
            HighlightItem item = (HighlightItem) getSelectedVariant();
            Bundle2 bundle2 = effect.getHighlightBundle();
            // Keeps the loaded bundle when its path already matches, so a new Bundle2 is built
            // only when the path changes.
            if (!isSameBundle(bundle2, item.bundlePath)) {
                bundle2 = new Bundle2(item.bundlePath);
                effect.setHighlightBundle(bundle2);
            }

            effect.setHighlightColor(toRgbaColor(item.colorValue));
            // Runs after the bundle and color are set, so this path ends by writing the variant's
            // intensity as highlight strength.
            attachEffect(effect);
        }
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {title, thumbnail, color, bundle path}. For the first two bundles the colors
        // run in index order 0, 1, 3, 2, 4, so list position and color index differ. The last two
        // rows both use color 0, with bundles 2 and 3.
        Object[][] infos = new Object[][]{
                {R.string.makeup_hightlight_0, R.drawable.makeup_hightlight_0, highlightColors[0], highlightBundlePaths[0]},
                {R.string.makeup_hightlight_1, R.drawable.makeup_hightlight_1, highlightColors[1], highlightBundlePaths[0]},
                {R.string.makeup_hightlight_3, R.drawable.makeup_hightlight_3, highlightColors[3], highlightBundlePaths[0]},
                {R.string.makeup_hightlight_2, R.drawable.makeup_hightlight_2, highlightColors[2], highlightBundlePaths[0]},
                {R.string.makeup_hightlight_4, R.drawable.makeup_hightlight_4, highlightColors[4], highlightBundlePaths[0]},
                {R.string.makeup_hightlight_5, R.drawable.makeup_hightlight_5, highlightColors[0], highlightBundlePaths[1]},
                {R.string.makeup_hightlight_6, R.drawable.makeup_hightlight_6, highlightColors[1], highlightBundlePaths[1]},
                {R.string.makeup_hightlight_8, R.drawable.makeup_hightlight_8, highlightColors[3], highlightBundlePaths[1]},
                {R.string.makeup_hightlight_7, R.drawable.makeup_hightlight_7, highlightColors[2], highlightBundlePaths[1]},
                {R.string.makeup_hightlight_9, R.drawable.makeup_hightlight_9, highlightColors[4], highlightBundlePaths[1]},
                {R.string.makeup_hightlight_10, R.drawable.makeup_hightlight_10, highlightColors[0], highlightBundlePaths[2]},
                {R.string.makeup_hightlight_11, R.drawable.makeup_hightlight_11, highlightColors[0], highlightBundlePaths[3]},
        };
        // Unboxes each row into one HighlightItem in table order, so a variant's position equals
        // its row.
        for (int i = 0, len = infos.length; i < len; ++i) {
            Object[] info = infos[i];
            HighlightItem item = new HighlightItem(
                    ((Integer) info[0]).intValue(), ((Integer) info[1]).intValue(), ((Integer) info[2]).intValue(), (String) info[3]);
            out.add(item);
        }
    }

    static {
        // Packed ARGB ints that are read only through toRgbaColor.
        highlightColors = new int[]{-396561, -2067, -2835, -527630, -198158};
        highlightBundlePaths = new String[]{"makeup/item_bundle/mu_style_highlight_01.bundle",
                "makeup/item_bundle/mu_style_highlight_02.bundle", "makeup/item_bundle/mu_style_highlight_03.bundle",
                "makeup/item_bundle/mu_style_highlight_04.bundle"};
    }

    @Override
    public String getKey() {
        return "makeup_intensity_highlight";
    }

    public static class HighlightItem extends MakeupItem {
        /**
         * The color RGB value.
         */
        private final int colorValue;
        /**
         * Public because detachEffect reads it to decide whether the bundle must be swapped.
         */
        public final String bundlePath;


        public HighlightItem(int titleRes, int iconRes, int colorValue,
                             String bundlePath) {
            // Every highlight item starts at option index 0, with a minimum and current intensity
            // of 0.7.
            super(titleRes, iconRes, 0, 0.7f, 0.7f);

            this.colorValue = colorValue;
            this.bundlePath = bundlePath;

            // Called after the fields are set; initOptions below adds no options.
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }
    }
}
