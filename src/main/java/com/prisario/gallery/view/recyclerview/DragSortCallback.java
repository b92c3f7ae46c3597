/*
 * Drives drag sorting through ItemTouchHelper. A long press starts a drag unless dragging was
 * switched off, and the CanMoveListener decides both which items may be picked up and where they
 * may land. When the adapter implements the nested OnItemMoveListener, it reorders its items on
 * each step and hears once when the drag is over. Swiping is off.
 */
package com.prisario.gallery.view.recyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Long-press drag sorting of a list; the listener vetoes target positions and an adapter that is an OnItemMoveListener moves its items. */
public class DragSortCallback extends ItemTouchHelper.Callback {

    /**
     * Asked with an adapter position, both for the held item and for each drop target; false
     * blocks it.
     */
    public interface CanMoveListener {
        boolean canMove(int toPosition);
    }

    /** Adapter side of a drag: move one item, then persist the order when the drag ends. */
    public interface OnItemMoveListener {
        void onItemMove(int from, int to);

        void onMoveFinished();
    }

    private final CanMoveListener listener;
    private boolean dragEnabled = true;

    public DragSortCallback(CanMoveListener listener) {
        this.listener = listener;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Flags of 0 keep this item from being picked up at all.
        if (!listener.canMove(viewHolder.getAdapterPosition())) return 0;
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        int toPosition = to.getAdapterPosition();
        // Inside this class OnItemMoveListener means the nested interface, not the package one, so
        // an adapter that only implements the package interface is never moved here. No
        // notifyItemMoved is sent, so showing the move is left to the adapter.
        if (!listener.canMove(toPosition) || !(recyclerView.getAdapter() instanceof OnItemMoveListener)) return false;
        ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(from.getAdapterPosition(), toPosition);
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the held item is let go, whether or not it moved, so onMoveFinished can follow
        // a drag that had no onItemMove.
        super.clearView(recyclerView, viewHolder);
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onMoveFinished();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
