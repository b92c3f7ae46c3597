/*
 * Sets each RecyclerView child's margins from one spacing value, chosen by layout manager. Grid
 * cells split the gaps between columns so every column ends up the same width. Horizontal linear
 * lists put a leading gap only before the first item. All other managers, including vertical lists
 * and no manager, put a top gap only above the first item.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal spacing between a list's items and around its outer edges (grids and linear lists).
 */
public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public EdgeSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child with no adapter position leaves outRect exactly as it was passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            // The column is position % spanCount, which treats every item as one span wide. With
            // spanCount 3 and space 30, columns 0, 1 and 2 get left/right of 30/10, 20/20 and
            // 10/30. Every cell loses 40, and each right plus the next left adds to 30.
            int column = position % spanCount;
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            // Only the first row gets a top gap, while every row gets a bottom gap, so the gaps
            // between rows are space and never double.
            outRect.top = position < spanCount ? space : 0;
            outRect.bottom = space;
        } else if (manager instanceof LinearLayoutManager && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(position == 0 ? space : 0, space, space, space);
        } else {
            outRect.set(space, position == 0 ? space : 0, space, space);
        }
    }
}
