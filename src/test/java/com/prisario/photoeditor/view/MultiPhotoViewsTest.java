/*
 * Renders the multi-photo engines offscreen and checks pixels. MultiFitConfigure draws a single
 * photo into a square page with a background, border, shadow and scale, or with each photo's own
 * background. TemplateViewGroup lays template art out at its aspect ratio and fills its slots with
 * photos in the order they are added. Photos for the template are written to temporary PNG files
 * first, because TemplatePhoto reads them from a path.
 */
package com.prisario.photoeditor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.prisario.photoeditor.view.template.TemplateViewGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The multi-photo editors' engines: the multi-fit page style and the poster template. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiPhotoViewsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Saves a solid-colour PNG in the temporary folder and returns a Photo pointing at it. The
     * file is what is loaded later, not the bitmap.
     */
    private Photo photo(String name, int color, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photo photo = new Photo();
        photo.setData(file.getAbsolutePath());
        return photo;
    }

    /**
     * This runs up to 100 rounds of 10 ms sleep plus a looper idle, about 1 s, and stops early
     * once busy is false.
     */
    private static void settle(java.util.function.BooleanSupplier busy) throws InterruptedException {
        for (int i = 0; i < 100 && busy.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void multiFitPageHasBackgroundBorderAndShadowAroundThePhoto() {
        MultiFitConfigure configure = new MultiFitConfigure(context);
        configure.setColorBg(Color.BLUE, false);
        configure.setBorderColor(Color.WHITE);
        configure.setBorderWidthRatio(100);
        configure.setShadowSize(50);
        configure.setScale(0.5f);
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);

        // The pixels are probed up the centre line x=100 from the middle: red photo at y=100,
        // white border at 45, shadowed background at 37, and plain blue background at corner
        // (2,2).
        Bitmap page = configure.render(photo, 200);

        assertEquals(Color.BLUE, page.getPixel(2, 2));
        assertEquals(Color.RED, page.getPixel(100, 100));
        assertEquals(Color.WHITE, page.getPixel(100, 45));
        int shadow = page.getPixel(100, 37);
        // The shadow's exact colour is not fixed, so the check only needs the blue background to
        // be darkened.
        assertTrue("shadow darkens the background beside the border", Color.blue(shadow) < 255);
    }

    @Test
    public void multiFitBlurOfEachPhotoIsNotTheSharedBackground() {
        MultiFitConfigure configure = new MultiFitConfigure(context);
        // Each photo gets its own background instead of the shared one. For a solid green photo
        // that background is still green at the corner.
        configure.setNotSameBg();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);

        Bitmap page = configure.render(photo, 100);

        // Alpha is forced to opaque so that only the RGB has to equal green.
        assertEquals(Color.GREEN, page.getPixel(2, 2) | 0xFF000000);
        configure.setColorBg(Color.BLACK, false);
        // Setting a colour switches back to the shared background.
        assertTrue(configure.isSameBg());
    }

    @Test
    public void templateSlotsFillInOrderOnTheTemplateArt() throws Exception {
        File unzip = folder.newFolder("template_1");
        // The art sits at unzip/template_1/bg.png, one folder below the unzip root.
        File art = new File(unzip, "template_1/bg.png");
        art.getParentFile().mkdirs();
        Bitmap artBitmap = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
        artBitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(art)) {
            artBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateViewGroup poster = new TemplateViewGroup(context, null);
        poster.setTemplate(900, 1600, 2, unzip.getAbsolutePath());
        poster.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // The template is 900x1600. At an exact width of 450 the measured height is 450 * 1600 /
        // 900 = 800, below the AT_MOST 2000 limit.
        assertEquals(800, poster.getMeasuredHeight());
        poster.layout(0, 0, 450, 800);

        poster.addPhoto(new TemplatePhoto(context, photo("a.png", Color.RED, 50, 50)));
        poster.addPhoto(new TemplatePhoto(context, photo("b.png", Color.BLUE, 50, 50)));
        // The busy check is always true, so all 100 rounds run and the photos finish loading from
        // their files.
        settle(() -> true);
        // Hiding the selection keeps its outline from painting over the probed pixels.
        poster.setSelectionShown(false);
        Bitmap drawn = Bitmap.createBitmap(450, 800, Bitmap.Config.ARGB_8888);
        poster.draw(new android.graphics.Canvas(drawn));

        // Yellow art shows at the top-left corner. The first photo added fills the slot around
        // (225,200) and the second the slot around (225,600).
        assertEquals(Color.YELLOW, drawn.getPixel(5, 5));
        assertEquals(Color.RED, drawn.getPixel(225, 200));
        assertEquals(Color.BLUE, drawn.getPixel(225, 600));
    }
}
