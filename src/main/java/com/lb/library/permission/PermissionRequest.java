/*
 * Holds the values PermissionUtil.requestPermissions reads. Every field is set once through
 * Builder, and only the rationale dialog params are optional.
 */
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.CommenBaseDialog.DialogParams;

/**
 * One runtime permission request: the activity, its request code, the permissions and an optional
 * rationale dialog shown before the system prompt.
 */
public class PermissionRequest {

    final Activity activity;
    final int requestCode;
    final String[] permissions;
    final DialogParams dialogParams;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        // The array is stored as given, without a copy, and PermissionUtil passes this same array
        // to the system request.
        permissions = builder.permissions;
        dialogParams = builder.dialogParams;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        /**
         * Stays null unless setDialogParams is called, in which case
         * PermissionUtil.requestPermissions asks the system directly with no rationale.
         */
        private DialogParams dialogParams;

        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder setDialogParams(DialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
