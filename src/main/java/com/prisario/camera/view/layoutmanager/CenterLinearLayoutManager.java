/*
 * Makes a RecyclerView's smooth scrolls end with the target item centered in the list. One
 * CenterSmoothScroller serves both smoothScrollToCenter and smoothScrollToPosition; it scrolls by
 * the gap between the item's center and the list's center, and its duration grows with the log of
 * the distance.
 */
package com.prisario.camera.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {
	
    /**
     * Reused for every scroll; each call resets its target position before starting it again.
     */
    private final RecyclerView.SmoothScroller smoothScroller;
    
    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        smoothScroller =new CenterSmoothScroller(context);
    }
    
    public void smoothScrollToCenter(int position) {
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
    
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
    
    private static class CenterSmoothScroller extends LinearSmoothScroller {
        public CenterSmoothScroller(Context context) {
            super(context);
        }
        
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            int parenCenter = boxStart + (boxEnd - boxStart) / 2;
            int scrollCenter = viewStart + (viewEnd - viewStart) / 2;
            return parenCenter - scrollCenter;
        }
        
        @Override
        protected int calculateTimeForScrolling(int dx) {
            // Duration grows with the log of the distance: dx 1000 gives 20 × ln 1000 ≈ 138 ms.
            return (int) (20 * Math.log(dx));
        }
    }
}
