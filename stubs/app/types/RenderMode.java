// Stands for the beauty engine SDK's enum of whether it renders a still image or a video stream.
package app.types;

public enum RenderMode {
    IMAGE, VIDEO
}
