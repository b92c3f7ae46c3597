/*
 * Gives the ad layer's layout names the app's R.layout ids: the rate dialog in portrait and
 * landscape, and the exit dialog.
 */
package com.prisario.adv;

import photo.camera.beauty.makeup.camera.R;

/** Layouts of the ad layer's rate and exit dialogs (stands for R.layout). */
public final class AdLayoutRes {
    public static final int rate_dialog = R.layout.rate_dialog;
    public static final int rate_dialog_land = R.layout.rate_dialog_land;
    public static final int exit_dialog = R.layout.exit_dialog;
}
