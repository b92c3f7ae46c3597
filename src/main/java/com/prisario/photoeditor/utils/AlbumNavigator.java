/*
 * Builds intents for outside photo apps and starts each through one helper that swallows
 * ActivityNotFoundException, so a missing app makes the call do nothing.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Opens outside apps for photos: Google Photos (or any gallery), and an image editor for painting or cropping. */
public class AlbumNavigator {

    public static void openGoogleGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setType("image/*").setPackage("com.google.android.apps.photos");
        // If Google Photos cannot handle the intent, the package is cleared so any gallery can
        // answer. Request code -1 means no result comes back.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        start(activity, intent, -1);
    }

    public static void openPaint(Activity activity, String path, int requestCode) {
        // The photo goes as a file Uri with read permission granted, and any result returns under
        // requestCode.
        start(activity, new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(new File(path)), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), requestCode);
    }

    public static void openCrop(Activity activity, String path, int requestCode) {
        start(activity, new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(new File(path)), "image/*")
                .putExtra("crop", "true").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), requestCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
