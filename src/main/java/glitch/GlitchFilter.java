/*
 * A Filter built from fixed vertex and fragment shaders; its one extra uniform, "amount", is the
 * progress divided by 100. initUniformLocations looks up the uniform's location, and initialize
 * then pushes the stored progress into it. That way a progress set before setup still reaches the
 * shader.
 */
package glitch;

import android.opengl.GLES20;

import photo.filter.base.Filter;

/**
 * A glitch effect: the red and blue channels split sideways and horizontal bands of the picture slip, both by an
 * amount set by the progress (0 to 100).
 */
public class GlitchFilter extends Filter {
    private static final String VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    /**
     * Splits the picture into 24 horizontal bands. A per-band pseudo-random value shifts about one
     * band in five sideways by up to ±0.1·amount of the width, wrapping around with fract. Red is
     * read 0.03·amount to the right and blue the same distance to the left. Example: amount 0.5
     * gives a split of 0.015.
     */
    private static final String FRAGMENT = "precision highp float;\nvarying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\nuniform float amount;\n"
            + "float rand(float n) { return fract(sin(n * 12.9898) * 43758.5453); }\n"
            + "void main()\n{\n    vec2 uv = textureCoordinate;\n"
            + "    float band = floor(uv.y * 24.0);\n"
            + "    float slip = step(0.8, rand(band)) * (rand(band + 1.0) - 0.5) * amount * 0.2;\n"
            + "    uv.x = fract(uv.x + slip);\n    float split = amount * 0.03;\n"
            + "    vec4 color = texture2D(inputImageTexture, uv);\n"
            + "    color.r = texture2D(inputImageTexture, vec2(uv.x + split, uv.y)).r;\n"
            + "    color.b = texture2D(inputImageTexture, vec2(uv.x - split, uv.y)).b;\n"
            + "    gl_FragColor = color;\n}";
    /**
     * Also the starting progress, so a new filter uses amount 0.5.
     */
    private static final int DEFAULT_PROGRESS = 50;
    private final String name;
    private int progress = DEFAULT_PROGRESS;
    private int amountLocation;

    public GlitchFilter(int thumbResId, String name) {
        super(VERTEX, FRAGMENT, thumbResId);
        this.name = name;
    }

    @Override
    public String getFilterName() {
        return name;
    }

    public int getDefaultProgress() {
        return DEFAULT_PROGRESS;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Example: progress 75 gives amount 0.75. No clamp is applied, so values beyond 0 to 100
        // pass straight through.
        setFloatUniform(amountLocation, progress / 100f);
    }

    @Override
    protected void initUniformLocations() {
        super.initUniformLocations();
        amountLocation = GLES20.glGetUniformLocation(getProgram(), "amount");
    }

    @Override
    protected void initialize() {
        setProgress(progress);
    }
}
