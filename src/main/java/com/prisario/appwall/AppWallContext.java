/*
 * Declares the server addresses and per-channel switches that the config loader reads;
 * AppWallOptions gives one server with every channel off.
 */
package com.prisario.appwall;

/**
 * Where the app wall fetches its config: up to three server base URLs, each of which may also hold
 * a copy per install channel.
 */
public interface AppWallContext {
    String getPrimaryUrl();

    String getSecondaryUrl();

    String getTertiaryUrl();

    boolean isPrimaryChannelEnabled();

    boolean isSecondaryChannelEnabled();

    boolean isTertiaryChannelEnabled();
}
