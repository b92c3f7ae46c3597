/*
 * A linear layout manager that, through a LinearSnapHelper attached when the RecyclerView takes
 * it, snaps the nearest item to the centre. When scrolling comes to rest, it reports the snapped
 * view's adapter position to the listener. scrollToItem brings a position to the centre, either by
 * a smooth scroll or by a direct offset. The RecyclerView reference is stored only on attach, so
 * scrollToItem does nothing before then.
 */
package com.prisario.camera.view.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** A wheel picker: the item that settles in the middle of the list is the selected one. */
public class PickerLayoutManager extends LinearLayoutManager {

    /** Hears the item that settled in the middle. */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * One helper per manager: it centres items after scrolling, and onScrollStateChanged asks it
     * which view is centred.
     */
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    /**
     * Set in onAttachedToWindow and null until then, which scrollToItem checks.
     */
    private RecyclerView mRecyclerView;
    private OnItemSelectedListener mListener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
        // SnapHelper.attachToRecyclerView throws IllegalStateException if a fling listener is
        // already set, so any previous one is cleared first.
        view.setOnFlingListener(null);
        mSnapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reports only once motion has fully stopped, after the snap finished; a scroll that ends
        // where it began reports the same position again.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mListener != null) {
            View center = mSnapHelper.findSnapView(this);
            if (center != null) {
                mListener.onItemSelected(getPosition(center));
            }
        }
    }

    /** Brings {@code position} to the middle, scrolling smoothly or jumping. */
    public void scrollToItem(int position, boolean smooth) {
        if (mRecyclerView == null) {
            return;
        }
        if (smooth) {
            mRecyclerView.smoothScrollToPosition(position);
        } else {
            // Half the visible length inside the padding; e.g. width 1080 with 40px padding on
            // each side gives 500.
            int offset = (getOrientation() == VERTICAL ? mRecyclerView.getHeight() - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom()
                    : mRecyclerView.getWidth() - mRecyclerView.getPaddingLeft() - mRecyclerView.getPaddingRight()) / 2;
            // The first laid-out child's size stands for every item's size; with no children the
            // size is 0, so the item's leading edge lands at the centre.
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            int size = child == null ? 0 : getOrientation() == VERTICAL ? child.getHeight() : child.getWidth();
            // Places the item's start so its middle sits at the centre; e.g. with an offset of 500
            // and a 200px item, the start goes to 400.
            scrollToPositionWithOffset(position, offset - size / 2);
        }
    }
}
