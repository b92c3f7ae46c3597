/*
 * Keeps two sticker lists over a picture that is fitted and centred in the view. Sticker positions
 * are in view coordinates, so onDraw paints the picture, then the image stickers, then the text
 * stickers on top. createBitmap copies the picture and draws the stickers through the inverse of
 * the fit matrix, mapping them onto picture pixels. onTouchEvent hit-tests texts first and then
 * pictures, topmost first, and moves the sticker it hits by each move's change from the last touch
 * point.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture fitted to the view with picture and text stickers on it (texts on top); a touch
 * selects the sticker under it and drags it, and the picture with its stickers can be drawn at full size.
 */
public class StickerView extends View {
    /**
     * Text stickers are drawn after the picture stickers and hit-tested before them.
     */
    private final List<TextSticker> stickers = new ArrayList<>();
    private final List<ImageSticker> imageStickers = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix bitmapMatrix = new Matrix();
    private Bitmap bitmap;
    /**
     * The selected text: the last one added or touched. It stays set when a touch misses every
     * sticker.
     */
    private TextSticker current;
    private ImageSticker draggedImage;
    private float lastX, lastY;
    private boolean dragging;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Adds a text at the view's centre and makes it the current one. */
    public TextSticker addTextSticker(String text) {
        // Placement uses the current view size, so before layout the text lands at 0,0.
        current = new TextSticker(getContext(), text, getWidth() / 2f, getHeight() / 2f);
        stickers.add(current);
        invalidate();
        return current;
    }

    /** Adds a picture at the view's centre, a third of the view's shorter side wide. */
    public void addImageSticker(Bitmap picture) {
        // For example, a 900×1200 view gives a sticker 300 px wide, centred at 450,600.
        imageStickers.add(new ImageSticker(picture, getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 3f));
        invalidate();
    }

    public TextSticker getCurrentTextSticker() {
        return current;
    }

    public boolean hasStickers() {
        return !stickers.isEmpty() || !imageStickers.isEmpty();
    }

    private void fitBitmap() {
        // The smaller ratio fits the whole picture inside the view. A 2000×1000 picture in a
        // 1000×1000 view gets 0.5, is drawn 1000×500 and is moved 250 px down.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        bitmapMatrix.setScale(scale, scale);
        bitmapMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fit is rebuilt on every draw, so it always matches the current view size; before
        // layout the picture is skipped.
        if (bitmap != null && getWidth() > 0) {
            fitBitmap();
            canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
        }
        for (ImageSticker sticker : imageStickers) {
            sticker.draw(canvas);
        }
        for (TextSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    /** The picture with its stickers, at the picture's own size. */
    public Bitmap createBitmap() {
        // The stickers are drawn onto a mutable ARGB_8888 copy, so the picture shown on screen is
        // left unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Before layout there is no fit to invert, so the copy is returned without stickers.
        if (getWidth() > 0) {
            fitBitmap();
            Matrix inverse = new Matrix();
            bitmapMatrix.invert(inverse);
            Canvas canvas = new Canvas(result);
            // The inverse maps view coordinates to picture pixels. With the fit above, a sticker
            // at view 500,500 lands at 1000,500 in the picture, drawn at twice its size.
            canvas.concat(inverse);
            for (ImageSticker sticker : imageStickers) {
                sticker.draw(canvas);
            }
            for (TextSticker sticker : stickers) {
                sticker.draw(canvas);
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            draggedImage = null;
            // The search runs from the end of the list backward, because later stickers are drawn
            // on top and should take the hit.
            for (int i = stickers.size() - 1; i >= 0; i--) {
                RectF bounds = stickers.get(i).getBounds();
                if (bounds.contains(x, y)) {
                    current = stickers.get(i);
                    dragging = true;
                    break;
                }
            }
            // Picture stickers are searched only when no text was hit; the dragging flag ends the
            // loop at the first hit.
            for (int i = imageStickers.size() - 1; i >= 0 && !dragging; i--) {
                if (imageStickers.get(i).getBounds().contains(x, y)) {
                    draggedImage = imageStickers.get(i);
                    dragging = true;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            if (draggedImage != null) {
                // Each move shifts the sticker by the change since the previous event, whose point
                // was stored at the end of that event.
                draggedImage.moveBy(x - lastX, y - lastY);
            } else {
                // This branch is reached only when a text was hit on the down event, so current is
                // that text.
                current.moveBy(x - lastX, y - lastY);
            }
            invalidate();
        }
        // The point is stored on every event so the next move measures from here.
        lastX = x;
        lastY = y;
        return true;
    }
}
