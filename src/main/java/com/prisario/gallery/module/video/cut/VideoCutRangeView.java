/*
 * Draws a frame strip for choosing a cut range and turns touches on it into range and
 * play-position changes. Positions are kept as fractions 0..1 of the video and mapped to pixels
 * between two handle-wide margins, so a handle drawn just outside the range always fits inside the
 * view. A touch-down picks what the gesture drags (left handle, right handle or play position) and
 * later moves keep that choice until the finger lifts. Every change runs through setProgress,
 * which keeps the play position inside the current range and reports it to the listener.
 */
package com.prisario.gallery.module.video.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The cut screen's strip: video frames with a left and a right handle (fractions 0..1 of the video) that
 * bound the kept range, the outside dimmed, and a play-position line. Dragging a handle changes the range
 * (never shorter than the minimum range); dragging inside moves the play position.
 */
public class VideoCutRangeView extends View {
    /**
     * Number of cells the strip is split into; frames beyond this count are ignored.
     */
    public static final int FRAME_COUNT = 10;
    private final List<Bitmap> frames = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Handle width is 12 dp turned into pixels; at density 2 it is 24 px.
     */
    private final float handleWidth;
    /**
     * left and right bound the kept range and progress is the play position, all as fractions of
     * the video; minRange is the least allowed right minus left.
     */
    private float left = 0f, right = 1f, progress = 0f, minRange = 0f;
    /**
     * What the current gesture drags: -1 nothing, 0 the left handle, 1 the right handle, 2 the
     * play position.
     */
    private int dragging = -1;
    private OnViewRangeChangedListener listener;

    /** Hears range and play-position changes, and whether the user made them. */
    public interface OnViewRangeChangedListener {
        void onViewRangeChanged(VideoCutRangeView view, boolean fromUser, float left, float right);

        void onViewProgressChanged(VideoCutRangeView view, boolean fromUser, float progress);
    }

    public VideoCutRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnViewRangeChangedListener(OnViewRangeChangedListener listener) {
        this.listener = listener;
    }

    public float getLeftRange() {
        return left;
    }

    public float getRightRange() {
        return right;
    }

    /** The shortest range allowed, as a fraction of the video. */
    public void setMinRange(float minRange) {
        // Capped at 1 so a range can always fit in the whole video.
        this.minRange = Math.min(1f, minRange);
    }

    public void setProgress(float progress, boolean fromUser) {
        // Clamped into [left, right], so the play line never leaves the kept range; the listener
        // gets the clamped value, not the argument.
        this.progress = Math.max(left, Math.min(right, progress));
        invalidate();
        if (listener != null) listener.onViewProgressChanged(this, fromUser, this.progress);
    }

    /** Adds the next frame of the strip. */
    public void setScrollPaintBitmap(Bitmap bitmap) {
        // Frames are appended in arrival order and fill cells left to right; once FRAME_COUNT are
        // held, later bitmaps are dropped but the view still redraws.
        if (frames.size() < FRAME_COUNT) frames.add(bitmap);
        invalidate();
    }

    private float contentWidth() {
        // Floor of 1 keeps the divisions in onTouchEvent and onDraw finite before layout, when the
        // width is still 0.
        return Math.max(1f, getWidth() - 2 * handleWidth);
    }

    private float xOf(float fraction) {
        // Maps a fraction to x past the left margin; with width 1000 px and handleWidth 24,
        // content is 952, so 0.5 maps to 24 + 476 = 500.
        return handleWidth + fraction * contentWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the FRAME_COUNT cells gets an equal share of the content width, even while fewer
        // frames have arrived.
        float h = getHeight(), cell = contentWidth() / FRAME_COUNT;
        for (int i = 0; i < frames.size(); i++) {
            rect.set(handleWidth + i * cell, 0, handleWidth + (i + 1) * cell, h);
            canvas.drawBitmap(frames.get(i), null, rect, null);
        }
        // Dims the parts of the strip outside [left, right].
        paint.setColor(0x99000000);
        canvas.drawRect(handleWidth, 0, xOf(left), h, paint);
        canvas.drawRect(xOf(right), 0, xOf(1f), h, paint);
        paint.setColor(0xFFFFC107);
        // The left handle sits just left of xOf(left) and the right handle just right of
        // xOf(right), inside the margins reserved by contentWidth.
        canvas.drawRect(xOf(left) - handleWidth, 0, xOf(left), h, paint);
        canvas.drawRect(xOf(right), 0, xOf(right) + handleWidth, h, paint);
        paint.setColor(0xFFFFFFFF);
        // Play line is 4 px wide, centred on the play position.
        canvas.drawRect(xOf(progress) - 2, 0, xOf(progress) + 2, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Touch x as a clamped fraction, so touches on the margins count as 0 or 1.
        float fraction = Math.max(0f, Math.min(1f, (event.getX() - handleWidth) / contentWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Hit distance is two handle widths as a fraction; with 48 px over 952 px content
                // that is about 0.05 either side of a handle.
                float slop = handleWidth * 2 / contentWidth();
                // When both handles are in reach, the nearer one wins and a tie goes to the left
                // handle; a touch near neither moves the play position.
                if (Math.abs(fraction - left) <= slop && Math.abs(fraction - left) <= Math.abs(fraction - right)) dragging = 0;
                else if (Math.abs(fraction - right) <= slop) dragging = 1;
                else dragging = 2;
                // Stops parent views such as scrolling containers from taking over the gesture
                // once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN falls through on purpose, so the touched handle or play line jumps to
            // the finger at once.
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    // The left handle stops minRange short of the right one; the play position
                    // then jumps to the new start.
                    left = Math.min(fraction, right - minRange);
                    if (listener != null) listener.onViewRangeChanged(this, true, left, right);
                    setProgress(left, true);
                } else if (dragging == 1) {
                    // The right handle stops minRange past the left one; the play position stays
                    // unless it now lies past the new end.
                    right = Math.max(fraction, left + minRange);
                    if (listener != null) listener.onViewRangeChanged(this, true, left, right);
                    setProgress(Math.min(progress, right), true);
                } else if (dragging == 2) {
                    setProgress(fraction, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag; moves are ignored until the next touch-down picks again.
                dragging = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
