/*
 * Draws a short text, "7" by default, in white and centered inside a square view. The view's side
 * is the text's font height plus a padding. Text size and padding can come from layout attributes.
 * Text longer than one character is drawn at a reduced size so it still fits the same square.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import v4.AttrStyleables;

public class AppWallSettingCountView extends View {
    private String text;

    private float textSize;

    private Paint paint;

    private float textPadding;

    public AppWallSettingCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 16f;
        textPadding = 6f;
        text = "7";
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.AppWallSettingCountView);
        // Attribute index 1 supplies the text size and index 0 the padding, each falling back to
        // the defaults set above.
        textSize = typedArray.getDimension(1, textSize);
        textPadding = typedArray.getDimension(0, textPadding);
        typedArray.recycle();
    }

    /**
     * Converts dp to pixels with the display metrics and truncates toward zero; for example, 10 dp
     * at density 2.5 gives 25.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns the baseline y that puts the text's vertical middle near the given center line. For
     * example, with top -20, bottom 5, descent 4 and center 30, the baseline is 30 - 4 + 12.5 =
     * 38.5.
     */
    public static float getTextBaseLine(Paint p, float textCenterLineY) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return textCenterLineY - fm.descent
                + (fm.bottom - fm.top) / 2f;
    }

    public static int getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Uses descent minus ascent rounded up, so a height of 18.2 becomes 19.
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text of two or more characters is drawn at 72% of the set size, and one character at
        // full size. The small fixed shifts nudge each case's position by a fraction of a pixel or
        // two.
        if (text != null && text.length() > 1) {
            paint.setTextSize(textSize * 0.72f);
            canvas.drawText(text, getWidth() / 2.0f, getTextBaseLine(paint, getHeight() / 2.0f) - 0.5f, paint);
        } else {
            paint.setTextSize(textSize);
            canvas.drawText(text, getWidth() / 2.0f - 0.5f, getTextBaseLine(paint, getHeight() / 2.0f) - 2f, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement always uses the full text size, so the square does not shrink for longer
        // text.
        paint.setTextSize(textSize);
        int size = (int) (getTextHeight(paint) + textPadding);
        // Both dimensions ignore the parent's specs and are forced to the same EXACTLY size. For
        // example, a text height of 19 plus padding 6 gives a 25 by 25 view.
        widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only redraws; the size is not re-measured.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

}
