// Stands for the beauty engine SDK's renderer: a camera source hands each preview frame to it.
package frame;

import render.PreviewData;

public interface FrameListener {
    void onFrame(PreviewData data);
}
