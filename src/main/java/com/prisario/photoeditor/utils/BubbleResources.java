/*
 * Static lists of drawable ids and filter objects for the editor's menus: matte tiles, pen icons,
 * mosaic thumbnails and tiles, adjust and glitch filters, and text bubbles with their icons.
 * Paired arrays work by position, so an entry added to one must be added to its partner at the
 * same index.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.adjust.ColorTemperatureFilter;
import app.adjust.HueFilter;
import glitch.GlitchFilter;
import photo.camera.beauty.makeup.camera.R;
import photo.filter.base.Filter;

/** The editor's built-in picture lists: pen icons and mosaic patterns. */
public class BubbleResources {

    /** The matte background tiles, repeated behind a fitted photo. */
    public static final int[] matteIds = {R.drawable.edfit_matte_0, R.drawable.edfit_matte_1, R.drawable.edfit_matte_2};

    /** One icon per pen of DrawPenFactory.createPens, in its order. */
    public static int[] getPenIconIds() {
        // All seven entries use the same icon.
        int[] ids = new int[7];
        java.util.Arrays.fill(ids, R.drawable.edphoto_pen_icon);
        return ids;
    }

    /** Mosaic thumbnails: pixel mosaic, blur, then one per tile of getTileIds. */
    public static int[] getThumbIds() {
        // From index 2 on, the entries follow getTileIds shifted by two, so tile i has thumbnail i
        // + 2.
        return new int[]{R.drawable.edphoto_mosaic_thumb_pixel, R.drawable.edphoto_mosaic_thumb_blur,
                R.drawable.edphoto_mosaic_tile_0, R.drawable.edphoto_mosaic_tile_1};
    }

    /** The pictures the tile mosaics repeat. */
    public static int[] getTileIds() {
        return new int[]{R.drawable.edphoto_mosaic_tile_0, R.drawable.edphoto_mosaic_tile_1};
    }

    /** A fresh set of the adjust filters, each at its starting value: hue, then white balance. */
    public static List<Filter> createAdjustFilters(Context context) {
        // New filter objects are made on each call, so edits to one list do not reach another.
        List<Filter> filters = new ArrayList<>();
        filters.add(new HueFilter(context.getString(R.string.edfilter_hue)));
        filters.add(new ColorTemperatureFilter(context.getString(R.string.edfilter_white_balance)));
        return filters;
    }

    /** The glitch choices: first "no effect" (the identity filter), then the glitch. */
    public static List<Filter> getGlitchFilters(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter());
        filters.add(new GlitchFilter(R.drawable.edfilter_glitch_thumb, context.getString(R.string.edfilter_glitch)));
        return filters;
    }

    /** The text bubbles: none first, then the bubble backgrounds. */
    public static int[] getBubbleDrawables() {
        // The 0 at index 0 is no drawable, which is the no-bubble choice, and getBubbleIcons gives
        // that slot its own icon.
        return new int[]{0, R.drawable.edsticker_bubble_0, R.drawable.edsticker_bubble_1, R.drawable.edsticker_bubble_2};
    }

    /** One icon per bubble of getBubbleDrawables, in its order. */
    public static int[] getBubbleIcons() {
        return new int[]{R.drawable.edsticker_bubble_none, R.drawable.edsticker_bubble_0, R.drawable.edsticker_bubble_1, R.drawable.edsticker_bubble_2};
    }
}
