/*
 * Holds one cell's rectangle as fractions from 0 to 1 of the collage area, plus a shape type,
 * fixed once built. An edge is adjustable only inside the layout: left or top above 0, right or
 * bottom below 1, so edges on the outer border stay put. In the 5-photo grid, cell (0, 0.5, 0.5,
 * 1) can adjust only its top and right edges.
 */
package com.prisario.photoeditor.view.collage.template;

/** Where one cell sits in a collage layout, as fractions of the layout, its shape type and which edges can be dragged. */
public class LayoutInfo {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;
    private final int type;

    public LayoutInfo(float left, float top, float right, float bottom, int type) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.type = type;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public int getType() {
        return type;
    }

    public boolean isCanLeftAdjust() {
        return left > 0f;
    }

    public boolean isCanTopAdjust() {
        return top > 0f;
    }

    public boolean isCanRightAdjust() {
        return right < 1f;
    }

    public boolean isCanBottomAdjust() {
        return bottom < 1f;
    }
}
