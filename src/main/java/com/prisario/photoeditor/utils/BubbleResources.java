package com.prisario.photoeditor.utils;

import photo.camera.beauty.makeup.camera.R;

/** The editor's built-in picture lists: pen icons and mosaic patterns. */
public class BubbleResources {

    /** One icon per pen of DrawPenFactory.createPens, in its order. */
    public static int[] getPenIconIds() {
        int[] ids = new int[7];
        java.util.Arrays.fill(ids, R.drawable.edphoto_pen_icon);
        return ids;
    }

    /** Mosaic thumbnails: pixel mosaic, blur, then one per tile of getTileIds. */
    public static int[] getThumbIds() {
        return new int[]{R.drawable.edphoto_mosaic_thumb_pixel, R.drawable.edphoto_mosaic_thumb_blur,
                R.drawable.edphoto_mosaic_tile_0, R.drawable.edphoto_mosaic_tile_1};
    }

    /** The pictures the tile mosaics repeat. */
    public static int[] getTileIds() {
        return new int[]{R.drawable.edphoto_mosaic_tile_0, R.drawable.edphoto_mosaic_tile_1};
    }
}
