package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A bottom-bar menu entry: an icon (child 0) above its label (child 1). */
public class BottomMenu extends LinearLayout {

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
