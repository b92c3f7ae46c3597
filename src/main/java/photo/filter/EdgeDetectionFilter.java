/*
 * Sets up a one-pass shader filter: a vertex shader that passes positions and texture coordinates
 * through unchanged, and a fragment shader loaded from resources with one float intensity uniform.
 */
package photo.filter;

import android.content.Context;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

/**
 * 描述：描边滤镜
 */
public class EdgeDetectionFilter extends Filter {

    public EdgeDetectionFilter(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryL0));
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "EdgeDetection";
    }

    @Override
    protected void initialize() {
        setIntensity(defaultIntensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // The integer intensity is divided by 100f, so 80 reaches the shader as 0.8 and 5 as 0.05.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
