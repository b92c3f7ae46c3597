/*
 * A bus event with no payload; create() builds a new instance every time.
 */
package event;

/** Posted when a sort setting of pictures or albums changed. */
public class SortEvent {
    public static SortEvent create() {
        return new SortEvent();
    }
}
