/*
 * Immutable text style preset. Equality covers only the three colours, so two presets with
 * different preview icons but the same colours count as the same style.
 */
package com.prisario.photoeditor.entity;

/** A text style preset: its preview icon and the text, border and shadow colours it applies. */
public class TextConfig {
    private final Object previewIcon;
    private final int textColor;
    private final int borderColor;
    private final int shadowColor;

    public TextConfig(Object previewIcon, int textColor, int borderColor, int shadowColor) {
        this.previewIcon = previewIcon;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.shadowColor = shadowColor;
    }

    public Object getPreviewIcon() {
        return previewIcon;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextConfig && ((TextConfig) o).textColor == textColor
                && ((TextConfig) o).borderColor == borderColor && ((TextConfig) o).shadowColor == shadowColor;
    }

    @Override
    public int hashCode() {
        // Combines the same three colours that equals compares using the usual 31 multiplier, so
        // equal presets hash alike. Int overflow here only wraps around.
        return (textColor * 31 + borderColor) * 31 + shadowColor;
    }
}
