/*
 * Hosts ColorAdapter in a horizontal RecyclerView inside a minimal BaseActivity subclass. The
 * listener reports green as selected and records taps into an array. After an exact layout, the
 * items' FrameLayout foregrounds show which colour is outlined, and a tap shows the callback's
 * arguments.
 */
package com.prisario.photoeditor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The editors' colour row: the selected colour is outlined, and a tap reports the tapped colour. */
@RunWith(RobolectricTestRunner.class)
public class ColorAdapterTest {

    /** An editor screen holding one colour row. */
    public static class HostActivity extends BaseActivity {
        /**
         * Created in bindView. The test sets the adapter on it afterwards.
         */
        RecyclerView list;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void bindView(View contentView, Bundle savedInstanceState) {
            // The list is built and set as content in code.
            list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            setContentView(list);
        }
    }

    @Test
    public void selectedColourIsOutlinedAndATapReportsItsColour() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
        // Slot 0 holds the tapped position and slot 1 its colour. An array lets the anonymous
        // listener write to them, and -1 marks no tap yet.
        final int[] tapped = {-1, 0};
        activity.list.setAdapter(new ColorAdapter(activity, colors, new ColorAdapter.SelectListener() {
            @Override
            public int getSelectedColor() {
                // Green is index 1 of colors, so only position 1 is outlined.
                return 0xFF00FF00;
            }

            @Override
            public void onColorSelected(int position, int color) {
                tapped[0] = position;
                tapped[1] = color;
            }
        }));
        // Exact specs at 1080x200 give all three items view holders.
        activity.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        activity.list.layout(0, 0, 1080, 200);

        // The outline is the item's foreground: null when unselected, set when selected.
        assertNull(((FrameLayout) activity.list.findViewHolderForAdapterPosition(0).itemView).getForeground());
        assertNotNull(((FrameLayout) activity.list.findViewHolderForAdapterPosition(1).itemView).getForeground());
        // Tapping position 2 must report position 2 with blue, 0xFF0000FF.
        activity.list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, tapped[0]);
        assertEquals(0xFF0000FF, tapped[1]);
    }
}
