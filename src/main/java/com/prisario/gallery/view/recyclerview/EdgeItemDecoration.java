/*
 * Adds the edge offset to the top of items in the first row and the bottom of items in the last
 * row, counting rows by span group when the list is a grid.
 */
package com.prisario.gallery.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Room above the first row and below the last row of a vertical list, so the ends are not flush with the screen edges. */
public class EdgeItemDecoration extends RecyclerView.ItemDecoration {

    private final int edge;

    public EdgeItemDecoration(int edge) {
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed has no adapter position and gets no offset.
        if (position == RecyclerView.NO_POSITION) return;
        int row = position, lastRow = state.getItemCount() - 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
            row = grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
            // Example: 7 items in 3 columns of span 1 give lastRow = group of item 6 = 2, so only
            // item 6 gets the bottom edge while items 0 to 2 get the top.
            lastRow = grid.getSpanSizeLookup().getSpanGroupIndex(lastRow, grid.getSpanCount());
        }
        if (row == 0) outRect.top += edge;
        if (row == lastRow) outRect.bottom += edge;
    }
}
