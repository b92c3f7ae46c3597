/*
 * Declares the single callback DragItemTouchCallback sends for each drag step.
 */
package com.prisario.gallery.view.recyclerview;

/** A list item was dragged from one position to another. */
public interface OnItemMoveListener {
    void onItemMove(int from, int to);
}
