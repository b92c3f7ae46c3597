/*
 * Gives the window style of the ad layer's dialogs its R.style id.
 */
package com.prisario.adv;

import photo.camera.beauty.makeup.camera.R;

/** Window style of the ad layer's dialogs (stands for R.style). */
public final class AdStyleRes {
    public static final int dialog_style = R.style.ad_dialog_style;
}
