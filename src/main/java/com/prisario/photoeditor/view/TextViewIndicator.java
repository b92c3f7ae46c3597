package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A tab title that draws a short bar under its text while selected. */
public class TextViewIndicator extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            float density = getResources().getDisplayMetrics().density, half = 8 * density;
            paint.setColor(getCurrentTextColor());
            canvas.drawRect(getWidth() / 2f - half, getHeight() - 2 * density, getWidth() / 2f + half, getHeight(), paint);
        }
    }
}
