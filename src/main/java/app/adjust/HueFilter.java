/*
 * A GL filter that converts each pixel to YIQ, turns its hue angle by the parameter while keeping
 * luma and chroma, and converts the result back to RGB. ParamFilter stores the parameter in
 * degrees, and every setParam sends it to the hueAdjust uniform in radians.
 */
package app.adjust;

import android.opengl.GLES20;

import f7.ParamFilter;

/** Adjust: turns every colour around the hue circle by the parameter, in degrees (0 to 360). */
public class HueFilter extends ParamFilter {
    private static final String VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    /**
     * Subtracting hueAdjust from atan(q, i) rotates the I/Q vector. Chroma is that vector's length
     * and stays unchanged, so only the hue moves, and alpha passes through.
     */
    private static final String FRAGMENT = "precision highp float;\nvarying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\nuniform float hueAdjust;\n"
            + "void main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float i = dot(color.rgb, vec3(0.595716, -0.274453, -0.321263));\n"
            + "    float q = dot(color.rgb, vec3(0.211456, -0.522591, 0.31135));\n"
            + "    float hue = atan(q, i) - hueAdjust;\n    float chroma = sqrt(i * i + q * q);\n"
            + "    i = chroma * cos(hue);\n    q = chroma * sin(hue);\n"
            + "    vec3 rgb = vec3(y + 0.9563 * i + 0.6210 * q, y - 0.2721 * i - 0.6474 * q, y - 1.1070 * i + 1.7046 * q);\n"
            + "    gl_FragColor = vec4(rgb, color.a);\n}";
    private final String name;
    private int hueLocation;

    public HueFilter(String name) {
        super(VERTEX, FRAGMENT, 0f, 360f, 0f);
        this.name = name;
    }

    @Override
    public String getFilterName() {
        return name;
    }

    @Override
    protected void initUniformLocations() {
        super.initUniformLocations();
        hueLocation = GLES20.glGetUniformLocation(getProgram(), "hueAdjust");
    }

    @Override
    protected void initialize() {
        setParam(getParam());
    }

    @Override
    public void setParam(float degrees) {
        super.setParam(degrees);
        // Degrees are wrapped before conversion: 90 gives about 1.5708 radians, and 360 gives 0,
        // the same as no change.
        setFloatUniform(hueLocation, (float) Math.toRadians(degrees % 360f));
    }
}
