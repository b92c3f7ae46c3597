/*
 * Shows a dialog saying a permission was refused. When the positive button is pressed, it starts
 * the system app-details settings screen for this app's package with startActivityForResult and
 * the caller's request code. Builder collects the activity, optional dialog params and the request
 * code, and the constructor swaps in freshly created params when none were set. show() fills in
 * defaults only for the message and button texts still null, always installs its own
 * positive-button listener, then passes the params to CommenMaterialDialog. The params object is
 * changed in place, so params handed to the builder keep these defaults and the listener
 * afterwards.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.CommenBaseDialog.DialogParams;
import com.lb.library.dialog.CommenMaterialDialog;

import photo.camera.beauty.makeup.camera.R;

/**
 * Tells the user a permission was refused and offers the app's page in system settings; the
 * return arrives in the activity's onActivityResult with the request code.
 */
public class PermissionSettingsDialog {

    private final Activity activity;
    private final DialogParams params;
    private final int requestCode;

    private PermissionSettingsDialog(Builder builder) {
        activity = builder.activity;
        // If the builder got no params, DialogParams.create supplies a new set, so show() never
        // reads a null params object.
        params = builder.params != null ? builder.params : DialogParams.create(builder.activity);
        requestCode = builder.requestCode;
    }

    public void show() {
        // A text the caller already set is kept. Only null fields get the string-resource default.
        if (params.message == null) params.message = activity.getString(R.string.permission_denied_open_settings);
        if (params.positiveButtonText == null) params.positiveButtonText = activity.getString(R.string.open_settings);
        if (params.negativeButtonText == null) params.negativeButtonText = activity.getString(android.R.string.cancel);
        // Any positive listener the caller put into params is replaced here, whatever it was.
        params.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "package" URI names this app, so settings open on its own details page
                // rather than a general list.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                // The result returns to this activity's onActivityResult with requestCode, which
                // is 0 unless setRequestCode was called.
                activity.startActivityForResult(intent, requestCode);
            }
        };
        CommenMaterialDialog.showCommenDialog(activity, params);
    }

    public static class Builder {
        private final Activity activity;
        private DialogParams params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(DialogParams params) {
            this.params = params;
            return this;
        }

        /**
         * If this is never called, the request code stays at the int default of 0.
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Each build creates a new dialog object. Dialogs built from one builder with params set
         * share that params object.
         */
        public PermissionSettingsDialog build() {
            return new PermissionSettingsDialog(this);
        }
    }
}
