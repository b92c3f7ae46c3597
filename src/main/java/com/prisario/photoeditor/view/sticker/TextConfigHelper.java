/*
 * Builds the text style presets, each a TextConfig that carries a fresh swatch drawable along with
 * the preset's text, border and shadow colours.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.prisario.photoeditor.entity.TextConfig;

import java.util.ArrayList;
import java.util.List;

/** The text style presets; each preview is a swatch of the preset's text colour ringed by its border colour. */
public class TextConfigHelper {
    /**
     * Each row holds the text, border and shadow colour. A 0 means that colour is absent, and
     * setTextConfig in TextSticker turns it into no colour.
     */
    private static final int[][] PRESETS = {
            {Color.WHITE, 0, Color.BLACK}, {Color.BLACK, Color.WHITE, 0}, {Color.YELLOW, Color.BLACK, 0},
            {Color.RED, Color.WHITE, 0}, {Color.WHITE, Color.BLUE, 0}, {Color.CYAN, 0, Color.DKGRAY}};

    public static List<TextConfig> getTextConfigs(Context context) {
        List<TextConfig> configs = new ArrayList<>();
        // The ring is 3dp in pixels, so at density 2.0 it is 6px.
        int ring = Math.round(3 * context.getResources().getDisplayMetrics().density);
        for (int[] p : PRESETS) {
            GradientDrawable preview = new GradientDrawable();
            preview.setColor(p[0]);
            // The ring shows the border colour, or the shadow colour when there is no border, so
            // white text with a black shadow gets a black ring.
            preview.setStroke(ring, p[1] != 0 ? p[1] : p[2]);
            configs.add(new TextConfig(preview, p[0], p[1], p[2]));
        }
        return configs;
    }
}
