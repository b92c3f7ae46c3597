// Stands for the beauty engine SDK's renderer: draws a texture with a texture and an MVP matrix. The stand-in
// keeps no GL program, so drawing and release make no GL call.
package drawer;

public class TextureDrawer {
    public void draw(int textureId, float[] textureMatrix, float[] mvpMatrix) {
    }

    public void release() {
    }
}
