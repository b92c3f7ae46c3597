/*
 * Sets up a one-pass shader filter that feeds the fragment shader a float intensity and the
 * filter's width and height as the vec3 uniform iResolution. The iResolution location is found
 * after the parent's uniforms, and the value is sent from bindTextures, which binds no texture
 * here.
 */
package photo.filter;

import android.content.Context;
import android.opengl.GLES20;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

import java.nio.FloatBuffer;

/**
 * 描述：像素化滤镜
 */
public class PixelizeFilter extends Filter {
    private int resolutionLocation;

    public PixelizeFilter(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryD1));
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "Pixelize";
    }

    @Override
    protected void bindTextures() {
        // Sends (width, height, 1) as one vec3 on every bindTextures call, e.g. a 1080 by 1920
        // frame gives (1080, 1920, 1).
        GLES20.glUniform3fv(resolutionLocation, 1, FloatBuffer.wrap(new float[]{width, height, 1}));
    }

    @Override
    protected void initUniformLocations() {
        super.initUniformLocations();
        resolutionLocation = GLES20.glGetUniformLocation(programId, "iResolution");
    }

    @Override
    protected void initialize() {
        setIntensity(defaultIntensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        setFloatUniform(intensityLocation, intensity / 100f);

    }
}
