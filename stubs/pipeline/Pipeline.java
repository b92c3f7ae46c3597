// Stands for the beauty engine SDK's render pipeline; the stand-in keeps no per-frame state, so reset has nothing to drop.
package pipeline;

public final class Pipeline {
    public void reset() {
    }
}
