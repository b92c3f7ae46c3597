/*
 * Passes CombinationApplier the sexy values: lip 01, eye shadow 03, eyeliner 02, intensity 0.9.
 */
package app.makeup.combination;

/** The "sexy" preset look. */
public class SexyApplier extends CombinationApplier {
    public SexyApplier() {
        super("mu_style_lip_01.bundle", 0xFFB0102A, 0xFFD9686E, "mu_style_eyeshadow_03.bundle", "mu_style_eyeliner_02.bundle", 0xFF2A2320, 0.9);
    }
}
