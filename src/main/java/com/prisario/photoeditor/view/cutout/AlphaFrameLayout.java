/*
 * Paints a checkerboard behind its children so transparent pixels of the cutout stay visible;
 * switchBackground toggles light and dark colours and setHideBackground turns the pattern off.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Frame behind the cutout that shows transparency as a light or dark checkerboard. */
public class AlphaFrameLayout extends FrameLayout {
    private final Paint paint = new Paint();
    private final float cell;
    private boolean blackStyle;
    private boolean hideBackground;

    public AlphaFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the checkerboard would never appear.
        setWillNotDraw(false);
        // Squares are 8 dp, e.g. 24 px at density 3.
        cell = 8 * context.getResources().getDisplayMetrics().density;
    }

    public void switchBackground() {
        blackStyle = !blackStyle;
        invalidate();
    }

    public boolean isBlackStyle() {
        return blackStyle;
    }

    public void setHideBackground(boolean hideBackground) {
        this.hideBackground = hideBackground;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hideBackground) {
            return;
        }
        canvas.drawColor(blackStyle ? 0xFF000000 : 0xFFFFFFFF);
        paint.setColor(blackStyle ? 0xFF333333 : 0xFFCCCCCC);
        // Only the darker squares are drawn over the base colour: each row starts at column 0 or 1
        // by parity and steps by two, so row 0 fills columns 0, 2, 4 and row 1 fills 1, 3, 5.
        for (int row = 0; row * cell < getHeight(); row++) {
            for (int col = row % 2; col * cell < getWidth(); col += 2) {
                canvas.drawRect(col * cell, row * cell, (col + 1) * cell, (row + 1) * cell, paint);
            }
        }
    }
}
