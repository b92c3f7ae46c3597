/*
 * Computes per-item offsets from the item's column (span index), span width and row. It uses
 * GridLayoutManager's span lookup when there is more than one span and treats any other layout as
 * one column. Cross-axis offsets split the gap by column, while main-axis offsets put a gap before
 * each row after the first and add the edges on the first and last rows. vertical picks which Rect
 * sides are cross and which are main.
 */
package com.prisario.gallery.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the items of a list or grid. With includeEdge the gap is also kept at the list's
 * sides; startEdge and endEdge add room before the first and after the last item along the scroll axis.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;
    private final boolean vertical;
    private final int startEdge;
    private final int endEdge;

    public SpaceItemDecoration(int space) {
        this(space, false, true, 0, 0);
    }

    public SpaceItemDecoration(int space, boolean includeEdge, boolean vertical) {
        this(space, includeEdge, vertical, 0, 0);
    }

    public SpaceItemDecoration(int space, boolean includeEdge, boolean vertical, int startEdge, int endEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
        this.vertical = vertical;
        this.startEdge = startEdge;
        this.endEdge = endEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        int spanCount = 1, spanIndex = 0, spanSize = 1, row = position, lastRow = count - 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager && ((GridLayoutManager) lm).getSpanCount() > 1) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanIndex = lookup.getSpanIndex(position, spanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(count - 1, spanCount);
        }
        // cross axis: share the gaps between the columns so every cell keeps the same size
        int crossStart, crossEnd;
        if (includeEdge) {
            // Example, space 30 in 3 columns: columns 0, 1, 2 get 30/10, 20/20, 10/30, so each
            // cell loses 40 and the outer gaps equal the inner ones; one column gets the full
            // space on both sides.
            crossStart = space - spanIndex * space / spanCount;
            crossEnd = (spanIndex + spanSize) * space / spanCount;
        } else {
            // Example, space 30 in 3 columns: 0/20, 10/10, 20/0, so each cell loses 20, neighbours
            // still sum to 30 and the sides stay flush.
            crossStart = spanIndex * space / spanCount;
            crossEnd = space - (spanIndex + spanSize) * space / spanCount;
        }
        // main axis: a gap before every row but the first, plus the edges
        int mainStart = row == 0 ? (includeEdge ? space : 0) + startEdge : space;
        // Gaps sit before rows, so the last row gets an end offset only from includeEdge or
        // endEdge; a single row gets both start and end extras.
        int mainEnd = row == lastRow ? (includeEdge ? space : 0) + endEdge : 0;
        if (vertical) {
            outRect.set(crossStart, mainStart, crossEnd, mainEnd);
        } else {
            outRect.set(mainStart, crossStart, mainEnd, crossEnd);
        }
    }
}
