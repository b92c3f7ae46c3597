/*
 * Lets a pen reach the doodle, and through it the picture, from an item.
 */
package doodle;

/** One drawn item of a doodle, with the doodle it belongs to. */
public interface DoodleItem {
    Doodle getDoodle();
}
