/*
 * Tests the fit tool's gradient, picture and picture-border backgrounds without any screen. A
 * FitView is given a 60x30 blue photo in a square frame, and its saved bitmap is probed: the
 * background at the frame's edge, the photo at the centre. BitmapMerger is checked alone, wrapping
 * a photo in corner and edge tiles.
 */
package com.prisario.photoeditor.view.editor.fit;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import gradient.ColorManager;
import gradient.GradientColorEntity;
import loader.ImageLoadCallback;
import tools.BitmapMerger;

/** The fit tool's gradient, picture and picture-border backgrounds, as the FitBg pages and border menu apply them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FitBackgroundTest {

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * A 2:1 photo in a 1:1 frame leaves the background visible above and below it, where the
     * checks look.
     */
    private FitView squareFit() {
        FitView fitView = new FitView(RuntimeEnvironment.getApplication());
        fitView.setOriginalBitmap(solid(60, 30, Color.BLUE), true);
        fitView.setRatio(1, 1);
        return fitView;
    }

    @Test
    public void gradientFromPaletteFillsFrame() {
        FitView fitView = squareFit();
        // This takes the first gradient from the shared palette.
        GradientColorEntity gradient = ColorManager.getInstance(RuntimeEnvironment.getApplication()).getGradientColors().get(0);
        fitView.setGradientBg(gradient);
        Bitmap result = fitView.createSaveBitmap();
        assertEquals(result.getWidth(), result.getHeight());
        int corner = result.getPixel(0, 0), first = gradient.getColors()[0];
        // The corner is where the gradient starts. Its red channel must match the first colour
        // within 8, which allows for interpolation.
        assertEquals(Color.red(first), Color.red(corner), 8);
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void loadedPictureBecomesBackground() {
        FitView fitView = squareFit();
        // The bitmap goes to the FitView as if an image load had just finished, with no
        // transition.
        new ImageLoadCallback(fitView).onResourceReady(solid(10, 20, Color.GREEN), null);
        Bitmap result = fitView.createSaveBitmap();
        assertEquals(Color.GREEN, result.getPixel(result.getWidth() / 2, 0));
        assertEquals(Color.BLUE, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
    }

    @Test
    public void borderStyleFramesPhoto() {
        // A 40x20 photo framed with 4x4 tiles grows by 4 on each side: 40 + 2*4 = 48 wide and 20 +
        // 2*4 = 28 high.
        Bitmap merged = BitmapMerger.merge(solid(40, 20, Color.BLUE), solid(4, 4, Color.RED), solid(4, 4, Color.YELLOW));
        assertEquals(48, merged.getWidth());
        assertEquals(28, merged.getHeight());
        for (int[] p : new int[][]{{0, 0}, {47, 0}, {0, 27}, {47, 27}}) {
            assertEquals(Color.RED, merged.getPixel(p[0], p[1]));
        }
        // (24,1) lies on the top edge strip and (1,14) on the left edge strip, so both show the
        // yellow edge tile. The red tile fills the corners, and the blue photo stays in the
        // middle.
        assertEquals(Color.YELLOW, merged.getPixel(24, 1));
        assertEquals(Color.YELLOW, merged.getPixel(1, 14));
        assertEquals(Color.BLUE, merged.getPixel(24, 14));
    }
}
