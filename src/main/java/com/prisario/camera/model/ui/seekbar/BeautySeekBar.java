/*
 * Draws and handles touch for a horizontal seek bar built from a background and progress track, an
 * optional preset marker and a thumb. Progress is stored as a fraction from 0 to 1 and is mapped
 * to the integer min..max range only when read or reported. Every change of progress, range or
 * preset runs setupPosition to rebuild the track, marker and thumb rectangles, and onDraw paints
 * from those rectangles. Touch moves the thumb, shows the value in a SeekBarValuePopup and reports
 * tracking start, changes and stop to a single listener.
 */
package com.prisario.camera.model.ui.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.ColorUtil2;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.lb.library.progress.InterpolationHelper;

import v4.AttrStyleables;

public class BeautySeekBar extends View {
    private final Drawable mThumbDrawable;
    private final Drawable mProgressDrawable;
    private final Drawable mPresetDrawable;
    private final Rect mBgRect = new Rect();
    private final Rect mProgressRect = new Rect();
    private final Rect mThumbRect = new Rect();
    private final Rect mPresetRect = new Rect();
    private final SeekBarValuePopup mTextOverlay;
    /**
     * mMin must stay below mMax, which setMinAndMax enforces.
     */
    private int mMax = 100;
    private int mMin = 0;
    private int mProgressHeight = 0;
    /**
     * Fraction of the range, clamped to 0..1 by setProgressF.
     */
    private float mProgress;
    /**
     * Fraction at which the preset marker sits. A negative value means no marker position is
     * computed.
     */
    private float mPresetProgress = -1;
    private int mPresetDrawableSize;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    private boolean mPressed;
    private boolean mProgressStartingPointMovable;
    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextOverlay = new SeekBarValuePopup(this);
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrStyleables.BeautySeekBar);
        mThumbDrawable = ta.getDrawable(11);
        mProgressDrawable = ta.getDrawable(8);
        mPresetDrawable = ta.getDrawable(5);
        mProgressHeight = ta.getDimensionPixelOffset(9, mProgressHeight);
        mMax = ta.getInt(0, mMax);
        mMin = ta.getInt(1, mMin);
        // The initial value is read as an integer within min..max and stored as a fraction.
        mProgress = InterpolationHelper.inverseLerp(mMin, mMax, ta.getInt(7, mMin));
        float valueFontSize = ta.getDimension(4, DensityUtils.sp2px(context, 20));
        float valueFontOffsetY = ta.getDimension(2, 0);
        int valueFontColor = ta.getColor(3, Color.WHITE);
        mPresetDrawableSize = ta.getDimensionPixelSize(6, mPresetDrawableSize);
        mProgressStartingPointMovable = ta.getBoolean(10, mProgressStartingPointMovable);
        ta.recycle();
        mTextOverlay.setTextSize(valueFontSize);
        mTextOverlay.setTextColor(valueFontColor);
        mTextOverlay.setOffsetY(valueFontOffsetY);
        // call state changed
        setEnabled(isEnabled());
    }

    @Override
    public boolean isPressed() {
        return mPressed;
    }

    @Override
    public void setPressed(boolean pressed) {
        mPressed = pressed;
        postInvalidate();
    }

    /**
     * Maps the touch x onto the track. Points beyond the track's ends clamp to 0 or 1 in
     * setProgressF.
     */
    private void calculateProgress(float moveX) {
        setProgressF(InterpolationHelper.inverseLerp(mBgRect.left, mBgRect.right, moveX), true);
    }

    private void drawPreset(Canvas canvas) {
        if (mPresetDrawable != null) {
            mPresetDrawable.setBounds(mPresetRect);
            mPresetDrawable.draw(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        if (mProgressDrawable == null) {
            return;
        }
        if (mProgressDrawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) mProgressDrawable;
            Drawable bg = ld.findDrawableByLayerId(android.R.id.background);
            if (bg != null) {
                bg.setBounds(mBgRect);
                bg.draw(canvas);
            }
            Drawable drawable = ld.findDrawableByLayerId(android.R.id.progress);
            if (drawable == null)
                return;
            if (!isEnabled()) {
                drawable.setState(ColorUtil2.DISABLED_STATE);
            } else {
                drawable.setState(ColorUtil2.ENABLED_STATE);
            }
            // With a fixed start, a ClipDrawable is given the whole track and a level from 0 to
            // 10000. For example, progress 0.25 gives level 2500.
            if (isProgressStartingPointFixed() && drawable instanceof ClipDrawable) {
                drawable.setBounds(mBgRect);
                drawable.setLevel((int) (mProgress * 10000));
            } else {
                drawable.setBounds(mProgressRect);
            }
            drawable.draw(canvas);
        } else {
            mProgressDrawable.setBounds(mBgRect);
            mProgressDrawable.draw(canvas);
        }
    }

    private void drawThumb(Canvas canvas) {
        if (mThumbDrawable != null) {
            if (!isEnabled()) {
                mThumbDrawable.setState(ColorUtil2.DISABLED_STATE);
            } else {
                if (isPressed()) {
                    mThumbDrawable.setState(ColorUtil2.PRESSED_STATE);
                } else {
                    mThumbDrawable.setState(ColorUtil2.ENABLED_STATE);
                }
            }
            mThumbDrawable.setBounds(mThumbRect);
            mThumbDrawable.draw(canvas);
        }
    }

    /**
     * The bar grows from the track's left end unless the starting point is movable and the range
     * spans zero. In that case it grows from the zero value.
     */
    private boolean isProgressStartingPointFixed() {
        if (!mProgressStartingPointMovable) {
            return true;
        }
        return !(mMin < 0 && mMax > 0);
    }

    private void setupPosition(int width, int height) {
        // A size of zero means the view has not been laid out yet. The rectangles are then left
        // alone until onSizeChanged calls this again.
        if (width == 0 || height == 0) {
            return;
        }
        if (mProgressHeight == 0) {
            // Chosen only once, then kept even if the height changes later.
            mProgressHeight = height / 4;
        }
        int size = height - getPaddingTop() - getPaddingBottom();
        final int componentWidth;
        if (mThumbDrawable != null) {
            // The thumb keeps its intrinsic aspect ratio at the content height.
            componentWidth = (int) (mThumbDrawable.getIntrinsicWidth() / (float) mThumbDrawable.getIntrinsicHeight() * size);
        } else {
            componentWidth = size;
        }
        // 背景条
        mBgRect.set(0, 0, width - getPaddingLeft() - getPaddingRight() - componentWidth, mProgressHeight);
        // The track is narrowed by one thumb width and shifted by half, so the thumb stays inside
        // the padding at both ends. With width 400, no padding and a thumb 40 wide, the track
        // spans 20 to 380.
        mBgRect.offsetTo(getPaddingLeft() + componentWidth / 2, (height - mProgressHeight) / 2);
        // 预设起点
        if (mPresetDrawableSize > 0 && mPresetProgress >= 0) {
            int x = InterpolationHelper.lerpInt(mBgRect.left, mBgRect.right, mPresetProgress) - mPresetDrawableSize / 2;
            int y = mBgRect.centerY() - mPresetDrawableSize / 2;
            mPresetRect.set(x, y, x + mPresetDrawableSize, y + mPresetDrawableSize);
            if (mPresetDrawable != null) {
                // The marker is shown as selected once progress has reached the preset.
                mPresetDrawable.setState(mProgress >= mPresetProgress ? ColorUtil2.SELECTED_STATE : ColorUtil2.UNSELECTED_STATE);
            }
        }
        // 前景条
        if (isProgressStartingPointFixed()) {
            mProgressRect.set(mBgRect);
            mProgressRect.right =
                    (int) (mBgRect.left + mBgRect.width() * (mProgress));
        } else {
            // For example, min -50 and max 50 give start 0.5. Progress 0.2 then puts left at 50%
            // and right at 20% of the track, so right is less than left until the swap below.
            float start = InterpolationHelper.inverseLerp(mMin, mMax, 0);
            int left = (int) (mBgRect.left + mBgRect.width() * start);
            int right = (int) (mBgRect.width() * (mProgress - start)) + left;
            mProgressRect.set(left, mBgRect.top, right, mBgRect.bottom);
        }
        // 滑块
        mThumbRect.set(0, 0, componentWidth, size);
        // The thumb is centered on the progress rectangle's right edge before any swap, which is
        // where the progress value itself lies.
        mThumbRect.offsetTo(mProgressRect.right - componentWidth / 2, (height - mThumbRect.height()) / 2);
        // 确保左右关系
        if (mProgressRect.left > mProgressRect.right) {
            int a = mProgressRect.left;
            mProgressRect.left = mProgressRect.right;
            mProgressRect.right = a;
        } else if (mProgressRect.top > mProgressRect.bottom) {
            int a = mProgressRect.top;
            mProgressRect.top = mProgressRect.bottom;
            mProgressRect.bottom = a;
        }

    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public int getProgress() {
        return InterpolationHelper.lerpInt(mMin, mMax, mProgress);
    }

    public float getProgressF() {
        return InterpolationHelper.inverseLerp(mMin, mMax, InterpolationHelper.lerp(mMin, mMax, mProgress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgress(canvas);
        drawPreset(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setupPosition(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // After ACTION_DOWN the code falls through to the progress update, so a tap makes the
        // thumb jump to the finger.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStartTrackingTouch(this);
            }
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            if (mPressed) {
                setPressed(false);
                mTextOverlay.hide();
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(this);
                }
            }
            return true;
        } else {
            if (!mPressed) {
                return true;
            }
        }
        calculateProgress(event.getX());
        // Runs after setProgressF has rebuilt the rectangles, so the popup follows the thumb's new
        // center.
        mTextOverlay.showValue(getProgress(), mThumbRect.centerX());
        return true;
    }

    /**
     * The fraction is kept, so the integer value changes with the range. For example, 0.5 is 50
     * for 0..100 but 0 for -100..100. The listener is not notified.
     */
    public void setMinAndMax(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("max value must be larger than min value");
        }
        if (mMin != min || mMax != max) {
            mMin = min;
            mMax = max;
            setupPosition(getWidth(), getHeight());
            postInvalidate();
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * Takes a fraction of the range, in the same 0..1 space as the progress.
     */
    public void setPresetValueF(float val) {
        mPresetProgress = val;
        setupPosition(getWidth(), getHeight());
        postInvalidate();
    }

    public void setProgress(int i) {
        if (i < mMin) {
            i = mMin;
        }
        // Out-of-range integers are clamped to min or max before they are turned into a fraction.
        setProgressF(InterpolationHelper.inverseLerp(mMin, mMax, i > mMax ? mMax : i), false);
    }

    public void setProgressF(float f) {
        setProgressF(f, false);
    }

    public void setProgressF(float f, boolean fromUser) {
        float progress;
        if (f < 0) {
            progress = 0;
        } else if (f > 1) {
            progress = 1;
        } else {
            progress = f;
        }
        // For user changes, an unchanged value is skipped so repeated move events do not notify
        // again. Programmatic calls always notify.
        if (!fromUser || !ObjectUtil.floatEquals(mProgress, progress)) {
            mProgress = progress;
            setupPosition(getWidth(), getHeight());
            postInvalidate();
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressChanged(this, getProgress(), fromUser);
            }
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(BeautySeekBar seekBar);

        void onStopTrackingTouch(BeautySeekBar seekBar);
    }
}
