/*
 * Static helpers that turn raw resources into shader text and GL textures for the filters. Shader
 * text is copied in 4 KB chunks and decoded as UTF-8. Images are decoded to a bitmap, uploaded to
 * a new texture, and then recycled.
 */
package app.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Resources of the GL filters: shader sources and texture images from res/raw, textures made from bitmaps
 * (texture calls need a current GL context).
 */
public class ComponentHelper {

    /** The text of a raw resource (a fragment shader); empty when it cannot be read. */
    public static String loadFragmentShader(Context context, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** A texture of a raw image resource, or -1 when it does not decode. */
    public static int loadTexture(Context context, int rawId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), rawId);
        if (bitmap == null) {
            return -1;
        }
        int texture = loadTexture(bitmap);
        // texImage2D has already copied the pixels into GL, so the bitmap is no longer needed.
        bitmap.recycle();
        return texture;
    }

    /** A linear-filtered, edge-clamped texture of the bitmap. */
    public static int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Both filters are linear with no mipmaps, so the single level uploaded below is all the
        // texture needs.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The new texture is left bound to GL_TEXTURE_2D on the active unit.
        return textures[0];
    }
}
