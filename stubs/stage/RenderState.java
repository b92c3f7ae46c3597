// Stands for the beauty engine SDK's global render state: whether the current sticker renders in its selected mode, kept as set.
package stage;

public final class RenderState {
    private static volatile boolean selected;

    private RenderState() {
    }

    public static void setSelected(boolean value) {
        selected = value;
    }
}
