// Stands for the beauty engine SDK's frame callback: a player hands each decoded RGBA frame to it.
package frame;

public interface FrameCallback {
    void onFrameAvailable(byte[] rgba, int width, int height);

    void onFrameProcessed(byte[] rgba, int width, int height);
}
