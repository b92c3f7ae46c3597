/*
 * Gives the ad layer's dialog texts the app's R.string ids: the rate toast and the exit dialog's
 * leaving message.
 */
package com.prisario.adv;

import photo.camera.beauty.makeup.camera.R;

/** Texts of the ad layer's dialogs (stands for R.string). */
public final class AdStringRes {
    public static final int rate_toast = R.string.rate_toast;
    public static final int exit_leaving = R.string.exit_leaving;
}
