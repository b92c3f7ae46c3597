/*
 * Passes CombinationApplier the sweet values: lip 05, eye shadow 01, eyeliner 01, intensity 0.7.
 */
package app.makeup.combination;

/** The "sweet" preset look. */
public class SweetApplier extends CombinationApplier {
    public SweetApplier() {
        super("mu_style_lip_05.bundle", 0xFFF06A86, 0xFFF2A0A5, "mu_style_eyeshadow_01.bundle", "mu_style_eyeliner_01.bundle", 0xFF5A4033, 0.7);
    }
}
