/*
 * Checks that DensityUtils scales dp by the screen density of a Robolectric xhdpi configuration,
 * and scales sp by the font scale as well.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xhdpi") // the manifest's App is not in the build yet
public class DensityUtilsTest {

    @Test
    public void dpScalesByDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // An xhdpi density is 2.0, so 8 dp gives 16 px. 1.4 dp gives 2.8 px, and the expected 3
        // means the result is rounded rather than truncated.
        assertEquals(16, DensityUtils.dp2px(context, 8));
        assertEquals(3, DensityUtils.dp2px(context, 1.4f));
    }

    @Test
    public void spAlsoScalesByFontScale() {
        RuntimeEnvironment.setFontScale(1.5f);
        // With density 2 and font scale 1.5, 10 sp becomes 10 × 2 × 1.5 = 30 px.
        assertEquals(30, DensityUtils.sp2px(RuntimeEnvironment.getApplication(), 10));
    }
}
