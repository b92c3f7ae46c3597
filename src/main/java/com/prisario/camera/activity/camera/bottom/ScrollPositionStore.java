/*
 * Remembers, per category id, the first attached item of a RecyclerView and its horizontal pixel
 * offset, so switching back to a category can restore the list's scroll. Save before leaving a
 * category and restore after its items are shown; a category never saved starts at item 0 with no
 * offset.
 */
package com.prisario.camera.activity.camera.bottom;

import android.graphics.Point;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.App;
import com.lb.library.ColorUtil;

/**
 * 滚动记录位置
 */

public class ScrollPositionStore {
    /**
     * x holds the adapter position and y the pixel offset.
     */
    private final SparseArray<Point> scrollPositions = new SparseArray<>(3);

    public void restorePosition(RecyclerView recyclerView, int categoryId) {
        // The layout manager must be a LinearLayoutManager, or the cast throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        Point pos = scrollPositions.get(categoryId);
        if (pos != null) {
            layoutManager.scrollToPositionWithOffset(pos.x, pos.y);
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void savePosition(RecyclerView recyclerView, int categoryId) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.getChildAt(0);
        // An empty list records position 0 with offset 0.
        int first = 0, offset = 0;
        if (view != null) {
            first = layoutManager.getPosition(view);
            if (ColorUtil.isRtl(recyclerView.getContext())) {
                // In right-to-left layouts the offset is measured from the right edge: screenWidth
                // 1080 and a right edge of 1000 give 80.
                offset = App.screenWidth - view.getRight();
            } else {
                offset = view.getLeft();
            }
        }
        Point pos = scrollPositions.get(categoryId);
        // Reuses the stored Point when one exists instead of allocating a new one.
        pos = pos != null ? pos : new Point();
        pos.x = first;
        pos.y = offset;
        scrollPositions.put(categoryId, pos);
    }

    public void scrollToStart(RecyclerView recyclerView, int position) {
        LinearLayoutManager layoutManger = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManger == null) {
            return;
        }
        // Moves the given position to the start edge; the saved positions are left unchanged.
        layoutManger.scrollToPositionWithOffset(position, 0);
    }
}
