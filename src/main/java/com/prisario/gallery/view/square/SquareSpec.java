/*
 * Immutable pair read directly by SquareFrameLayout; create turns a zero or negative ratio into 1,
 * which keeps the division by ratio there well defined.
 */
package com.prisario.gallery.view.square;

/** Shape of a SquareFrameLayout: which side is given (0 width, 1 height) and width / height. */
public class SquareSpec {
    final int fixedSide;
    final float ratio;

    private SquareSpec(int fixedSide, float ratio) {
        this.fixedSide = fixedSide;
        this.ratio = ratio;
    }

    public static SquareSpec create(int fixedSide, float ratio) {
        return new SquareSpec(fixedSide, ratio <= 0 ? 1f : ratio);
    }
}
