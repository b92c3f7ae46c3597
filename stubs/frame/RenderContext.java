// Stands for the beauty engine SDK's per-frame render context: the texture matrix the renderer sets for the frame,
// and the frame's time.
package frame;

public final class RenderContext {
    private float[] textureMatrix;
    private final long timestamp = System.nanoTime();

    /** When the frame was rendered, in nanoseconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }
}
