/*
 * Single-method callback that hands a produced Bitmap to its receiver.
 */
package app.camera;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);
}
