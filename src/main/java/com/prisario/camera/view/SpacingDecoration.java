/*
 * An item decoration that pads every child by fixed pixel amounts, whatever its position.
 */
package com.prisario.camera.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gives every item of a list the same horizontal and vertical gap around it. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Inset applied on both the left and right, so neighbours end up twice this far apart; e.g. 8
     * gives 16 between items and 8 at the edges.
     */
    private final int mHorizontal;
    private final int mVertical;

    public SpacingDecoration(int horizontal, int vertical) {
        mHorizontal = horizontal;
        mVertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same insets apply to every position, first and last included, so the list edges also
        // get a single gap.
        outRect.set(mHorizontal, mVertical, mHorizontal, mVertical);
    }
}
