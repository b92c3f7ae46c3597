/*
 * A plain ScrollView whose only addition exposes the current vertical scroll offset, read from
 * getScrollY.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The settings screen's scroll view; tells how far it is scrolled, so a rebuilt screen can return there. */
public class SettingScrollView extends ScrollView {

    public SettingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns pixels scrolled past the top: 0 when unscrolled, growing as the content moves up.
     */
    public int getScrollTopPosition() {
        return getScrollY();
    }
}
