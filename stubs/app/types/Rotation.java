// Stands for the beauty engine SDK's enum of the rotations and flips of a frame's texture, buffer and output.
package app.types;

public enum Rotation {
    CCROT0_FLIPVERTICAL, CCROT90_FLIPVERTICAL, CCROT90_FLIPHORIZONTAL, CCROT270
}
