/*
 * Supplies the app wall's fixed settings: one server for both the config and the gift list, no
 * second or third server, every per-channel copy off, and gifts kept out of the dialogs.
 */
package com.prisario.appwall;

/**
 * Where the app wall loads its data (one server, no per-channel copies) and whether gifts appear in
 * the rate and exit dialogs.
 */
public class AppWallOptions implements AppWallContext {

    /** A placeholder host: the app's HTTP client points it at the configured server. */
    private static final String SERVER_URL = "https://appwall.example/appwall/";

    @Override
    public String getPrimaryUrl() {
        // AppWallManager appends gift_list.json to this for the gift list, and hands these options
        // to the config loader as well.
        return SERVER_URL;
    }

    @Override
    public String getSecondaryUrl() {
        return null;
    }

    @Override
    public String getTertiaryUrl() {
        return null;
    }

    @Override
    public boolean isPrimaryChannelEnabled() {
        return false;
    }

    @Override
    public boolean isSecondaryChannelEnabled() {
        return false;
    }

    @Override
    public boolean isTertiaryChannelEnabled() {
        return false;
    }

    /**
     * Off: no gift is promoted inside the rate and exit dialogs; the wall itself still lists them.
     */
    public boolean isGiftEnabled() {
        return false;
    }
}
