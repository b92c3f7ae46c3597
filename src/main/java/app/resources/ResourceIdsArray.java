/*
 * Names the four palette array ids; borderColors and colorArray are camel case, while draw_colors
 * and shadow_colors keep their entries' spelling.
 */
package app.resources;

import photo.camera.beauty.makeup.camera.R;

/**
 * Array resources (colour palettes) the photo editor reads.
 */
public final class ResourceIdsArray {
    public static final int borderColors = R.array.border_colors;
    public static final int colorArray = R.array.color_array;
    public static final int draw_colors = R.array.draw_colors;
    public static final int shadow_colors = R.array.shadow_colors;
}
