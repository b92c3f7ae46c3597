// Stands for the beauty engine SDK's renderer: which camera source the engine drives.
package cameraconfig;

public enum CameraMode {
    CUSTOM
}
