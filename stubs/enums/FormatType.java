// Stands for the beauty engine SDK's renderer: the pixel format of a frame's image buffer.
package enums;

public enum FormatType {
    FU_FORMAT_NV21_BUFFER, FU_FORMAT_YUV_BUFFER
}
