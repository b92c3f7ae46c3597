/*
 * Re-exports four app view ids under library names, so library code finds these views without the
 * app's R.
 */
package com.lb.library;

import photo.camera.beauty.makeup.camera.R;

/**
 * View ids inside SimpleWebView's layout, from R.
 */
public final class ViewIds {

    public static final int progressBar = R.id.progressBar;
    public static final int stateLayout = R.id.stateLayout;
    public static final int stateTip = R.id.stateTip;
    public static final int webView = R.id.webView;
}
