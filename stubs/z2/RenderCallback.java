// Stands for the beauty engine SDK's renderer: the callback that hears a video renderer's playback end or fail.
package z2;

public interface RenderCallback {
    void onError(String error);

    void onEnded();
}
