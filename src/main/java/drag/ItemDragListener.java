/*
 * onItemDragStart marks a row's pick-up; onItemDragEnd marks the same row's drop.
 */
package drag;

/**
 * A row that shows when it is picked up and put down by a drag.
 */
public interface ItemDragListener {
    void onItemDragStart();

    void onItemDragEnd();
}
