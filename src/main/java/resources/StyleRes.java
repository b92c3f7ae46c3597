/*
 * Mirrors two style ids, renamed to camelCase from doodle_adjust_popup_animation and
 * draft_menu_popup_animation.
 */
package resources;

import photo.camera.beauty.makeup.camera.R;

/**
 * Style resources (popup animations) the photo editor reads.
 */
public final class StyleRes {
    public static final int doodleAdjustPopupAnimation = R.style.doodle_adjust_popup_animation;
    public static final int draftMenuPopupAnimation = R.style.draft_menu_popup_animation;
}
