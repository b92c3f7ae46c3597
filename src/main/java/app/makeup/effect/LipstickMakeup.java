/*
 * Lipstick makeup group with fifty-five variants. They come from five presets, each a bundle path
 * plus a setup action, combined with the same eleven colors at intensity 0.70. On detach it sets
 * lip intensity to 0 when at default. Otherwise it loads the preset bundle and runs its setup
 * action only when the loaded path differs, sets cover and lip colors, then calls attachEffect to
 * write intensity. setSelectedIndex keeps the option index when the variant changes.
 */
package app.makeup.effect;

import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import com.lb.library.Action;

import java.util.List;

import effect.EffectBundle;
import photo.camera.beauty.makeup.camera.R;
import model.Bundle2;
import model.Color2;

public class LipstickMakeup extends BaseMakeup {
    /**
     * Each row is {bundle path String, Action<EffectBundle> setup}. initVariants reads index 0 as
     * the path and index 1 as the action, casting both.
     */
    private static final Object[][] lipstickPresets;


    public LipstickMakeup(int intensityMin, int intensityMax) {
        super(intensityMin, intensityMax, R.string.makeup_radio_lipstick,
                R.drawable.vector_makeup_custom_lipstick, R.drawable.makeup_lip_stick_0);
    }

    @Override
    public void attachEffect(EffectBundle effect) {
        super.attachEffect(effect);
        // Writes the selected variant's intensity as lip intensity, so a variant must be selected.
        effect.setLipIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effect) {
        super.detachEffect(effect);
        if (isAtDefault()) {
            // At default only the intensity is zeroed; the bundle, colors and preset settings are
            // left as they were.
            effect.setLipIntensity(0.0);
        } else {
            // This cast holds because initVariants adds only LipstickItem instances.
            LipstickItem item = (LipstickItem) getSelectedVariant();
            Bundle2 bundle2 = effect.getLipBundle();
            // The setup action runs only together with a bundle change. Picking another color on
            // the same preset keeps the lip type, gloss and blend values the earlier action wrote.
            if (!isSameBundle(bundle2, item.bundlePath)) {
                bundle2 = new Bundle2(item.bundlePath);
                effect.setLipBundle(bundle2);

                // The action's boolean result is not used here.
                item.applyAction.run(effect);
            }

            // Option index 2 turns on the gloss path, which sets the cover color to the lip color.
            // Any other index builds the cover color from 0, which toRgbaColor turns into (0, 0,
            // 0, 0). Either way this overwrites a cover color the fifth preset's action has just
            // set.
            boolean lipGloss = item.getSelectedIndex() == 2;
            effect.setCoverColor(toRgbaColor(lipGloss ? item.colorValue : 0));

            // The lip color is the variant's color whatever option is selected.
            effect.setLipColor(toRgbaColor(item.colorValue));
            // Ends with attachEffect, so lip intensity is written after the bundle and colors are
            // in place.
            attachEffect(effect);
        }
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {title, thumbnail, color, intensity percent, preset path, preset action}.
        // Every block of eleven rows uses one preset, and the eleven colors repeat in the same
        // order in every block.
        Object[][] infos = new Object[][]{
                {R.string.makeup_lip_stick_1, R.drawable.makeup_lip_stick_1, -4898492, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_4, R.drawable.makeup_lip_stick_4, -440493, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_0, R.drawable.makeup_lip_stick_0, -2924448, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_2, R.drawable.makeup_lip_stick_2, -2612160, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_10, R.drawable.makeup_lip_stick_10, -6742982, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_3, R.drawable.makeup_lip_stick_3, -6739928, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_5, R.drawable.makeup_lip_stick_5, -1034959, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_8, R.drawable.makeup_lip_stick_8, -45453, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_6, R.drawable.makeup_lip_stick_6, -2735576, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_7, R.drawable.makeup_lip_stick_7, -3256520, 70, lipstickPresets[0][0], lipstickPresets[0][1]},
                {R.string.makeup_lip_stick_9, R.drawable.makeup_lip_stick_9, -2742204, 70, lipstickPresets[0][0], lipstickPresets[0][1]},

                {R.string.makeup_lip_stick_12, R.drawable.makeup_lip_stick_12, -4898492, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_15, R.drawable.makeup_lip_stick_15, -440493, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_11, R.drawable.makeup_lip_stick_11, -2924448, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_13, R.drawable.makeup_lip_stick_13, -2612160, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_21, R.drawable.makeup_lip_stick_21, -6742982, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_14, R.drawable.makeup_lip_stick_14, -6739928, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_16, R.drawable.makeup_lip_stick_16, -1034959, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_19, R.drawable.makeup_lip_stick_19, -45453, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_17, R.drawable.makeup_lip_stick_17, -2735576, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_18, R.drawable.makeup_lip_stick_18, -3256520, 70, lipstickPresets[1][0], lipstickPresets[1][1]},
                {R.string.makeup_lip_stick_20, R.drawable.makeup_lip_stick_20, -2742204, 70, lipstickPresets[1][0], lipstickPresets[1][1]},

                {R.string.makeup_lip_stick_23, R.drawable.makeup_lip_stick_23, -4898492, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_26, R.drawable.makeup_lip_stick_26, -440493, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_22, R.drawable.makeup_lip_stick_22, -2924448, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_24, R.drawable.makeup_lip_stick_24, -2612160, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_32, R.drawable.makeup_lip_stick_32, -6742982, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_25, R.drawable.makeup_lip_stick_25, -6739928, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_27, R.drawable.makeup_lip_stick_27, -1034959, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_30, R.drawable.makeup_lip_stick_30, -45453, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_28, R.drawable.makeup_lip_stick_28, -2735576, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_29, R.drawable.makeup_lip_stick_29, -3256520, 70, lipstickPresets[2][0], lipstickPresets[2][1]},
                {R.string.makeup_lip_stick_31, R.drawable.makeup_lip_stick_31, -2742204, 70, lipstickPresets[2][0], lipstickPresets[2][1]},

                {R.string.makeup_lip_stick_34, R.drawable.makeup_lip_stick_34, -4898492, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_37, R.drawable.makeup_lip_stick_37, -440493, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_33, R.drawable.makeup_lip_stick_33, -2924448, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_35, R.drawable.makeup_lip_stick_35, -2612160, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_43, R.drawable.makeup_lip_stick_43, -6742982, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_36, R.drawable.makeup_lip_stick_36, -6739928, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_38, R.drawable.makeup_lip_stick_38, -1034959, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_41, R.drawable.makeup_lip_stick_41, -45453, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_39, R.drawable.makeup_lip_stick_39, -2735576, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_40, R.drawable.makeup_lip_stick_40, -3256520, 70, lipstickPresets[3][0], lipstickPresets[3][1]},
                {R.string.makeup_lip_stick_42, R.drawable.makeup_lip_stick_42, -2742204, 70, lipstickPresets[3][0], lipstickPresets[3][1]},

                {R.string.makeup_lip_stick_45, R.drawable.makeup_lip_stick_45, -4898492, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_48, R.drawable.makeup_lip_stick_48, -440493, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_44, R.drawable.makeup_lip_stick_44, -2924448, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_46, R.drawable.makeup_lip_stick_46, -2612160, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_54, R.drawable.makeup_lip_stick_54, -6742982, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_47, R.drawable.makeup_lip_stick_47, -6739928, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_49, R.drawable.makeup_lip_stick_49, -1034959, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_52, R.drawable.makeup_lip_stick_52, -45453, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_50, R.drawable.makeup_lip_stick_50, -2735576, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_51, R.drawable.makeup_lip_stick_51, -3256520, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
                {R.string.makeup_lip_stick_53, R.drawable.makeup_lip_stick_53, -2742204, 70, lipstickPresets[4][0], lipstickPresets[4][1]},
        };
        // Builds one LipstickItem per row in table order. The percent is divided by 100, so 70
        // becomes 0.7f, which serves as both the item's minimum and its starting intensity.
        for (int i = 0, len = infos.length; i < len; ++i) {
            Object[] info = infos[i];
            LipstickItem item = new LipstickItem(((Integer) info[0]).intValue(), ((Integer) info[1]).intValue(),
                    ((Integer) info[2]).intValue(), (((Integer) info[3]).intValue()) / 100.f, (String) info[4], (Action<EffectBundle>) info[5]);
            out.add(item);
        }
    }

    static {
        // Each action sets lip type, gloss flag, blend flag and blend strength on the effect
        // bundle, and returns false.
        lipstickPresets = new Object[][]{
                {"makeup/item_bundle/mu_style_lip_01.bundle", (Action<EffectBundle>) (effect) -> {
                    effect.setLipType(0);
                    effect.setLipGloss(false);
                    effect.setLipBlendEnabled(false);
                    effect.setLipBlendStrength(0.0);
                    return false;
                }},
                {"makeup/item_bundle/mu_style_lip_02.bundle", (Action<EffectBundle>) (effect) -> {
                    effect.setLipType(2);
                    effect.setLipGloss(false);
                    effect.setLipBlendEnabled(false);
                    effect.setLipBlendStrength(0.0);
                    return false;
                }},
                {"makeup/item_bundle/mu_style_lip_03.bundle", (Action<EffectBundle>) (effect) -> {
                    // The third preset is the only one that turns blending on, with strength 0.8.
                    effect.setLipType(7);
                    effect.setLipGloss(false);
                    effect.setLipBlendEnabled(true);
                    effect.setLipBlendStrength(0.8);
                    return false;
                }},
                {"makeup/item_bundle/mu_style_lip_04.bundle", (Action<EffectBundle>) (effect) -> {
                    effect.setLipType(3);
                    effect.setLipGloss(false);
                    effect.setLipBlendEnabled(false);
                    effect.setLipBlendStrength(0.0);
                    return false;
                }},
                {"makeup/item_bundle/mu_style_lip_05.bundle", (Action<EffectBundle>) (effect) -> {
                    effect.setLipType(0);
                    // The fifth preset is the only one that turns gloss on and also clears the
                    // cover color to all-zero channels.
                    effect.setLipGloss(true);
                    effect.setLipBlendEnabled(false);
                    effect.setLipBlendStrength(0.0);
                    effect.setCoverColor(new Color2(0.0, 0.0, 0.0, 0.0));
                    return false;
                }}
        };
    }

    @Override
    public String getKey() {
        return "makeup_intensity_lip";
    }

    public static class LipstickItem extends MakeupItem {
        /**
         * The color RGB value.
         */
        private final int colorValue;
        private final String bundlePath;
        /**
         * Runs against the effect bundle only when this item's bundle path is newly loaded in
         * detachEffect.
         */
        private final Action<EffectBundle> applyAction;

        public LipstickItem(int titleRes, int iconRes, int colorValue, float intensityMin,
                            String bundlePath, Action<EffectBundle> applyAction) {
            // The same value is passed as both minimum and starting intensity, with option index
            // 0.
            super(titleRes, iconRes, 0, intensityMin, intensityMin);

            this.colorValue = colorValue;
            this.bundlePath = bundlePath;
            this.applyAction = applyAction;

            // Called after the fields are set; initOptions below adds no options.
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
        }
    }

    // Carries the previous variant's selected option index over to the newly selected variant.
    @Override
    public void setSelectedIndex(int index) {
        // Reads the old variant's option index before super changes the selection, then sets it on
        // the new variant. For example, with option 2 chosen on one color, picking another color
        // keeps index 2 and so keeps the gloss path. A variant must be selected both before and
        // after the change.
        int orgIdx = getSelectedVariant().getSelectedIndex();
        super.setSelectedIndex(index);
        getSelectedVariant().setSelectedIndex(orgIdx);
    }
}
