/*
 * Subclasses only choose the values that vary. applyToEffect writes them straight onto the
 * EffectBundle and never reads or changes the groups map. Blush and brow always use the blush 01
 * and eyebrow 01 bundles, and one intensity drives lip, blush, eye shadow, eyeliner and brow
 * alike. Eye shadow and eyeliner colours are not set, so they keep whatever the EffectBundle
 * already holds.
 */
package app.makeup.combination;

import android.graphics.Color;

import app.makeup.MakeupApplier;
import app.makeup.MakeupGroup;
import effect.EffectBundle;
import model.Bundle2;
import model.Color2;

import java.util.Map;

/**
 * A preset look: fixed lip, blush, eye shadow, eyeliner and brow settings written over the whole
 * face makeup; the custom groups are left as they are and the parts the look does not use are off.
 */
abstract class CombinationApplier implements MakeupApplier {
    private static final String BUNDLES = "makeup/item_bundle/";
    private final String lipBundle;
    private final int lipColor;
    private final int blusherColor;
    private final String eyeShadowBundle;
    private final String eyeLinerBundle;
    private final int browColor;
    private final double intensity;

    CombinationApplier(String lipBundle, int lipColor, int blusherColor, String eyeShadowBundle,
                       String eyeLinerBundle, int browColor, double intensity) {
        this.lipBundle = lipBundle;
        this.lipColor = lipColor;
        this.blusherColor = blusherColor;
        this.eyeShadowBundle = eyeShadowBundle;
        this.eyeLinerBundle = eyeLinerBundle;
        this.browColor = browColor;
        this.intensity = intensity;
    }

    private static Color2 rgba(int color) {
        // Splits an ARGB int into Color2's channel order of red, green, blue, alpha. For example,
        // 0x80FF0000 becomes (255, 0, 0, 128).
        return new Color2(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
    }

    @Override
    public void applyToEffect(EffectBundle inst, Map<String, MakeupGroup> groups) {
        // Each bundle name is joined to BUNDLES. Charming's lip, for example, becomes
        // "makeup/item_bundle/mu_style_lip_03.bundle".
        inst.setLipBundle(new Bundle2(BUNDLES + lipBundle));
        inst.setLipColor(rgba(lipColor));
        inst.setLipIntensity(intensity);
        inst.setBlusherBundle(new Bundle2(BUNDLES + "mu_style_blush_01.bundle"));
        inst.setBlusherColor(rgba(blusherColor));
        inst.setBlusherIntensity(intensity);
        inst.setEyeShadowBundle(new Bundle2(BUNDLES + eyeShadowBundle));
        inst.setEyeShadowIntensity(intensity);
        inst.setEyeLinerBundle(new Bundle2(BUNDLES + eyeLinerBundle));
        inst.setEyeLinerIntensity(intensity);
        inst.setEyeBrowBundle(new Bundle2(BUNDLES + "mu_style_eyebrow_01.bundle"));
        inst.setEyeBrowColor(rgba(browColor));
        inst.setEyeBrowIntensity(intensity);
        // Intensity 0 switches these parts off, the same way the single-part effects switch off
        // their none variant.
        inst.setPupilIntensity(0.0);
        inst.setFoundationIntensity(0.0);
        inst.setHighlightStrength(0.0);
        inst.setShadowIntensity(0.0);
        inst.setBronzerIntensity(0.0);
    }
}
