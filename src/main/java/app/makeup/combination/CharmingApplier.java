/*
 * Passes CombinationApplier the charming values: lip 03, eye shadow 05, eyeliner 04, intensity
 * 0.8.
 */
package app.makeup.combination;

/** The "charming" preset look. */
public class CharmingApplier extends CombinationApplier {
    public CharmingApplier() {
        super("mu_style_lip_03.bundle", 0xFFC8324E, 0xFFE8838B, "mu_style_eyeshadow_05.bundle", "mu_style_eyeliner_04.bundle", 0xFF2A2320, 0.8);
    }
}
