/*
 * Checks that the AttrStyleables index arrays line up with the indices the custom views read.
 * Attribute sets are built with Robolectric, resolved through both obtainStyledAttributes and
 * Resources.obtainAttributes, and read back at fixed indices.
 */
package v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.camera.beauty.makeup.camera.R;

@RunWith(RobolectricTestRunner.class)
public class AttrStyleablesTest {

    @Test
    public void styleableIndicesReadTheAttrsTheViewsExpect() {
        Application app = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.seekMax, "50")
                .addAttribute(R.attr.seekProgress, "7")
                .addAttribute(R.attr.seekProgressStartingPointMovable, "true")
                .build();
        // TypedArray indices are positions in the styleable array, not in the attribute set, so
        // the asserts below fail if the array's order changes.
        TypedArray ta = app.obtainStyledAttributes(attrs, AttrStyleables.BeautySeekBar);
        // BeautySeekBar reads max at 0, progress at 7 and the movable flag at 10.
        assertEquals(50, ta.getInt(0, -1));
        assertEquals(7, ta.getInt(7, -1));
        assertTrue(ta.getBoolean(10, false));
        ta.recycle();

        // A colour given as a hex string comes back as its ARGB int.
        attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.prefTitleColor, "#ff112233").build();
        ta = app.getResources().obtainAttributes(attrs, AttrStyleables.PreferenceItem);
        // PreferenceItemView reads the title colour at 12, after the entry it skips at 10.
        assertEquals(0xff112233, ta.getColor(12, 0));
        ta.recycle();
    }
}
