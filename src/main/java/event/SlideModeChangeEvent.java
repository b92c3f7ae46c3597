/*
 * A bus event with no fields; create() returns a new instance every call.
 */
package event;

/** Posted when the picture page's slide order changed. */
public class SlideModeChangeEvent {
    public static SlideModeChangeEvent create() {
        return new SlideModeChangeEvent();
    }
}
