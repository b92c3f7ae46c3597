/*
 * Wraps the support-library permission calls. requestPermissions either reports at once that
 * everything is held or starts the system prompt, directly or from a rationale dialog's positive
 * button. The system's answer is later passed to onRequestPermissionsResult, which splits it per
 * permission into the two PermissionCallbacks methods.
 */
package com.lb.library.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.dialog.CommenBaseDialog.DialogParams;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.camera.beauty.makeup.camera.R;

/**
 * Runtime permissions: checks, requests with an optional rationale dialog first, and the split of
 * the system's answer into granted and denied callbacks.
 */
public class PermissionUtil {

    /**
     * Implemented by the requesting activity (or the receiver given to onRequestPermissionsResult).
     */
    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            // Stops at the first permission not granted. An empty list has nothing to fail, so it
            // returns true.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * With everything held, the activity's onPermissionsGranted runs at once. Otherwise the rationale
     * dialog (when set) comes first and its positive button asks the system.
     */
    public static void requestPermissions(final PermissionRequest request) {
        // When the activity does not implement PermissionCallbacks, an already-granted request
        // reports nothing at all.
        if (hasPermissions(request.activity, request.permissions)) {
            if (request.activity instanceof PermissionCallbacks) {
                ((PermissionCallbacks) request.activity).onPermissionsGranted(request.requestCode, Arrays.asList(request.permissions));
            }
            return;
        }
        DialogParams params = request.dialogParams;
        if (params == null) {
            // With no rationale the system prompt starts at once, and the answer comes back with
            // this request code.
            ActivityCompat.requestPermissions(request.activity, request.permissions, request.requestCode);
            return;
        }
        if (params.message == null) params.message = request.activity.getString(R.string.permission_needed_to_continue);
        // No negative text is filled in, so there is no cancel button unless the caller set one.
        // Leaving the dialog without the positive button never asks the system, and no callback
        // follows.
        if (params.positiveButtonText == null) params.positiveButtonText = request.activity.getString(android.R.string.ok);
        params.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(request.activity, request.permissions, request.requestCode);
            }
        };
        CommenMaterialDialog.showCommenDialog(request.activity, params);
    }

    /**
     * Calls the receiver's onPermissionsGranted with the granted ones, then onPermissionsDenied with
     * the denied ones; an empty side is not reported.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        if (!(receiver instanceof PermissionCallbacks)) return;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Bounded by the shorter array, so extra entries are ignored and empty arrays produce no
        // callback. Example: [CAMERA, STORAGE] with [GRANTED, DENIED] gives granted=[CAMERA] and
        // denied=[STORAGE], and the granted callback runs first.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
        if (!granted.isEmpty()) callbacks.onPermissionsGranted(requestCode, granted);
        if (!denied.isEmpty()) callbacks.onPermissionsDenied(requestCode, denied);
    }
}
