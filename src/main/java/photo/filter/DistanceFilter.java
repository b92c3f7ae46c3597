/*
 * Sets up a one-pass shader filter that pairs a fixed vertex shader with a fragment shader read
 * from resources, and controls it through one float intensity uniform.
 */
package photo.filter;

import android.content.Context;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

/**
 * 描述：距离滤镜
 */
public class DistanceFilter extends Filter {

    public DistanceFilter(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryJ0));
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "Distance";
    }

    @Override
    protected void initialize() {
        setIntensity(defaultIntensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Divides by 100f so the shader gets a fraction, e.g. 40 becomes 0.4, where integer
        // division would give 0.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
