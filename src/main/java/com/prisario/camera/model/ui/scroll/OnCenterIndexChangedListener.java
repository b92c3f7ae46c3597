/*
 * A single-method callback that receives the new centre index and the fromUser flag together.
 */
package com.prisario.camera.model.ui.scroll;

/** Hears AutoCenterLayout's centred item change, and whether a tap made it. */
public interface OnCenterIndexChangedListener {
    void onCenterIndexChanged(int index, boolean fromUser);
}
