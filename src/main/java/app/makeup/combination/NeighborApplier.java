/*
 * Passes CombinationApplier the girl-next-door values: lip 02, eye shadow 02, eyeliner 03,
 * intensity 0.6.
 */
package app.makeup.combination;

/** The "girl next door" preset look. */
public class NeighborApplier extends CombinationApplier {
    public NeighborApplier() {
        super("mu_style_lip_02.bundle", 0xFFE07A7A, 0xFFF08C6E, "mu_style_eyeshadow_02.bundle", "mu_style_eyeliner_03.bundle", 0xFF6E5442, 0.6);
    }
}
