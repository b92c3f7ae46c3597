/*
 * Loads resources through the ids in ResourceIdsArray, ResourceIdsDrawable and StringRes, and
 * checks the shape each user needs: an int array long enough, a vector drawable and a format
 * string.
 */
package app.resources;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsArrayTest {

    @Test
    public void drawColorsReachTheDefaultIndex() {
        Application app = RuntimeEnvironment.getApplication();
        // DrawFragment starts with colors[5].
        assertTrue(app.getResources().getIntArray(ResourceIdsArray.draw_colors).length > 5);
    }

    @Test
    public void cellPlaceholderIsAVector() {
        Application app = RuntimeEnvironment.getApplication();
        // VectorDrawableCompat.create returns null when the resource cannot be parsed as a vector,
        // and this assertion catches that.
        assertNotNull(VectorDrawableCompat.create(app.getResources(), ResourceIdsDrawable.cellPlaceholder, null));
    }

    @Test
    public void photoCountTipTakesTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        // The string must hold a format specifier that accepts an int; formatting with 9 must put
        // 9 into the text.
        assertTrue(String.format(app.getString(StringRes.max_photo_count_tip), 9).contains("9"));
    }
}
