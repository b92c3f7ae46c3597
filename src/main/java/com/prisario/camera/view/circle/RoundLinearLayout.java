/*
 * A LinearLayout that clips itself and its children to a rounded rectangle through an outline
 * provider installed in the constructor.
 */
package com.prisario.camera.view.circle;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/** A LinearLayout whose content is clipped to rounded corners (8dp), used for the home's cards. */
public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels once; e.g. a density of 2.75 gives a 22px radius.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read at each outline query, so the shape follows the view's
                // size after layout.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline would only shape shadows; turning it on makes it clip the
        // drawing.
        setClipToOutline(true);
    }
}
