/*
 * Wraps a colour array without copying it; getColors returns that same array.
 */
package gradient;

/** A gradient background: its colours from top-left to bottom-right. */
public class GradientColorEntity {
    private final int[] colors;

    public GradientColorEntity(int[] colors) {
        this.colors = colors;
    }

    public int[] getColors() {
        return colors;
    }
}
