/*
 * Tests for two gallery list views built in a bare activity. GalleryRecyclerView swaps visibility
 * with its empty view as the adapter count changes. SlidingSelectLayout reports a sideways drag
 * across 100-pixel rows through its listener. The drag test measures and lays out the layout by
 * hand, so row positions are known before touch events are dispatched.
 */
package com.prisario.gallery.view.recyclerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The gallery list views: the empty view stands in for an empty list, and a sideways drag over rows reports the range. */
@RunWith(RobolectricTestRunner.class)
public class GalleryListViewsTest {

    /**
     * The count field is changed directly by the tests and announced with notifyDataSetChanged.
     * Every row is 100 pixels tall, so row n spans y from 100n to 100n+100.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = new View(parent.getContext());
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    @Test
    public void emptyViewShowsOnlyWhileTheListIsEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryRecyclerView list = new GalleryRecyclerView(activity);
        View empty = new View(activity);
        Rows rows = new Rows();
        list.setAdapter(rows);
        // With the adapter already empty, setting the empty view at once shows it and hides the
        // list.
        list.setEmptyView(empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        rows.count = 2;
        // The visibility swap is driven by the data-change notification. Changing count without it
        // would leave both views as they were.
        rows.notifyDataSetChanged();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void sidewaysDragInSelectModeReportsStartAndRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingSelectLayout layout = new SlidingSelectLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Rows rows = new Rows();
        rows.count = 5;
        list.setAdapter(rows);
        layout.addView(list, new FrameLayout.LayoutParams(500, 500));
        activity.setContentView(layout);
        // Measuring and laying out the 500x500 area by hand lets the list place rows before any
        // touch. A touch can then be mapped to a position.
        layout.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 500, 500);
        List<String> calls = new ArrayList<>();
        layout.setOnSlidingCheckListener(new SlidingSelectLayout.OnSlidingCheckListener() {
            @Override
            public void onSlidingStart(int position) {
                calls.add("start " + position);
            }

            @Override
            public void onSlidingRangeChecked(int from, int to) {
                calls.add(from + "-" + to);
            }

            @Override
            public void onSlidingEnd() {
                calls.add("end");
            }
        });
        // Sliding has to be enabled, otherwise the layout leaves touches to the list.
        layout.setSlidingEnabled(true);

        long t = SystemClock.uptimeMillis();
        // Down at y 50 falls in row 0. The move to (150,60) is 100 pixels sideways and only 10
        // down, so it counts as a sideways drag and starts at position 0. The move to y 250
        // reaches row 2, giving the range 0-2, and the up ends the drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 250, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 160, 250, 0));

        assertEquals("[start 0, 0-2, end]", calls.toString());
    }
}
