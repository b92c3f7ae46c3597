/*
 * Draws one line of medium-weight, anti-aliased and shadowed text, horizontally centered at a
 * position set by the caller plus a fixed x offset. The vertical position comes from a y offset
 * minus half the text height, then converted to a baseline. setText stores the text and position
 * and requests a redraw. The other setters change only the paint or offsets, which take effect on
 * the next draw.
 */
package com.prisario.camera.model.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.lb.library.DensityUtils;

public class BeautySeekBarTextView extends View {
    private final Paint mPaint;
    private float mTextPositionX;
    private float mTextOffsetX;
    private float mTextOffsetY;
    private String mText;

    public BeautySeekBarTextView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        mPaint.setShadowLayer(1f, 0f, 0f, 0xE5000000);
    }

    /**
     * Adds 4 dp to the text height so callers can leave room above or below it.
     */
    public int getTextHeight() {
        return DensityUtils.getTextHeight(mPaint) + DensityUtils.dp2px(getContext(), 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mText != null) {
            // Moves up by half the text height so that mTextOffsetY acts as a reference below the
            // text.
            float y = mTextOffsetY - DensityUtils.getTextHeight(mPaint) / 2f;
            float baseY = DensityUtils.getTextBaseline(mPaint, y);
            canvas.drawText(mText, mTextOffsetX + mTextPositionX, baseY, mPaint);
        }
    }

    /**
     * The x value is in the parent's coordinates. The text is centered at that x plus
     * mTextOffsetX.
     */
    public void setText(String text, float textXInParent) {
        mText = text;
        mTextPositionX = textXInParent;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        mPaint.setColor(textColor);
    }

    public void setTextOffsetX(float textOffsetX) {
        mTextOffsetX = textOffsetX;
    }

    public void setTextOffsetY(float textOffsetY) {
        mTextOffsetY = textOffsetY;
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }
}
