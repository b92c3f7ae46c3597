/*
 * Checks FilterValueHelper's mapping between the adjust bar's 0 to 100 progress and a filter's
 * parameter, for a two-sided filter, a one-sided one and a filter with no parameter.
 */
package app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.adjust.ColorTemperatureFilter;
import app.adjust.HueFilter;
import photo.filter.base.Filter;

/** How the adjust seek bar's progress (0 to 100) maps to an adjust filter's parameter and back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FilterValueHelperTest {

    @Test
    public void twoSidedWhiteBalanceStartsInTheMiddle() {
        ColorTemperatureFilter balance = new ColorTemperatureFilter("wb");
        // White balance is two-sided, so its rest point is the middle, 50.
        assertTrue(FilterValueHelper.isDoubleOri(balance));
        assertEquals(50, FilterValueHelper.getDefaultValue(balance));
        FilterValueHelper.setValue(balance, 75);
        // Progress 75 is 25 past the middle of 50, which is half of the 50-wide side, so the
        // parameter becomes 0.5.
        assertEquals(0.5f, balance.getParam(), 1e-6f);
        // Reading back gives 75 again, and the default stays 50 after the change.
        assertEquals(75, FilterValueHelper.getValue(balance));
        assertEquals(50, FilterValueHelper.getDefaultValue(balance));
        // Two-sided values are shown as the distance from the middle: 75 - 50 = 25.
        assertEquals("25", FilterValueHelper.formatValue(75, true));
    }

    @Test
    public void hueRunsAroundTheCircleFromZero() {
        HueFilter hue = new HueFilter("hue");
        assertFalse(FilterValueHelper.isDoubleOri(hue));
        assertEquals(0, FilterValueHelper.getDefaultValue(hue));
        FilterValueHelper.setValue(hue, 50);
        // Progress 50 of 100 maps to 180, half of 360.
        assertEquals(180f, hue.getParam(), 1e-4f);
        assertEquals("50", FilterValueHelper.formatValue(50, false));
    }

    @Test
    public void aFilterWithoutParameterStaysAtZero() {
        Filter plain = new Filter();
        // A plain Filter has no parameter, so setting 80 is not kept and reading gives 0.
        FilterValueHelper.setValue(plain, 80);
        assertEquals(0, FilterValueHelper.getValue(plain));
        assertFalse(FilterValueHelper.isDoubleOri(plain));
    }
}
