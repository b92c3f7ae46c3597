/*
 * Mirrors two style ids from the generated R class, each equal to the R.style field of the same
 * name.
 */
package res;

import photo.camera.beauty.makeup.camera.R;

/** Styles of the photo editor's bottom sheet dialogs and popups (stands for R.style). */
public final class StyleRes {
    public static final int bottom_sheet_dialog_theme = R.style.bottom_sheet_dialog_theme;
    public static final int popup_animation = R.style.popup_animation;
}
