/*
 * Makes the web view layout id available to library code through a constant.
 */
package com.lb.library;

import photo.camera.beauty.makeup.camera.R;

/**
 * Layouts of the library's custom views, from R.
 */
public final class Layouts {

    public static final int simpleWebView = R.layout.simple_web_view;
}
