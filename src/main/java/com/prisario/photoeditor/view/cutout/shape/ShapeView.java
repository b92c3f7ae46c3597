/*
 * Draws one shape, filled and stretched into the view less a margin, in white or in the highlight
 * colour when selected; each setter redraws.
 */
package com.prisario.photoeditor.view.cutout.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.resources.ColorRes;

/** Icon of one cutout shape in the shape list; the selected one is drawn in the highlight colour. */
public class ShapeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ShapeEntity shapeEntity;
    private boolean select;

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeEntity(ShapeEntity shapeEntity) {
        this.shapeEntity = shapeEntity;
        invalidate();
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeEntity == null) {
            return;
        }
        paint.setColor(select ? ContextCompat.getColor(getContext(), ColorRes.highlight) : 0xFFFFFFFF);
        // The margin is a tenth of the shorter side on every edge: a 100 by 80 view draws into (8,
        // 8, 92, 72), so the shape takes on the view's aspect ratio.
        float inset = Math.min(getWidth(), getHeight()) * 0.1f;
        canvas.drawPath(shapeEntity.getPath(new RectF(inset, inset, getWidth() - inset, getHeight() - inset)), paint);
    }
}
