/*
 * Answers questions about other apps: isAppInstalled asks the PackageManager whether a package
 * exists. getStoreLink builds a web details link from a package name, and openStoreLink opens such
 * a link in the store app first, then in any app that views it.
 */
package com.lb.library;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Other apps: whether one is installed, and its page in the app store.
 */
public final class AppUtil {

    /**
     * This is the package the first intent is pinned to, so the link opens in that app and not in
     * a chooser or a browser.
     */
    private static final String STORE_PACKAGE = "com.android.vending";

    private AppUtil() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null name counts as not installed, without asking the PackageManager.
        if (packageName == null) {
            return false;
        }
        try {
            // Only whether the lookup throws matters here; flags 0 asks for no extra package
            // details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getStoreLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /**
     * Opens the link in the store app, or else in any app that views it; false when none can.
     */
    public static boolean openStoreLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A context that is not an activity has no task to start into, so the new activity needs
        // NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(STORE_PACKAGE);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Clearing the package lets the second attempt go to any app that handles ACTION_VIEW
            // for the link, such as a browser.
            intent.setPackage(null);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
