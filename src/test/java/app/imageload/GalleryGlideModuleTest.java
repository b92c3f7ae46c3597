/*
 * Builds Glide for the test Application once, then probes both its decoder registry and the type
 * of the request manager that Glide.with returns.
 */
package app.imageload;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.caverock.androidsvg.SVG;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Glide starts with the app's module: SVG files have a way to a PictureDrawable, and requests are GlideRequests. */
@RunWith(RobolectricTestRunner.class)
public class GalleryGlideModuleTest {
    @Test
    public void svgFilesDecodeToPictureDrawables() {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // The registry is asked for resource classes between File and PictureDrawable, and SVG
        // must be among them.
        assertTrue(glide.getRegistry().getRegisteredResourceClasses(File.class, Object.class, PictureDrawable.class).contains(SVG.class));
        assertTrue(Glide.with(RuntimeEnvironment.getApplication()) instanceof GlideRequests);
    }
}
