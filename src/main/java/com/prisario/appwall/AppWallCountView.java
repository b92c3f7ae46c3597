/*
 * Adds nothing to TextView but its type; with only the inflation constructor it can be created
 * from XML layouts, not from code.
 */
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The badge that shows how many new apps the app wall has.
 */
public class AppWallCountView extends TextView {

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
