/*
 * Sets up a one-pass shader filter that pairs the pass-through vertex shader with a fragment
 * shader loaded from resources. initialize applies the inherited defaultIntensity, while the
 * constructor only stores the caller's value in intensity.
 */
package photo.filter;

import android.content.Context;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

/**
 * 描述："余辉"滤镜
 */
public class EveningGlowFilter extends Filter {

    public EveningGlowFilter(final Context context, final int intensity) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryO0));
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "EveningGlow";
    }

    @Override
    protected void initialize() {
        setIntensity(defaultIntensity);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        // Float division maps 25 to 0.25 in the intensity uniform.
        setFloatUniform(intensityLocation, intensity / 100f);
    }
}
