/*
 * Draws a solid underline along the bottom edge of the edit text after its normal drawing. Height,
 * color and two flags come from XML attributes or setters. By default the line is 1dp thick and
 * follows the current text color, and the bottom padding is raised to at least the line height so
 * text does not sit on it.
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lb.library.StyleableAttributes;
import com.lb.library.DensityUtils;

public class CustomEditText extends AppCompatEditText{
    private int mUnderlineHeight;
    private int mUnderlineColor = 0xFFFFFFFF;
    /**
     * While true, onDraw recolors the paint from getCurrentTextColor on every draw and ignores
     * mUnderlineColor.
     */
    private boolean mUnderlineAutoColor = true;
    private boolean mUnderlineAutoPaddingBottom = true;
    private final Rect mRect = new Rect();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before the attributes are read, so 1dp becomes the fallback for underlineHeight.
        mUnderlineHeight = DensityUtils.dp2px(context, 1);
        if (attrs != null) {
            TypedArray resources = getResources().obtainAttributes(attrs, StyleableAttributes.CustomEditText);
            mUnderlineHeight = resources.getDimensionPixelOffset(StyleableAttributes.CustomEditText_underlineHeight, mUnderlineHeight);
            mUnderlineColor = resources.getColor(StyleableAttributes.CustomEditText_underlineColor, 0xFFFFFFFF);
            mUnderlineAutoColor = resources.getBoolean(StyleableAttributes.CustomEditText_underlineAutoColor, true);
            mUnderlineAutoPaddingBottom = resources.getBoolean(StyleableAttributes.CustomEditText_underlineAutoPaddingBottom, true);
            resources.recycle();
        }
        // Only raises the padding, never lowers it: bottom padding 0 with a 3px line becomes 3px,
        // while 10px stays 10px.
        if(mUnderlineAutoPaddingBottom && getPaddingBottom() < mUnderlineHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mUnderlineHeight);
        }

        mPaint.setStrokeWidth(mUnderlineHeight);
        mPaint.setColor(mUnderlineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mUnderlineHeight > 0) {
            if(mUnderlineAutoColor) mPaint.setColor(getCurrentTextColor());
            mRect.set(0, 0, getWidth(), mUnderlineHeight);
            // Offset by the scroll position because the canvas is in scrolled content coordinates;
            // without it the line would scroll away with the text.
            mRect.offsetTo(getScrollX(), getScrollY() + getHeight() - mUnderlineHeight);
            canvas.drawRect(mRect, mPaint);
        }
    }

    public void setUnderlineAutoColor(boolean underlineAutoColor) {
        mUnderlineAutoColor = underlineAutoColor;
        if(!mUnderlineAutoColor) mPaint.setColor(mUnderlineColor);
        postInvalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        mUnderlineColor = underlineColor;
        mPaint.setColor(mUnderlineColor);
        // Choosing an explicit color turns auto-color off, since onDraw would otherwise overwrite
        // it.
        mUnderlineAutoColor = false;
        postInvalidate();
    }

    /**
     * Only the drawn height changes; a value of zero or less stops the underline from being drawn.
     */
    public void setUnderlineHeight(int underlineHeight) {
        mUnderlineHeight = underlineHeight;
        postInvalidate();
    }
}
