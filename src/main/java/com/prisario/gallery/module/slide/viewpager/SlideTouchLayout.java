/*
 * Consumes every touch on this frame while still turning a finished tap into a click.
 */
package com.prisario.gallery.module.slide.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** The slide show's stage over the preview: it holds the slide images and takes every touch while shown. */
public class SlideTouchLayout extends FrameLayout {
    public SlideTouchLayout(Context context) {
        super(context);
    }

    public SlideTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires the click on ACTION_UP, so click listeners still work even though this method
        // consumes every event.
        if (event.getAction() == MotionEvent.ACTION_UP) performClick();
        // Returning true for every event keeps touches from reaching the preview underneath.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
