// Stands for the beauty engine SDK's renderer: its GL texture and matrix helpers. The stand-in holds no GL
// objects: texture ids come from a counter and nothing is uploaded, so no GL call is made.
package glutils;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.util.concurrent.atomic.AtomicInteger;

public final class GlTextureUtilsKt {
    public static final float[] IDENTITY_MATRIX = new float[16];
    private static final AtomicInteger NEXT_TEXTURE = new AtomicInteger();

    static {
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    private GlTextureUtilsKt() {
    }

    /** An MVP matrix that scales a texture of the given size to fill the view, cropping the overflow. */
    public static float[] changeMvpMatrixCrop(float viewWidth, float viewHeight, float textureWidth, float textureHeight) {
        float[] mvp = new float[16];
        Matrix.setIdentityM(mvp, 0);
        if (viewWidth <= 0 || viewHeight <= 0 || textureWidth <= 0 || textureHeight <= 0) {
            return mvp;
        }
        float scale = (viewWidth / viewHeight) / (textureWidth / textureHeight);
        if (scale > 1) {
            Matrix.scaleM(mvp, 0, 1, scale, 1);
        } else {
            Matrix.scaleM(mvp, 0, 1 / scale, 1, 1);
        }
        return mvp;
    }

    public static int createTextureObject(int target) {
        // Ids come from one counter shared by every target and bitmap, start at 1 and are never
        // handed out twice. glGenTextures, by contrast, may give out again a name freed by
        // glDeleteTextures.
        return NEXT_TEXTURE.incrementAndGet();
    }

    public static int createImageTexture(Bitmap bitmap) {
        return NEXT_TEXTURE.incrementAndGet();
    }

    public static void deleteTextures(int[] textures) {
    }

    public static void checkGlError(String op) {
    }
}
