// Stands for the beauty engine SDK's enum of the way the human processor segments the body.
package app.types;

public enum SegmentMode {
    MODE_SEG_GPU_COMMON
}
