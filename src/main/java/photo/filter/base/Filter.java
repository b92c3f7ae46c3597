/*
 * Holds a shader program and runs it over an input texture as a four-vertex triangle strip.
 * Construction only stores the shader sources and the thumbnail key. init, on the GL thread,
 * compiles the program, reads attribute and uniform locations, then calls the subclass's
 * initialize. GL work such as uniform values goes into a synchronized queue that draw empties
 * after selecting the program. Subclasses manage extra textures through bindTextures,
 * unbindTextures and deleteTextures, which draw and destroy call in that order.
 */
package photo.filter.base;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of the editor's GL image filters: a vertex and fragment shader program drawing inputImageTexture with an
 * "intensity" uniform (0 to 100 here), extra textures bound by subclasses, and GL work queued for the next draw.
 * Nothing touches GL before {@link #init()} runs on a GL thread.
 */
public class Filter {
    private static final String IDENTITY_VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n}";
    private static final String IDENTITY_FRAGMENT = "varying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
            + "void main()\n{\n    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";
    protected final String vertexShader;
    protected final String fragmentShader;
    /**
     * The queue is guarded by its own lock, so any thread can add work, but only draw runs it.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    protected int programId;
    protected int positionLocation;
    protected int textureCoordinateLocation;
    protected int inputTextureLocation;
    protected int intensityLocation;
    /**
     * It starts at 0, and the base class never passes it to a shader; subclasses do.
     */
    protected int intensity;
    /**
     * Subclasses apply this in initialize, as DownloadableFilter does.
     */
    protected int defaultIntensity = 100;
    protected int width;
    protected int height;
    /**
     * False before init and after destroy; draw then still runs queued work but draws nothing.
     */
    private boolean initialized;
    /** The catalogue kind: the drawable shown as the filter's thumbnail (0 outside the catalogue). */
    private int thumbResId;

    /**
     * This leaves thumbResId at 0, so equals treats every instance of one class as the same kind.
     */
    public Filter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    /** The identity filter: draws its input unchanged. */
    public Filter() {
        this(0);
    }

    /** A catalogue kind drawn with the identity program, keyed by its thumbnail drawable. */
    public Filter(int thumbResId) {
        this(IDENTITY_VERTEX, IDENTITY_FRAGMENT, thumbResId);
    }

    /** A kind with its own program, keyed by its thumbnail drawable. */
    public Filter(String vertexShader, String fragmentShader, int thumbResId) {
        this(vertexShader, fragmentShader);
        this.thumbResId = thumbResId;
    }

    /** The filter's display name. */
    public String getFilterName() {
        return "";
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getIntensity() {
        return intensity;
    }

    /** Two filters are the same kind when they have one class and one thumbnail. */
    @Override
    public boolean equals(Object o) {
        // The class must match exactly, so two subclasses built with the same kind, say 5, are
        // still unequal.
        return o != null && o.getClass() == getClass() && ((Filter) o).thumbResId == thumbResId;
    }

    @Override
    public int hashCode() {
        // Built from the same two parts as equals, so equal filters always hash alike.
        return getClass().hashCode() * 31 + thumbResId;
    }

    /** Compiles the program on the GL thread, then lets the subclass set its uniforms. */
    public final void init() {
        // Locations are read before initialize, because the uniform sets that subclasses queue
        // there use them, such as intensityLocation.
        programId = loadProgram(vertexShader, fragmentShader);
        initUniformLocations();
        initialized = true;
        // initialized is already true, so work that initialize queues runs on the first draw along
        // with the drawing.
        initialize();
    }

    protected void initUniformLocations() {
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        textureCoordinateLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    }

    /** Runs once after the program is ready. */
    protected void initialize() {
    }

    public int getProgram() {
        return programId;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void onOutputSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Draws the texture through the program with the given vertex and texture coordinates. */
    public void draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The program is selected before the queue runs, so queued glUniform calls land in this
        // program.
        GLES20.glUseProgram(programId);
        runPendingOnDraw();
        if (!initialized) {
            return;
        }
        // glVertexAttribPointer reads from each buffer's current position, so both are rewound;
        // two floats per vertex for four vertices means each buffer needs eight floats.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLocation, 0);
        // Extra textures go to other units once the input sits on unit 0.
        bindTextures();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
        unbindTextures();
        // This clears the binding on whichever unit is active, which is unit 0 when a subclass
        // restores it.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Binds the subclass's extra textures before a draw. */
    protected void bindTextures() {
    }

    protected void unbindTextures() {
    }

    /** Frees the subclass's textures; called from {@link #destroy()}. */
    protected void deleteTextures() {
    }

    public void destroy() {
        // The flag is cleared first, so any later draw returns before using the deleted program.
        initialized = false;
        deleteTextures();
        GLES20.glDeleteProgram(programId);
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    private void runPendingOnDraw() {
        synchronized (runOnDraw) {
            // Tasks run in insertion order; tasks queued on this thread while draining run in the
            // same pass.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    /** Sets a float uniform on the next draw. */
    protected void setFloatUniform(final int location, final float value) {
        // Location and value are captured now; the glUniform1f call waits until draw has made this
        // program current.
        runOnDraw(() -> GLES20.glUniform1f(location, value));
    }

    private static int loadShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static int loadProgram(String vertex, String fragment) {
        int vertexShader = loadShader(vertex, GLES20.GL_VERTEX_SHADER);
        int fragmentShader = loadShader(fragment, GLES20.GL_FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // GL keeps attached shaders alive until the program is deleted, so only the program id is
        // returned.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }
}
