/*
 * Sets up a one-pass shader filter from a pass-through vertex shader and a fragment shader read
 * from resources, and hands one intensity value to the shader as a float.
 */
package photo.filter;

import android.content.Context;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

/**
 * 描述："噪音波纹"滤镜
 */
public class NoiseWarpFilter extends Filter {

    public NoiseWarpFilter(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryLowerZ1));
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "NoiseWarp";
    }

    @Override
    protected void initialize() {
        setIntensity(defaultIntensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Scales by 1/100 in floating point, e.g. 100 gives 1.0 and 35 gives 0.35.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
