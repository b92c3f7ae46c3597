/*
 * Holds the degrees in a final public field that receivers read directly.
 */
package event;

/** Asks the preview to rotate its current image by the given degrees. */
public class RotateImageEvent {
    public final int degrees;

    public RotateImageEvent(int degrees) {
        this.degrees = degrees;
    }
}
