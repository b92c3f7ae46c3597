// Stands for the beauty engine SDK's renderer: where a renderer's frames come from.
package enums;

public enum InputType {
    EXTERNAL_INPUT_TYPE_CAMERA
}
