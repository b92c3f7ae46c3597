/*
 * Builds the contact lens makeup entry as 27 variants, each with its own pupil bundle; only the
 * first variant also offers five tint swatches as options. detachEffect maps the selection onto
 * the EffectBundle. At the default it sets zero intensity. Otherwise it sets the variant's bundle,
 * a tint color when the variant has options, and then the intensity through attachEffect. A row's
 * position in the table decides which variant gets the swatches.
 */
package app.makeup.effect;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.List;

import model.Bundle2;
import app.makeup.MakeupOption;
import app.makeup.MakeupVariant;
import photo.camera.beauty.makeup.camera.R;
import effect.EffectBundle;

/**
 * This object describes the behavior required to applied an pupil make up option.
 */
public class PupilEffect extends BaseMakeup
{
    public PupilEffect(int index, int padding) {
        super(index, padding,
                R.string.makeup_radio_contact_lens,
                R.drawable.vector_makeup_custom_pupil,
                R.drawable.icon_makeup_eyepupil_01);
    }

    @Override
    protected void initVariants(List<MakeupVariant> out) {
        // Each row is {Integer name, Integer icon, String path}, and rows are not in
        // resource-number order; row 0 is the one that receives tint swatches.
        Object[][] data = new Object[][] {
                {R.string.makeup_pupil_1, R.drawable.icon_makeup_eyepupil_01, "makeup/item_bundle/mu_style_eyepupil_01.bundle"},
                {R.string.makeup_pupil_4, R.drawable.icon_makeup_eyepupil_05, "makeup/item_bundle/mu_style_eyepupil_05.bundle"},
                {R.string.makeup_pupil_9, R.drawable.icon_makeup_eyepupil_10, "makeup/item_bundle/mu_style_eyepupil_10.bundle"},
                {R.string.makeup_pupil_7, R.drawable.icon_makeup_eyepupil_08, "makeup/item_bundle/mu_style_eyepupil_08.bundle"},
                {R.string.makeup_pupil_12, R.drawable.icon_makeup_eyepupil_13, "makeup/item_bundle/mu_style_eyepupil_13.bundle"},
                {R.string.makeup_pupil_3, R.drawable.icon_makeup_eyepupil_04, "makeup/item_bundle/mu_style_eyepupil_04.bundle"},
                {R.string.makeup_pupil_10, R.drawable.icon_makeup_eyepupil_11, "makeup/item_bundle/mu_style_eyepupil_11.bundle"},
                {R.string.makeup_pupil_5, R.drawable.icon_makeup_eyepupil_06, "makeup/item_bundle/mu_style_eyepupil_06.bundle"},
                {R.string.makeup_pupil_2, R.drawable.icon_makeup_eyepupil_03, "makeup/item_bundle/mu_style_eyepupil_03.bundle"},
                {R.string.makeup_pupil_15, R.drawable.icon_makeup_eyepupil_16, "makeup/item_bundle/mu_style_eyepupil_16.bundle"},
                {R.string.makeup_pupil_6, R.drawable.icon_makeup_eyepupil_07, "makeup/item_bundle/mu_style_eyepupil_07.bundle"},
                {R.string.makeup_pupil_16, R.drawable.icon_makeup_eyepupil_17, "makeup/item_bundle/mu_style_eyepupil_17.bundle"},
                {R.string.makeup_pupil_8, R.drawable.icon_makeup_eyepupil_09, "makeup/item_bundle/mu_style_eyepupil_09.bundle"},
                {R.string.makeup_pupil_11, R.drawable.icon_makeup_eyepupil_12, "makeup/item_bundle/mu_style_eyepupil_12.bundle"},
                {R.string.makeup_pupil_13, R.drawable.icon_makeup_eyepupil_14, "makeup/item_bundle/mu_style_eyepupil_14.bundle"},
                {R.string.makeup_pupil_14, R.drawable.icon_makeup_eyepupil_15, "makeup/item_bundle/mu_style_eyepupil_15.bundle"},
                {R.string.makeup_pupil_27, R.drawable.icon_makeup_eyepupil_28, "makeup/item_bundle/mu_style_eyepupil_28.bundle"},
                {R.string.makeup_pupil_21, R.drawable.icon_makeup_eyepupil_22, "makeup/item_bundle/mu_style_eyepupil_22.bundle"},
                {R.string.makeup_pupil_17, R.drawable.icon_makeup_eyepupil_18, "makeup/item_bundle/mu_style_eyepupil_18.bundle"},
                {R.string.makeup_pupil_24, R.drawable.icon_makeup_eyepupil_25, "makeup/item_bundle/mu_style_eyepupil_25.bundle"},
                {R.string.makeup_pupil_18, R.drawable.icon_makeup_eyepupil_19, "makeup/item_bundle/mu_style_eyepupil_19.bundle"},
                {R.string.makeup_pupil_19, R.drawable.icon_makeup_eyepupil_20, "makeup/item_bundle/mu_style_eyepupil_20.bundle"},
                {R.string.makeup_pupil_23, R.drawable.icon_makeup_eyepupil_24, "makeup/item_bundle/mu_style_eyepupil_24.bundle"},
                {R.string.makeup_pupil_26, R.drawable.icon_makeup_eyepupil_27, "makeup/item_bundle/mu_style_eyepupil_27.bundle"},
                {R.string.makeup_pupil_22, R.drawable.icon_makeup_eyepupil_23, "makeup/item_bundle/mu_style_eyepupil_23.bundle"},
                {R.string.makeup_pupil_25, R.drawable.icon_makeup_eyepupil_26, "makeup/item_bundle/mu_style_eyepupil_26.bundle"},
                {R.string.makeup_pupil_20, R.drawable.icon_makeup_eyepupil_21, "makeup/item_bundle/mu_style_eyepupil_21.bundle"}
        };
        // The loop index becomes pupilIndex, so only i == 0 (the first row) builds swatches, and
        // moving rows changes which style has them.
        for (int i = 0; i < data.length; i++) {
            Object[] row = data[i];
            out.add(new PupilItem(
                    i,
                    (int) row[0],  // labelId
                    (int) row[1],  // iconResId
                    (String) row[2] // bundlePath
            ));
        }
    }

    @Override
    public String getKey() {
        return "makeup_intensity_pupil";
    }

    @Override
    public void attachEffect(EffectBundle effectBundle) {
        super.attachEffect(effectBundle);
        // The intensity comes from the variant selected at call time.
        effectBundle.setPupilIntensity(getSelectedVariant().getIntensity());
    }

    @Override
    public void detachEffect(EffectBundle effectBundle) {
        super.detachEffect(effectBundle);

        // The default selection only zeroes the intensity; the bundle and color stay as last set.
        if (isAtDefault()) {
            effectBundle.setPupilIntensity(0.0);
            return;
        }

        PupilItem pi = ((PupilItem) getSelectedVariant());

        // Each variant has a distinct path, so switching style builds a new Bundle2, while
        // reselecting the loaded style does not.
        if (!isSameBundle(effectBundle.getPupilBundle(), pi.bundlePath))
            effectBundle.setPupilBundle(new Bundle2(pi.bundlePath));

        // Variants without options leave the pupil color at whatever was last set; for the first
        // style, the selected swatch's tintColor is sent. The cast holds because PupilItem only
        // adds PupilSwatch options.
        if (pi.hasOptions())
            effectBundle.setPupilColor(toRgbaColor(((PupilSwatch) getSelectedVariant().getSelectedOption()).tintColor));

        attachEffect(effectBundle);
    }

    /**
     * One tint choice for a pupil style; it has no text label, and its icon is built from the tint
     * color.
     */
    private static class PupilSwatch extends MakeupOption
    {
        private final int tintColor;

        public PupilSwatch(int tintColor) {
            this.tintColor = tintColor;
        }

        @Override
        public String getLabel(Context context) {
            return null;
        }

        @Override
        public Drawable createIcon(Context context) {
            return createColorDrawable(context, tintColor);
        }
    }

    public static class PupilItem extends MakeupItem
    {
        /**
         * The row's position in the table, set by the loop in initVariants; only 0 leads to
         * options.
         */
        private final int pupilIndex;
        public final String bundlePath;

        public PupilItem(int pupilIndex, int name, int icon, String bundlePath) {
            super(name, icon, 0, 0.7f, 0.7f);

            // pupilIndex is assigned before refreshOptions runs, and initOptions reads it.
            this.pupilIndex = pupilIndex;
            this.bundlePath = bundlePath;
            refreshOptions();
        }

        @Override
        protected void initOptions(List<MakeupOption> out) {
            // only the first pupil style offers tint colors
            if (pupilIndex != 0)
                return;

            // ARGB swatch values, added as options of the first style in this order.
            final int [] swatches = new int[] { 0xFF54210F, 0xFF9B2D3F, 0xFFBA821C, 0xFF21B7B7, 0xFF63A36D };
            for (int swatch : swatches)
                out.add(new PupilSwatch(swatch));
        }
    }
}
