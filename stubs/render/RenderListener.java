// Stands for the beauty engine SDK's renderer: the renderer's callbacks around the GL surface and each frame.
package render;

import app.frame.FrameInfo;
import frame.DetectResult;
import frame.RenderContext;

public interface RenderListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onRenderBefore(FrameInfo frame);

    void onRenderAfter(DetectResult result, RenderContext context);

    void onDrawFrameAfter();

    void onSurfaceDestroy();
}
