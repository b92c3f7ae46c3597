/*
 * Turns the stock seek bar into a vertical one: it measures and sizes itself with width and height
 * swapped, rotates the canvas by -90 degrees before the bar is drawn, and paints a centre guide
 * line with a short middle tick underneath. Touches are handled here instead of by the parent
 * class: the touch's Y position becomes progress, with the bottom as 0 and the top as the maximum,
 * and the registered listener is told when tracking starts and stops. After each progress change
 * or touch step it re-runs its size callback so the underlying bar lays itself out for the rotated
 * geometry.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lb.library.DensityUtils;

import photo.camera.beauty.makeup.camera.R;

public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Added to the progress only when the touch lands between the paddings; nothing in this class
     * assigns it, so it stays 0 unless set from outside.
     */
    float mTouchProgressOffset;
    /**
     * Own reference to the listener given to setOnSeekBarChangeListener, so the start and stop
     * tracking callbacks below can reach it.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    private Paint paint;
    /**
     * Distance in pixels a touch must move before a drag starts inside a scrolling container;
     * assigned only in the three-argument constructor.
     */
    private int mScaledTouchSlop;
    /**
     * Y of the ACTION_DOWN, recorded only inside a scrolling container, against which later moves
     * are compared with the slop.
     */
    private float mTouchDownY;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch.
     */
    private boolean mIsDragging;
    /**
     * False by default, so a press starts dragging at once; when true, dragging waits until the
     * finger moves past the slop.
     */
    private boolean isInScrollingContainer = false;
    private boolean isThemeColor;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // Before API 28, shadow layers on non-text drawing are only rendered in software, so
        // hardware acceleration is turned off there.
        if (android.os.Build.VERSION.SDK_INT < 28) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dp2px(context, 2.0F));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShadowLayer(1, 0, 0, 0x90000000);
    }

    public VerticalSeekBar(Context context) {
        super(context);
        initPaint(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initPaint(context);
    }

    private void attemptClaimDrag() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Maps the touch Y onto the progress range, bottom to top; e.g. height 200 with 10 px padding
     * each side gives available 180, and y 100 gives (180 - 100 + 10) / 180 = 0.5, so with max 100
     * the progress becomes 50 plus the offset.
     */
    private void trackTouchEvent(MotionEvent event) {
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int height = getHeight();
        final int available = height - paddingTop - paddingBottom;
        int y = (int) event.getY();
        float scale;
        float progress = 0;
        // Above the bottom padding edge clamps to 0 and above the top padding to the maximum; only
        // the middle case adds mTouchProgressOffset.
        if (y > height - paddingBottom) {
            scale = 0.0f;
        } else if (y < paddingTop) {
            scale = 1.0f;
        } else {
            progress = mTouchProgressOffset;
            scale = (float) (available - y + paddingTop) / available;
        }
        setProgress((int) (progress + scale * getMax()));
    }


    @Override
    public void draw(Canvas canvas) {
        // Drawn before super.draw so the guide lies under the bar; the vertical line runs from the
        // left padding to the height minus the left padding, and the tick spans four stroke
        // widths.
        canvas.drawLine(getWidth() / 2, getPaddingLeft(), getWidth() / 2, getHeight() - getPaddingLeft(), paint);
        canvas.drawLine(getWidth() / 2 - paint.getStrokeWidth() * 2, getHeight() / 2, getWidth() / 2 + paint.getStrokeWidth() * 2, getHeight() / 2, paint);
        super.draw(canvas);
    }

    public boolean isInScrollingContainer() {
        return isInScrollingContainer;
    }

    public boolean isThemeColor() {
        return isThemeColor;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and shifting by the height puts the bar's start at the bottom and its
        // end at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);

        super.onDraw(canvas);
    }

    // The bar is drawn rotated, so width and height are swapped.
    @Override
    protected synchronized void onMeasure(
            int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Gives the parent the swapped size so its track and thumb are laid out along the view's
        // height; the calls in this class pass the real width and height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    void onStartTrackingTouch() {
        mIsDragging = true;
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStartTrackingTouch(this);
        }
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStopTrackingTouch(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Every handled action returns true while enabled, so this view keeps getting the whole
        // gesture; ACTION_CANCEL leaves the dragging state as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInScrollingContainer()) {
                    // Inside a scrolling container only the start point is kept, so the container
                    // can still scroll.
                    mTouchDownY = event.getY();
                } else {
                    setPressed(true);
                    invalidate();
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    // Stops ancestors from intercepting the rest of the gesture, such as a
                    // scrolling parent taking the vertical drag.
                    attemptClaimDrag();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                } else {
                    final float y = event.getY();
                    // Movement of at most the slop is not yet a drag; the first move past it
                    // starts tracking from that point.
                    if (Math.abs(y - mTouchDownY) > mScaledTouchSlop) {
                        setPressed(true);
                        invalidate();
                        onStartTrackingTouch();
                        trackTouchEvent(event);
                        attemptClaimDrag();
                        onSizeChanged(getWidth(), getHeight(), 0, 0);
                    } else {
                        onSizeChanged(getWidth(), getHeight(), 0, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    // Touch up when we never crossed the touch slop threshold
                    // should be interpreted as a tap-seek to that location.
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:

                break;
        }
        return true;
    }

    public void setInScrollingContainer(boolean isInScrollingContainer) {
        this.isInScrollingContainer = isInScrollingContainer;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
        // Kept besides the parent's copy because this class raises the tracking callbacks itself.
        this.onSeekBarChangeListener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped size callback so the rotated bar is laid out again for the new
        // value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public void updateTheme(boolean isThemeColor) {
        // Repaints only when the flag flips; true uses the accent colour, false white.
        if (this.isThemeColor != isThemeColor) {
            paint.setColor(isThemeColor ? getContext().getResources().getColor(R.color.colorAccent) : Color.WHITE);
            invalidate();
        }
        this.isThemeColor = isThemeColor;
    }

}
