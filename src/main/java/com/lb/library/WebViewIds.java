/*
 * Re-exports three app view ids under library names: one text and one icon on each side of a row.
 */
package com.lb.library;

import photo.camera.beauty.makeup.camera.R;

/**
 * View ids inside a list dialog row, from R.
 */
public final class WebViewIds {

    public static final int list_item_left_icon = R.id.list_item_left_icon;
    public static final int list_item_right_icon = R.id.list_item_right_icon;
    public static final int list_item_text = R.id.list_item_text;
}
