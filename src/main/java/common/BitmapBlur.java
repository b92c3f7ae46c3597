/*
 * Copies the pixels into an int array, blurs rows into a scratch array and then columns back into
 * the first, and writes that into a fresh bitmap; one pass routine serves both directions by
 * swapping lengths and strides.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box blur of the given radius, once across and once down; the source is recycled and a new
 * ARGB_8888 bitmap returned.
 */
public final class BitmapBlur {
    private BitmapBlur() {
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Rows: h lines of w pixels one apart, lines w apart; with w=4, row 1 covers indexes 4 to
        // 7.
        pass(pixels, tmp, w, h, radius, 1, w);
        pass(tmp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        if (out != source) {
            // Callers must not use source after this call.
            source.recycle();
        }
        return out;
    }

    // Averages each line of `len` pixels (step apart) over a window of 2 * radius + 1, for `lines` lines.
    private static void pass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the line, so edge pixels average fewer values: radius 2
                // at i=0 takes k=0..2 and n=3. radius must not be negative, or n stays 0.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged alone with integer division, so fractions round down;
                // the >>> shift keeps alpha within 0..255.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
