// Stands for the beauty engine SDK's per-frame render context: the texture matrix the renderer sets for the frame.
package frame;

public final class RenderContext {
    private float[] textureMatrix;

    public void setTextureMatrix(float[] textureMatrix) {
        this.textureMatrix = textureMatrix;
    }
}
