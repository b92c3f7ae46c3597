/*
 * getItemOffsets reserves height pixels under each qualifying row and onDraw paints a rectangle in
 * exactly that gap; both decide through hasDivider, so the reserved space and the drawn line
 * always agree.
 */
package decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given height and colour under each row of a vertical list; the last row gets one
 * only when asked.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final boolean includeLast;
    private final Paint paint = new Paint();

    public DividerDecoration(int height, int color, boolean includeLast) {
        this.height = height;
        this.includeLast = includeLast;
        paint.setColor(color);
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        // Rows without an adapter position get nothing; with 5 items, rows 0 to 3 get a line and
        // row 4 only when includeLast is true.
        return position != RecyclerView.NO_POSITION && (includeLast || position < parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The rectangle starts at the child's bottom edge and fills the offset reserved in
                // getItemOffsets, across the child's full width.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
