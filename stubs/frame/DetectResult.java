// Stands for the beauty engine SDK's result of one frame: the stand-in detects no face, hand or body, and its
// output image is the input frame unchanged, so only the image's size is carried.
package frame;

public final class DetectResult {
    private final ImageInfo imageInfo;

    /** A result with nothing detected and no output image. */
    public DetectResult() {
        this(null);
    }

    public DetectResult(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    /** The size of the output image, and its texture (the input texture, passed through; 0 for none). */
    public static final class ImageInfo {
        private final int width;
        private final int height;
        private final int textureId;

        public ImageInfo(int width, int height, int textureId) {
            this.width = width;
            this.height = height;
            this.textureId = textureId;
        }

        public int getTextureId() { return textureId; }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }
}
