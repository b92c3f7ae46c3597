/*
 * Plain data object that Gson fills by field name from the gift list JSON; the only state changed
 * after loading is the installed flag.
 */
package com.prisario.appwall;

/**
 * One app of the app wall's gift list, as the server's gift_list.json names it; installed is found
 * on the device.
 */
public class GiftEntity {
    private String packageName;
    private String title;
    private String detail;
    private String iconPath;
    private String url;
    /**
     * Gson skips transient fields, so this starts false and is set by the install check in
     * AppWallManager.init before the list is published.
     */
    private transient boolean installed;

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getIconPath() {
        return iconPath;
    }

    /** The store link; null means the store page of the package. */
    public String getUrl() {
        return url;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }
}
