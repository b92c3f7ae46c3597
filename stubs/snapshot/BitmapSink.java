// Stands for the beauty engine SDK's renderer: takes each snapshot bitmap the renderer keeps.
package snapshot;

import android.graphics.Bitmap;

public interface BitmapSink {
    void accept(Bitmap bitmap);
}
