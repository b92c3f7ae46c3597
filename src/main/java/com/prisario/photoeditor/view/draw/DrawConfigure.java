/*
 * Holds plain settings and turns them into paint values. The widths are a linear blend between the
 * configured limits, driven by the current size, and the alpha is scaled from the current opacity.
 */
package com.prisario.photoeditor.view.draw;

/**
 * The draw tool's settings: colour (and whether the colour picker gave it), pen size 0..100 mapped
 * between the pen and stamp width limits, pen opacity 0..100, and the view's zoom limits.
 */
public class DrawConfigure {
    private int color;
    private boolean colorFromPicker;
    private int penSize;
    /**
     * Defaults to 100, so getAlpha gives 255 until it is set.
     */
    private int penScale = 100;
    /**
     * All four start at 0, so both widths are 0 until the limits are set.
     */
    private float minPenWidth, maxPenWidth, minStampWidth, maxStampWidth;
    /**
     * Both start at 1, so DrawView's pinch zoom stays clamped at 1 until they are set.
     */
    private float minScale = 1f, maxScale = 1f;

    public DrawConfigure setColor(int color, boolean fromPicker) {
        this.color = color;
        this.colorFromPicker = fromPicker;
        return this;
    }

    public int getColor() {
        return color;
    }

    public boolean isColorFromPicker() {
        return colorFromPicker;
    }

    public DrawConfigure setPenSize(int penSize) {
        this.penSize = penSize;
        return this;
    }

    public int getPenSize() {
        return penSize;
    }

    public DrawConfigure setPenScale(int penScale) {
        this.penScale = penScale;
        return this;
    }

    public int getPenScale() {
        return penScale;
    }

    public DrawConfigure setMinPenWidth(float width) {
        this.minPenWidth = width;
        return this;
    }

    public DrawConfigure setMaxPenWidth(float width) {
        this.maxPenWidth = width;
        return this;
    }

    public DrawConfigure setMinStampWidth(float width) {
        this.minStampWidth = width;
        return this;
    }

    public DrawConfigure setMaxStampWidth(float width) {
        this.maxStampWidth = width;
        return this;
    }

    public DrawConfigure setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public DrawConfigure setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    /** Stroke width in view pixels for the current size. */
    public float getPenWidth() {
        // Example: limits 4 and 40 at size 50 give 4 + 36 * 0.5 = 22. Sizes outside 0..100 are not
        // clamped and go past the limits.
        return minPenWidth + (maxPenWidth - minPenWidth) * penSize / 100f;
    }

    public float getStampWidth() {
        // Same blend over the stamp limits; DrawView uses this instead of getPenWidth when the pen
        // is a StampBrush.
        return minStampWidth + (maxStampWidth - minStampWidth) * penSize / 100f;
    }

    /** Paint alpha 0..255 for the current pen opacity. */
    public int getAlpha() {
        // penScale * 255 is integer math done before the float division, so 50 gives 12750 / 100 =
        // 127.5, which rounds to 128.
        return Math.round(penScale * 255 / 100f);
    }
}
