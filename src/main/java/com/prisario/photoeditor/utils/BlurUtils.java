/*
 * Blurs by shrinking the bitmap, running three rounds of horizontal-then-vertical box passes over
 * its pixel array, and scaling the result back up.
 */
package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;

/** CPU blur for the editor: a box blur run on a downscaled copy. */
public class BlurUtils {

    /**
     * A blurred copy of bitmap at its own size (so it lies over the picture), blurred at 1/downScale
     * of its size (at least 1) with the given radius in pixels of that scale; three box passes approach a gaussian.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, int downScale) {
        int scale = Math.max(1, downScale);
        // For example, a 1000×600 bitmap with downScale 4 is blurred at 250×150, where a radius of
        // 5 spans about 20 original pixels.
        int w = Math.max(1, bitmap.getWidth() / scale), h = Math.max(1, bitmap.getHeight() / scale);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // Rows blur from pixels into tmp, then columns from tmp back into pixels, so after
            // three rounds the result is in pixels.
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so fewer pixels are averaged near the edges
                // and n counts them. n is at least 1 while r is not negative.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[horizontal ? line * w + k : k * w + line];
                    // >>> keeps alpha unsigned, because >> 24 would sign-extend opaque colours.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
