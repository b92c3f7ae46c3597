// Stands for the beauty engine SDK's input frame: its size, image buffer, texture and render configuration.
package app.frame;

import app.types.CameraFacing;
import app.types.Rotation;
import enums.FormatType;
import enums.InputType;
import enums.TextureFlag;

public final class FrameInfo {
    private final int width;
    private final int height;
    private ImageBuffer imageBuffer;
    private Texture texture;
    private RenderConfig renderConfig = new RenderConfig();

    public FrameInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Readies the frame for the next pass; the stand-in engine writes nothing back into it, so the size, image and
     * texture its source set stay for the engine to read. */
    public void reset() {
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public ImageBuffer getImageBuffer() { return imageBuffer; }

    public void setImageBuffer(ImageBuffer imageBuffer) { this.imageBuffer = imageBuffer; }

    public Texture getTexture() { return texture; }

    public void setTexture(Texture texture) { this.texture = texture; }

    public RenderConfig getRenderConfig() { return renderConfig; }

    /** The frame's pixels and their format. */
    public static final class ImageBuffer {
        private final FormatType format;
        private final byte[] buffer;

        public ImageBuffer(FormatType format, byte[] buffer) {
            this.format = format;
            this.buffer = buffer;
        }

        public FormatType getFormat() { return format; }
    }

    /** The frame's texture and its kind. */
    public static final class Texture {
        private final TextureFlag flag;
        private final int textureId;

        public Texture(TextureFlag flag, int textureId) {
            this.flag = flag;
            this.textureId = textureId;
        }

        public int getTextureId() { return textureId; }
    }

    /** How the engine reads the frame: source, orientations, rotations of texture, buffer and output. */
    public static final class RenderConfig {
        private InputType inputType;
        private int deviceOrientation;
        private int inputOrientation;
        private CameraFacing cameraFacing = CameraFacing.CAMERA_FRONT;
        private Rotation textureRotation;
        private Rotation bufferRotation;
        private Rotation outputRotation;
        private boolean outputRotationEnabled;
        private boolean bufferOutput;

        public void setInputType(InputType inputType) { this.inputType = inputType; }

        public void setDeviceOrientation(int deviceOrientation) { this.deviceOrientation = deviceOrientation; }

        public void setInputOrientation(int inputOrientation) { this.inputOrientation = inputOrientation; }

        public CameraFacing getCameraFacing() { return cameraFacing; }

        public void setCameraFacing(CameraFacing cameraFacing) { this.cameraFacing = cameraFacing; }

        public void setTextureRotation(Rotation textureRotation) { this.textureRotation = textureRotation; }

        public void setBufferRotation(Rotation bufferRotation) { this.bufferRotation = bufferRotation; }

        public void setOutputRotation(Rotation outputRotation) { this.outputRotation = outputRotation; }

        public void setOutputRotationEnabled(boolean enabled) { this.outputRotationEnabled = enabled; }

        /** Whether the engine writes its result back into the buffer; the stand-in renders to the texture only. */
        public boolean isBufferOutput() { return bufferOutput; }
    }
}
