/*
 * At most one "leaving" progress dialog is tracked, in the static sDialog. showLeavingDialog
 * closes the previous one before showing a new one, and the dismiss listener clears the slot when
 * the tracked dialog closes. dismissDialogInActivity closes it only when it belongs to the given
 * activity.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lb.library.DebugConfig;
import com.lb.library.DensityUtils;
import com.prisario.adv.AdStringRes;
import com.prisario.adv.AdStyleRes;

/**
 * "Leaving…" progress shown while the exit ad is open; at most one is tracked.
 */
public class CustomProgressDialog extends Dialog {
    /**
     * Static, so it outlives the activity until it is dismissed. The dismissAll and
     * dismiss-listener paths are what release it.
     */
    private static CustomProgressDialog sDialog;
    private final Activity mActivity;

    private CustomProgressDialog(Activity activity, boolean cancelable) {
        super(activity, AdStyleRes.dialog_style);
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(activity, 16);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText(AdStringRes.exit_leaving);
        message.setPadding(padding, 0, 0, 0);
        root.addView(message);
        setContentView(root);
        setCancelable(cancelable);
        // The identity check keeps an older dialog that closes late from clearing a newer one that
        // has already replaced it.
        setOnDismissListener(dialog -> {
            if (sDialog == this) sDialog = null;
        });
    }

    /** With blocking set, back cannot close it: the exit waits for the ad. */
    public static void showLeavingDialog(Activity activity, boolean blocking) {
        if (activity == null || activity.isFinishing()) return;
        // Closing the previous dialog first keeps at most one on screen.
        dismissAll();
        // Cancelable is the inverse of blocking, so a non-blocking dialog can be closed with back.
        sDialog = new CustomProgressDialog(activity, !blocking);
        sDialog.show();
    }

    public static void dismissAll() {
        try {
            // dismiss can throw, for example when the owning activity's window is already gone.
            // The error is only logged, and finally clears the slot either way.
            if (sDialog != null) sDialog.dismiss();
        } catch (Exception e) {
            DebugConfig.logError("CustomProgressDialog", e);
        } finally {
            sDialog = null;
        }
    }

    public static void dismissDialogInActivity(Activity activity) {
        // Compares by identity, so a dialog shown over another activity is left alone.
        if (sDialog != null && sDialog.mActivity == activity) {
            dismissAll();
        }
    }
}
