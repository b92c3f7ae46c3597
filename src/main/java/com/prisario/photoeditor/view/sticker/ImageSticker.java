/*
 * Holds a bitmap sticker by its centre and a fixed width. The height comes from the bitmap's
 * aspect ratio each time the bounds are computed, and draw scales the whole bitmap into those
 * bounds, so moving the sticker only shifts its centre.
 */
package com.prisario.photoeditor.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** A picture on the sticker view: its bitmap drawn at a given width around its centre. */
public class ImageSticker {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Bitmap bitmap;
    private final float width;
    private float centerX, centerY;

    public ImageSticker(Bitmap bitmap, float centerX, float centerY, float width) {
        this.bitmap = bitmap;
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
    }

    /** The area the picture covers. */
    public RectF getBounds() {
        // The height keeps the aspect ratio: a 200×100 bitmap at width 300 gives a half-height of
        // 75, so a 300×150 rectangle.
        float w = width / 2f, h = width * bitmap.getHeight() / bitmap.getWidth() / 2f;
        return new RectF(centerX - w, centerY - h, centerX + w, centerY + h);
    }

    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }
}
