/*
 * Callbacks that a capture session posts to the main thread as it runs.
 */
package app.capture;

import android.graphics.Bitmap;

public interface TakenListener {
    void onTakeStarted(BaseTaken capture);

    void onTakeProgress(BaseTaken capture, long step);

    void onTakeEnded(BaseTaken capture);

    void onBitmapObtain(Bitmap bitmap);
}
