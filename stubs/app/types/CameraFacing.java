// Stands for the beauty engine SDK's enum of the camera a frame comes from.
package app.types;

public enum CameraFacing {
    CAMERA_FRONT, CAMERA_BACK
}
