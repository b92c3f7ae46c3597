/*
 * Makes an app layout id available to library code through a constant.
 */
package com.lb.library;

import photo.camera.beauty.makeup.camera.R;

/**
 * Layout ids of the library's list dialog rows, from R.
 */
public final class LayoutIds {

    public static final int list_item = R.layout.commen_list_item;
}
