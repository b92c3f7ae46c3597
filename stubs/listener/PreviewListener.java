// Stands for the beauty engine SDK's renderer: the engine hands each camera preview frame to it.
package listener;

import render.PreviewData;

public interface PreviewListener {
    void onPreviewFrame(PreviewData data);
}
