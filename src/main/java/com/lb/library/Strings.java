/*
 * Re-exports two app string ids under library names, so library code reads Strings.loadFailed and
 * does not use the app's R.
 */
package com.lb.library;

import photo.camera.beauty.makeup.camera.R;

/**
 * String ids of SimpleWebView's state messages, from R.
 */
public final class Strings {

    public static final int loadFailed = R.string.load_failed;
    public static final int networkUnavailable = R.string.network_unavailable;
}
