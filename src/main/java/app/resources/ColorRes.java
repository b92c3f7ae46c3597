/*
 * Copies the editor's colour ids into named static int fields, so its code reads them through this
 * one class; each field holds the value of the entry it is named after.
 */
package app.resources;

import photo.camera.beauty.makeup.camera.R;

/**
 * Colour resources the photo editor reads.
 */
public final class ColorRes {
    public static final int accent = R.color.accent;
    public static final int bubbleColor0 = R.color.bubble_color0;
    public static final int bubbleColor1 = R.color.bubble_color1;
    public static final int bubbleColor2 = R.color.bubble_color2;
    public static final int bubbleColor3 = R.color.bubble_color3;
    public static final int checkedColor = R.color.checked_color;
    public static final int highlight = R.color.highlight;
    public static final int normalColor = R.color.normal_color;
    public static final int placeholder = R.color.placeholder;
    public static final int primary = R.color.primary;
    public static final int selectedColor = R.color.selected_color;
    public static final int selectedStroke = R.color.selected_stroke;
    public static final int selectedText = R.color.selected_text;
    public static final int strokeColor = R.color.stroke_color;
    public static final int thumbBackground = R.color.thumb_background;
    /**
     * unselected_color alone keeps the entry's snake case; every other field uses the camel-case
     * form.
     */
    public static final int unselected_color = R.color.unselected_color;
}
