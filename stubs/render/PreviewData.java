// Stands for the beauty engine SDK's renderer: one camera preview frame (NV21 bytes) with its camera's facing,
// orientation and size.
package render;

import app.types.CameraFacing;

public class PreviewData {
    private final byte[] buffer;
    private final CameraFacing cameraFacing;
    private final int cameraOrientation;
    private final int width;
    private final int height;

    public PreviewData(byte[] buffer, CameraFacing cameraFacing, int cameraOrientation, int width, int height) {
        this.buffer = buffer;
        this.cameraFacing = cameraFacing;
        this.cameraOrientation = cameraOrientation;
        this.width = width;
        this.height = height;
    }

    public byte[] getBuffer() { return buffer; }

    public CameraFacing getCameraFacing() { return cameraFacing; }

    public int getCameraOrientation() { return cameraOrientation; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
