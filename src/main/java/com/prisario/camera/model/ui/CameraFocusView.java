/*
 * Draws a white square outline and places itself by calling layout directly at the tap point
 * instead of going through layout params; the caller reads its size for the focus area.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtils;

/** The square drawn where the user tapped to focus; it places itself around the tap. */
public class CameraFocusView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mFocusWidth;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once; for example, at density 3 it gives 216 pixels.
        mFocusWidth = DensityUtils.dp2px(context, 72);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DensityUtils.dp2px(context, 1.5f));
        mPaint.setColor(0xFFFFFFFF);
    }

    /** Side of the focus square in pixels; also the focus area's size. */
    public int getFocusWidth() {
        return mFocusWidth;
    }

    /** Centres the square on the tap point (in the parent's coordinates) and shows it. */
    public void showCameraFocus(float x, float y) {
        // Example: a tap at (500, 300) with a 216 pixel square gives left 392, top 192, right 608,
        // bottom 408.
        int left = (int) x - mFocusWidth / 2;
        int top = (int) y - mFocusWidth / 2;
        layout(left, top, left + mFocusWidth, top + mFocusWidth);
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting by half its width keeps it from being
        // clipped at the view's edges.
        float inset = mPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
    }
}
