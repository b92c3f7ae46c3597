/*
 * Measures itself from the size offered on one side, derives the other side from the spec's ratio
 * (width / height), and passes both to the children as EXACTLY; the parent's mode on the given
 * side is ignored.
 */
package com.prisario.gallery.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A frame whose other side follows the given one by the spec's ratio; square by default. */
public class SquareFrameLayout extends FrameLayout {
    private SquareSpec spec = SquareSpec.create(0, 1f);

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSquare(SquareSpec spec) {
        this.spec = spec;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: ratio 1.5 with a given width of 300 gives height 200, and a given height of 300
        // gives width 450. Casts truncate, so width 100 at ratio 3 gives height 33; any fixedSide
        // other than 1 means width.
        if (spec.fixedSide == 1) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (h * spec.ratio), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        } else {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) (w / spec.ratio), MeasureSpec.EXACTLY));
        }
    }
}
