/*
 * Builds colour state lists with ColorUtil2 from two opaque colours and reads them back for the
 * state sets ColorUtil2 exposes.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtil2Test {

    /**
     * Two distinct values, so each lookup shows which colour a state chose.
     */
    private static final int NORMAL = 0xff111111;
    private static final int OTHER = 0xff222222;

    @Test
    public void stateListGivesActiveColourWhenPressedOrSelected() {
        ColorStateList list = ColorUtil2.createColorStateList(NORMAL, OTHER);
        assertEquals(OTHER, list.getColorForState(ColorUtil2.PRESSED_STATE, 0));
        assertEquals(OTHER, list.getColorForState(ColorUtil2.SELECTED_STATE, 0));
        // Enabled alone is neither pressed nor selected, so the first colour comes back.
        assertEquals(NORMAL, list.getColorForState(ColorUtil2.ENABLED_STATE, 0));
    }

    @Test
    public void dimmedListGivesDimmedColourOnlyWhenDisabled() {
        ColorStateList list = ColorUtil2.createDimmedColorList(NORMAL, OTHER);
        // An empty state set, with no enabled flag, gets the second colour, while SELECTED_STATE
        // gets the first.
        assertEquals(OTHER, list.getColorForState(new int[0], 0));
        assertEquals(NORMAL, list.getColorForState(ColorUtil2.SELECTED_STATE, 0));
    }
}
