/*
 * Passes CombinationApplier the western values: lip 04, eye shadow 04, eyeliner 05, full intensity
 * 1.0.
 */
package app.makeup.combination;

/** The "western" preset look. */
public class OccidentApplier extends CombinationApplier {
    public OccidentApplier() {
        super("mu_style_lip_04.bundle", 0xFF9E2B35, 0xFFC0705A, "mu_style_eyeshadow_04.bundle", "mu_style_eyeliner_05.bundle", 0xFF3B2A22, 1.0);
    }
}
