/*
 * Callback contract for a video cut: the caller hears ongoing progress and finally the result
 * path.
 */
package com.prisario.gallery.module.video.cut;

/** Hears a VideoCutter: progress 0..1, then the new file's path, or null when the cut failed. */
public interface VideoCutListener {
    void onVideoCutProgress(float progress);

    void onVideoCutComplete(String newVideoPath);
}
