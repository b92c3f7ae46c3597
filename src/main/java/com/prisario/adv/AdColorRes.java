/*
 * Gives the ad layer's colour names the app's colour resource ids: one dark and one light value
 * each for primary text, secondary text and buttons. Each constant equals its R.color id.
 */
package com.prisario.adv;

import photo.camera.beauty.makeup.camera.R;

/** Colours of the ad layer's rate and exit dialogs (stands for R.color). */
public final class AdColorRes {
    public static final int text_primary_dark = R.color.ad_text_primary_dark;
    public static final int text_primary_light = R.color.ad_text_primary_light;
    public static final int text_secondary_dark = R.color.ad_text_secondary_dark;
    public static final int text_secondary_light = R.color.ad_text_secondary_light;
    public static final int button_dark = R.color.ad_button_dark;
    public static final int button_light = R.color.ad_button_light;
}
