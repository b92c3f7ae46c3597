/*
 * Sets up a one-pass shader filter whose fragment shader is loaded from resources and whose only
 * tunable input is a float intensity uniform.
 */
package photo.filter;

import android.content.Context;

import app.component.ComponentHelper;
import app.resources.ResourceIdsSecondary;
import photo.filter.base.Filter;

/**
 * 描述：黄色滤镜
 */
public class YellowFilter extends Filter {

    public YellowFilter(final Context context, final int intensity) {
        // The vertex shader copies each position to gl_Position and passes the texture
        // coordinate's xy on as textureCoordinate.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                ComponentHelper.loadFragmentShader(context, ResourceIdsSecondary.secondaryY1));
        this.intensity = intensity;
    }

    @Override
    public String getFilterName() {
        return "YELLOW";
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
