/*
 * Callbacks for the camera opening and for a change of facing together with its rotation degrees.
 */
package app.camera;

import app.types.CameraFacing;

/**
 * 通知相机当前状态
 */
public interface CameraStateListener {

    void onCameraOpened();

    void onCameraChanged(CameraFacing current, int degrees);
}
