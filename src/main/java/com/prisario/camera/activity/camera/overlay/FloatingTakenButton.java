/*
 * Draws a draggable ring that works as a second shutter: dragging out of the bound TakenButton
 * shows the ring, and a tap forwards a click to that button. The button's bounds come from its
 * layout-change callback, and touches are ignored until those bounds are known. When a drag ends,
 * the ring hides again if its center lies within half the ring size of the button's center. Shown
 * state changes made by gestures are saved under the "float_shutter_button" preference.
 */
package com.prisario.camera.activity.camera.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;

import app.camera.common.FuPreferences;

import v4.AttrStyleables;

import androidx.core.math.MathUtils;

public class FloatingTakenButton extends View implements View.OnLayoutChangeListener {
    private final GestureDetector mGestureDetector;
    private final GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            mGestureMoved = false;
            // Returning false makes GestureDetector skip the rest of the gesture, so only presses
            // inside the visible ring, or inside the button's inscribed circle while the ring is
            // hidden, can drag or tap.
            return isPointInCircle(mShown ? mDrawBounds : mTakenButtonBounds, e.getX(), e.getY());
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mGestureMoved)
                mGestureMoved = true;
            if (mShown) {
                // Keeps the whole ring inside this view; with width 1080 and a 240 px ring, left
                // is limited to 0..840.
                float left = MathUtils.clamp(mDrawBounds.left - distanceX, 0, getWidth() - mDrawBounds.width());
                float top = MathUtils.clamp(mDrawBounds.top - distanceY, 0, getHeight() - mDrawBounds.height());
                mDrawBounds.offsetTo(left, top);
            } else {
                // The first scroll from the hidden state puts the ring's center at the button's
                // center shifted by this scroll step, then shows the ring and saves that state.
                float centerLeft = mTakenButtonBounds.centerX() - distanceX - mDrawBounds.width() / 2;
                float centerTop = mTakenButtonBounds.centerY() - distanceY - mDrawBounds.height() / 2;
                mDrawBounds.offsetTo(centerLeft, centerTop);
                setShown(true, true);
            }
            postInvalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps in either state click the bound button; nothing happens before bindTakeButton.
            if (mTakenButton != null) {
                mTakenButton.performClick();
            }
            return true;
        }
    };
    private final Paint mPaint;
    private final RectF mDrawBounds;
    /**
     * Reset on each press and set by the first scroll; onTouchEvent runs the overlap check only
     * when it is true.
     */
    public boolean mGestureMoved;
    private final RectF mTakenButtonBounds;
    /**
     * Centers closer than half the ring size count as overlapping.
     */
    private final float mMinCheckSpacing;
    private float mStrokeWidth;
    private boolean mShown;
    private TakenButton mTakenButton;
    /**
     * Lets onSizeChanged place the ring only once, at the first non-zero size.
     */
    private boolean mNeedSetInitPosition = true;

    public FloatingTakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, mOnGestureListener);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFFFFFF);
        mDrawBounds = new RectF();
        mTakenButtonBounds = new RectF();
        float circleSize = DensityUtils.dp2px(context, 80);
        mStrokeWidth = DensityUtils.dp2px(context, 5);
        if (attrs != null) {
            TypedArray ta = getResources().obtainAttributes(attrs, AttrStyleables.FloatingTakenButton);
            // Index 1 gives the stroke width and index 0 the ring diameter, falling back to 5 dp
            // and 80 dp.
            mStrokeWidth = ta.getDimension(1, mStrokeWidth);
            circleSize = ta.getDimension(0, circleSize);
            ta.recycle();
        }
        mPaint.setStrokeWidth(mStrokeWidth);
        mDrawBounds.set(0, 0, circleSize, circleSize);
        mMinCheckSpacing = circleSize / 2;
        // The stored state is read here without writing it back.
        setShown(FuPreferences.getInstance().getBoolean("float_shutter_button", false), false);
    }

    private boolean isPointInCircle(RectF r, float x, float y) {
        x = r.centerX() - x;
        y = r.centerY() - y;
        float radius = r.width() / 2;
        // The inequality is strict, so a point exactly on the circle's edge counts as outside.
        return x * x + y * y < radius * radius;
    }

    private boolean isTwoCircleCoincident() {
        float y = mDrawBounds.centerX() - mTakenButtonBounds.centerX();
        float x = mDrawBounds.centerY() - mTakenButtonBounds.centerY();
        // With a 240 px ring the limit is 120; centers 100 px apart overlap, so the ring hides.
        return x * x + y * y < mMinCheckSpacing * mMinCheckSpacing;
    }

    private void setShown(boolean shown, boolean save) {
        // The preference is written only when the value actually changes and save is true.
        if (mShown != shown) {
            mShown = shown;
            if (save) {
                FuPreferences.getInstance().putBoolean("float_shutter_button", shown);
            }
        }
    }

    public void bindTakeButton(TakenButton takenButton) {
        mTakenButton = takenButton;
        takenButton.removeOnLayoutChangeListener(this);
        takenButton.addOnLayoutChangeListener(this);
    }

    public int getCircleSize() {
        return (int) mDrawBounds.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShown && isEnabled()) {
            canvas.drawCircle(mDrawBounds.centerX(), mDrawBounds.centerY(),
                    (mDrawBounds.width() / 2 - mStrokeWidth / 2), mPaint);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Stored as given, in the button's parent coordinates; onTouchEvent treats the view as
        // unusable while this rectangle is empty.
        mTakenButtonBounds.set(left, top, right, bottom);
    }

    public void onPreferenceChanged() {
        boolean shown = FuPreferences.getInstance().getBoolean("float_shutter_button", false);
        if (shown) {
            mShown = true;
            // Once laid out, the ring is moved back to the right edge, centered at 45% of the
            // height; mShown is set directly with no redraw request.
            ViewUtil.runWhenLaidOut(this, () -> mDrawBounds.offsetTo(getWidth() - mDrawBounds.width(),
                    getHeight() * 0.45f - mDrawBounds.height() / 2));
        } else {
            mShown = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && mNeedSetInitPosition) {
            mNeedSetInitPosition = false;
            // For example, 1080 × 1920 with a 240 px ring puts it at left 840 and top 864 − 120 =
            // 744.
            mDrawBounds.offsetTo(w - mDrawBounds.width(), h * 0.45f - mDrawBounds.height() / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTakenButtonBounds.isEmpty())
            return false;
        boolean consumed = isEnabled() && mGestureDetector.onTouchEvent(event);
        // Runs on UP or CANCEL after a drag, even when the detector did not consume the event.
        if (mGestureMoved && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            boolean shown = !isTwoCircleCoincident();
            if (mShown != shown) {
                setShown(shown, true);
                postInvalidate();
            }
        }
        return consumed;
    }

    public void setWhiteTheme(boolean whiteTheme) {
        // The color takes effect on the next draw, which invalidate() requests.
        mPaint.setColor(whiteTheme ? 0xFFFF75A0 : 0xFFFFFFFF);
        invalidate();
    }
}
