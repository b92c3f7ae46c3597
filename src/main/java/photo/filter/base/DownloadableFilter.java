/*
 * Recolours each pixel through a lookup image read from filePath and blends the result with the
 * original by intensity. Filter.init compiles the lookup program, initUniformLocations adds the
 * second sampler, and initialize queues the default intensity and the image load for the first
 * draw. Each draw binds the lookup on unit 3 around the base draw, and destroy frees it through
 * deleteTextures.
 */
package photo.filter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import app.component.ComponentHelper;
import com.prisario.photoeditor.model.download.DownloadConfig;

/**
 * A colour lookup-table filter whose table image is downloaded (named by {@link #getResourceName()}) to filePath;
 * the image is the second texture of the standard 512x512 lookup shader.
 */
public abstract class DownloadableFilter extends Filter {
    /**
     * The same pass-through vertex stage as the identity filter; only the fragment stage differs.
     */
    private static final String VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n"
            + "void main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    /**
     * Blue picks two neighbouring tiles of an 8x8 grid; red and green pick the spot inside a tile,
     * inset half a texel. For blue 0.5, blueColor is 31.5, so tile 31 is x 7, y 3 and tile 32 is x
     * 0, y 4, and the two samples are mixed half and half.
     */
    private static final String LOOKUP = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\nuniform lowp float intensity;\nvoid main()\n{\n"
            + "    highp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp float blueColor = textureColor.b * 63.0;\n"
            + "    highp vec2 quad1;\n    quad1.y = floor(floor(blueColor) / 8.0);\n    quad1.x = floor(blueColor) - (quad1.y * 8.0);\n"
            + "    highp vec2 quad2;\n    quad2.y = floor(ceil(blueColor) / 8.0);\n    quad2.x = ceil(blueColor) - (quad2.y * 8.0);\n"
            + "    highp vec2 texPos1;\n    texPos1.x = (quad1.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos1.y = (quad1.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    highp vec2 texPos2;\n    texPos2.x = (quad2.x * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.r);\n"
            + "    texPos2.y = (quad2.y * 0.125) + 0.5/512.0 + ((0.125 - 1.0/512.0) * textureColor.g);\n"
            + "    lowp vec4 newColor1 = texture2D(inputImageTexture2, texPos1);\n"
            + "    lowp vec4 newColor2 = texture2D(inputImageTexture2, texPos2);\n"
            + "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n"
            + "    gl_FragColor = mix(textureColor, vec4(newColor.rgb, textureColor.w), intensity);\n}";

    private final String filePath;
    /**
     * The value -1 means no lookup image is loaded, and bind, unbind and delete all skip.
     */
    private int lookupTexture = -1;
    private int lookupLocation;

    public DownloadableFilter(String filePath, Context context) {
        super(VERTEX, LOOKUP);
        this.filePath = filePath;
    }

    /** The lookup image's name on the resource server (one of DownloadConfig.FILTER_NAMES). */
    public abstract String getResourceName();

    public String getFilePath() {
        return filePath;
    }

    public String getDownloadUrl() {
        return DownloadConfig.BASE_URL + "filter/" + getResourceName();
    }

    @Override
    protected void initUniformLocations() {
        super.initUniformLocations();
        // This comes after super, so the base locations, including intensity, are already set.
        lookupLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    protected void initialize() {
        // With defaultIntensity 100 the uniform becomes 1.0, so the lookup colour fully replaces
        // the original.
        setIntensity(defaultIntensity);
        runOnDraw(() -> {
            // The image is decoded during the first draw; if decoding returns null, lookupTexture
            // stays -1 and no lookup is ever bound.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                lookupTexture = ComponentHelper.loadTexture(bitmap);
                bitmap.recycle();
            }
        });
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // The 0 to 100 value becomes the shader's 0 to 1 mix factor on the next draw; for example,
        // 75 gives 0.75.
        setFloatUniform(intensityLocation, intensity / 100f);
    }

    @Override
    protected void bindTextures() {
        if (lookupTexture != -1) {
            // Unit 3 keeps the lookup apart from the input image on unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(lookupLocation, 3);
        }
    }

    @Override
    protected void unbindTextures() {
        if (lookupTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // This leaves unit 0 active, so the final unbind in Filter.draw clears the input
            // image's binding.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    protected void deleteTextures() {
        if (lookupTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{lookupTexture}, 0);
            // The reset means a repeated destroy does not delete the id again.
            lookupTexture = -1;
        }
    }
}
