/*
 * Builds and shows an AlertDialog for one gift and keeps it in a static field while it is up, so
 * isShown can tell whether one is on screen. Any dismissal, by either button, back or an outside
 * touch, clears the field before passing the event to the caller's listener.
 */
package com.prisario.appwall.display;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import photo.camera.beauty.makeup.camera.R;

/**
 * A dialog that presents one gift app (title and detail) with a button that opens it.
 */
public final class GiftDisplayDialog {

    private static Dialog shownDialog;

    private GiftDisplayDialog() {
    }

    public static void showDialog(Context context, GiftEntity gift, DialogInterface.OnDismissListener listener) {
        // Only the most recent dialog is kept; showing a second replaces the field while the first
        // may still be open.
        shownDialog = new AlertDialog.Builder(context)
                .setTitle(gift.getTitle())
                .setMessage(gift.getDetail())
                .setPositiveButton(R.string.appwall_install, (dialog, which) -> AppWallManager.getInstance().openGift(gift))
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(dialog -> {
                    // Cleared before the caller's listener runs, so isShown is already false
                    // inside it.
                    shownDialog = null;
                    if (listener != null) {
                        listener.onDismiss(dialog);
                    }
                })
                .show();
    }

    public static boolean isShown() {
        return shownDialog != null && shownDialog.isShowing();
    }
}
