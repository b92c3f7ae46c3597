/*
 * A GL filter that blends each pixel toward an overlay tint whose brightness follows the pixel's
 * weighted luma: orange for positive parameters, blue for negative ones. ParamFilter keeps the
 * parameter, and every setParam also pushes it into the shader's temperature uniform, including
 * once at initialize after the uniform location has been looked up.
 */
package app.adjust;

import android.opengl.GLES20;

import f7.ParamFilter;

/** Adjust: white balance; the parameter from -1 (cooler, bluer) through 0 (unchanged) to 1 (warmer, more orange). */
public class ColorTemperatureFilter extends ParamFilter {
    private static final String VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    /**
     * The mix weight is abs(temperature) * 0.3, so it is at most 30%. Example: luma 0.25 with the
     * warm target gives a tint of (0.465, 0.27, 0), and at temperature 1 the output is 70%
     * original colour plus 30% of that tint.
     */
    private static final String FRAGMENT = "precision highp float;\nvarying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\nuniform float temperature;\n"
            + "const vec3 warm = vec3(0.93, 0.54, 0.0);\n"
            + "void main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 target = temperature >= 0.0 ? warm : vec3(0.0, 0.54, 0.93);\n"
            + "    vec3 tinted = luma < 0.5 ? 2.0 * luma * target : 1.0 - 2.0 * (1.0 - luma) * (1.0 - target);\n"
            + "    gl_FragColor = vec4(mix(color.rgb, tinted, abs(temperature) * 0.3), color.a);\n}";
    private final String name;
    private int temperatureLocation;

    public ColorTemperatureFilter(String name) {
        // The three numbers match the range -1 to 1 and the neutral 0 given in the class comment.
        super(VERTEX, FRAGMENT, -1f, 1f, 0f);
        this.name = name;
    }

    @Override
    public String getFilterName() {
        return name;
    }

    @Override
    protected void initUniformLocations() {
        super.initUniformLocations();
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
    }

    @Override
    protected void initialize() {
        setParam(getParam());
    }

    @Override
    public void setParam(float temperature) {
        super.setParam(temperature);
        setFloatUniform(temperatureLocation, temperature);
    }
}
