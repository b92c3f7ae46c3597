/*
 * Checks that an aliased thumbnail id resolves, through ContextDrawables, to a drawable that is a
 * BitmapDrawable.
 */
package resources;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextDrawablesTest {

    @Test
    public void aliasedThumbnailLoadsAsBitmap() {
        // The filter thumbnails are drawable aliases of one placeholder image.
        assertTrue(ContextDrawables.getDrawable(RuntimeEnvironment.getApplication(), ResourceIds.ledLamp) instanceof BitmapDrawable);
    }
}
