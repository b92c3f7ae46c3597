// Stands for the beauty engine SDK's renderer: the kind of texture a frame carries.
package enums;

public enum TextureFlag {
    FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
}
