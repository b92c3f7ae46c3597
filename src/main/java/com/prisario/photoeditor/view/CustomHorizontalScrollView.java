package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view that jumps to its end and scrolls back to the start, to hint that more items follow. */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToEnd() {
        scrollTo(getChildCount() > 0 ? getChildAt(0).getWidth() - getWidth() : 0, 0);
    }

    public void scrollToStart() {
        smoothScrollTo(0, 0);
    }

    public void scrollToStart(long delayMillis) {
        postDelayed(this::scrollToStart, delayMillis);
    }
}
