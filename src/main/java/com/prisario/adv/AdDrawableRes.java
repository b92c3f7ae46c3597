/*
 * Gives the ad layer's drawable names the app's drawable ids: five numbered rate emojis, plus dark
 * and light backgrounds for the rate window, the exit panel and the exit window. Each constant
 * equals its R.drawable id, so renaming a resource changes only the right-hand side here.
 */
package com.prisario.adv;

import photo.camera.beauty.makeup.camera.R;

/** Drawables of the ad layer's rate and exit dialogs (stands for R.drawable). */
public final class AdDrawableRes {
    public static final int rate_emoji_1 = R.drawable.rate_emoji_1;
    public static final int rate_emoji_2 = R.drawable.rate_emoji_2;
    public static final int rate_emoji_3 = R.drawable.rate_emoji_3;
    public static final int rate_emoji_4 = R.drawable.rate_emoji_4;
    public static final int rate_emoji_5 = R.drawable.rate_emoji_5;
    public static final int rate_window_dark = R.drawable.rate_window_dark;
    public static final int rate_window_light = R.drawable.rate_window_light;
    public static final int exit_panel_dark = R.drawable.exit_panel_dark;
    public static final int exit_panel_light = R.drawable.exit_panel_light;
    public static final int exit_window_dark = R.drawable.exit_window_dark;
    public static final int exit_window_light = R.drawable.exit_window_light;
}
