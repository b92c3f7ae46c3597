/*
 * Lets a long-press drag move an item in any of the four directions, with swiping turned off. Each
 * step reports the two adapter positions to the listener and then animates the move itself with
 * notifyItemMoved.
 */
package com.prisario.gallery.view.recyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Long-press drag of a horizontal or vertical strip: each step moves the item in the adapter and tells the listener. */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {
    private final OnItemMoveListener listener;

    public DragItemTouchCallback(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, so only dragging is possible and onSwiped can stay empty.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int a = from.getAdapterPosition();
        int b = to.getAdapterPosition();
        // A holder that is being removed or not yet laid out reports NO_POSITION (-1); returning
        // false leaves the drag where it is without a move.
        if (a < 0 || b < 0) return false;
        listener.onItemMove(a, b);
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyItemMoved(a, b);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
