/*
 * Exposes the library's debug flag under an app wall name, read on each call rather than cached.
 */
package com.prisario.appwall.util;

import com.lb.library.DebugConfig;

/**
 * Whether the app wall logs; follows the library's debug switch.
 */
public final class AppWallDebug {

    private AppWallDebug() {
    }

    public static boolean isDebug() {
        return DebugConfig.debug;
    }
}
