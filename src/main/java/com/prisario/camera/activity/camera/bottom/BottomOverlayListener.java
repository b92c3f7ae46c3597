/*
 * Receives the type of the bottom overlay that was just shown.
 */
package com.prisario.camera.activity.camera.bottom;

public interface BottomOverlayListener {

    void onBottomOverlayChanged(int current);

}
