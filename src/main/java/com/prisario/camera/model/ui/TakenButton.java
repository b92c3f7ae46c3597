/*
 * A round capture button drawn entirely on the canvas as an outer ring, a progress arc, a filled
 * inner circle and a centred icon. What appears depends on the state (idle, waiting, running),
 * photo or record mode, and a theme flag. Each setter stores its value and invalidates, and onDraw
 * picks colors and the icon from these on every draw. All geometry derives from the square content
 * area set in onSizeChanged. Touches dim and restore the alpha, and clicks can vibrate.
 */
package com.prisario.camera.model.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.camera.activity.camera.bottom.TakenButtonAnimator;
import com.prisario.camera.model.ui.rotate.RotationManager;

import app.camera.common.FuPreferences;

import androidx.appcompat.content.res.AppCompatResources;

import v4.AttrStyleables;

public class TakenButton extends View {
    public static final int STATE_IDLE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int PHOTO_MODEL = 0;
    public static final int VIDEO_MODEL = 1;
    /**
     * Icons per state for photo mode and for record mode; any of them may be null when its
     * attribute is absent, and a null icon is simply not drawn.
     */
    private Drawable mTakenIdleIcon, mTakenWaitingIcon, mTakenRunningIcon;
    private Drawable mRecordIdleIcon, mRecordWaitingIcon, mRecordRunningIcon;
    private Paint mPaint;
    /**
     * Multiplies both circle radii in onDraw, so the circles resize with only an invalidate and no
     * relayout.
     */
    private float mScale = 1.0F;
    private int mInnerCircleColor;
    private int mRingColor;
    private int mState = STATE_IDLE;
    private float mProgress;
    private float mRingWidth;
    private float mRingSpace;
    private boolean mRecordModel;


    /**
     * Icon side in pixels; the icon keeps this size and is only moved to the centre by
     * onSizeChanged.
     */
    private int mIconSize;
    private final Rect mIconRect;
    private final Rect mContentRect;
    private final RectF mRingRectF;
    private boolean mWhiteTheme;
    private TakenButtonAnimator mAnimation;
    private boolean vibrationFeedback;


    public TakenButton(Context context) {
        super(context);
        // The preference is read once here; later changes apply only through setVibrationFeedback.
        setVibrationFeedback(FuPreferences.getInstance().getBoolean("vibration_feedback", false));
        mContentRect = new Rect();
        mIconRect = new Rect();
        mRingRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mRingWidth);
        startAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        startAnim.setDuration(130);
        endAnim = ObjectAnimator.ofFloat(this, "alpha", 0.4f, 1f);
        endAnim.setDuration(130);
    }

    public TakenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVibrationFeedback(FuPreferences.getInstance().getBoolean("vibration_feedback", false));
        // Attribute indexes 6, 8 and 7 give the photo icons for idle, waiting and running, and 1,
        // 3 and 2 the record icons. Index 0 gives the icon size, 5 the ring width and 4 the gap
        // between ring and inner circle.
        TypedArray ta = context.getResources().obtainAttributes(attrs, AttrStyleables.F);
        mTakenIdleIcon = loadDrawable(context, ta, 6);
        mTakenWaitingIcon = loadDrawable(context, ta, 8);
        mTakenRunningIcon = loadDrawable(context, ta, 7);
        mRecordIdleIcon = loadDrawable(context, ta, 1);
        mRecordWaitingIcon = loadDrawable(context, ta, 3);
        mRecordRunningIcon = loadDrawable(context, ta, 2);
        mIconSize = ta.getDimensionPixelOffset(0, 48);
        mRingWidth = ta.getDimensionPixelOffset(5, 6);
        mRingSpace = ta.getDimensionPixelOffset(4, 6);
        ta.recycle();

        mContentRect = new Rect();
        mIconRect = new Rect();
        mRingRectF = new RectF();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mRingWidth);
        mIconRect.set(0, 0, mIconSize, mIconSize);

        // Dims to 40% alpha on press and back on release, 130 ms each. Both constructors
        // create them, as touch handling needs them.
        startAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
        startAnim.setDuration(130);
        endAnim = ObjectAnimator.ofFloat(this, "alpha", 0.4f, 1f);
        endAnim.setDuration(130);
    }

    /**
     * Any state other than idle or waiting is drawn as running.
     */
    private Drawable getIcon() {
        if (mState == STATE_IDLE) {
            return mRecordModel ? mRecordIdleIcon : mTakenIdleIcon;
        }
        if (mState == STATE_WAITING) {
            return mRecordModel ? mRecordWaitingIcon : mTakenWaitingIcon;
        }
        return mRecordModel ? mRecordRunningIcon : mTakenRunningIcon;
    }

    /**
     * Returning 0 means no fill is drawn; in the running state the color ignores the mode.
     */
    private int getInnerCircleColor() {
        if (mState == STATE_IDLE) {
            if (mWhiteTheme) {
                return mRecordModel ? -35424 : 0;
            }
            return mRecordModel ? 452984831 : 0;
        } else if (mState == STATE_WAITING) {
            if (mWhiteTheme) {
                return mRecordModel ? 436207616 : -35424;
            }
            return mRecordModel ? 452984831 : 0;
        } else if (mWhiteTheme) {
            return 436207616;
        } else {
            return 452984831;
        }
    }

    /**
     * Nonzero only while running, so the progress arc appears in that state alone.
     */
    private int getProgressColor() {
        if (mState == STATE_IDLE) {
            return 0;
        }
        return mState == STATE_WAITING ? 0 : -35424;
    }

    private int getRingColor() {
        if (mState == STATE_IDLE) {
            if (mWhiteTheme) {
                return -35424;
            }
            return -1;
        } else if (mState == STATE_WAITING) {
            if (mWhiteTheme) {
                return mRecordModel ? 436207616 : -35424;
            }
            return -1;
        } else if (mWhiteTheme) {
            return 436207616;
        } else {
            return 452984831;
        }
    }

    private Drawable loadDrawable(Context context, TypedArray ta, int index) {
        int resId = ta.getResourceId(index, -1);
        return resId != -1 ? AppCompatResources.getDrawable(context, resId) : null;
    }

    public int getState() {
        return mState;
    }

    public boolean isRecordModel() {
        return mRecordModel;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RotationManager.getInstance().register(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RotationManager.getInstance().unregister(this);
    }

    protected void onDraw(Canvas canvas) {
        int color;
        int x = mContentRect.centerX();
        int y = mContentRect.centerY();
        color = getRingColor();
        // The stroke is centred on this radius, so subtracting half the ring width keeps it inside
        // the content area. For example, width 100, ring 6 and scale 1 give 50 - 3 - 0.5 = 46.5,
        // with the stroke spanning 43.5 to 49.5.
        float radius = ((((((float) mContentRect.width()) / 2.0f) - (mRingWidth / 2.0f)) - 0.5f) * mScale);
        mRingRectF.set(0.0f, 0.0f, radius * 2.0f, radius * 2.0f);
        mRingRectF.offsetTo(((float) x) - radius, ((float) y) - radius);
        // A color of 0 skips its layer; the layers paint ring, then progress, then fill, then
        // icon, each over the last.
        if (color != 0) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawArc(mRingRectF, -90.0f, 360.0f, false, mPaint);
        }
        color = getProgressColor();
        if (color != 0) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            // Starts at the top (-90 degrees) and sweeps clockwise, so a progress of 0.25 covers a
            // quarter turn.
            canvas.drawArc(mRingRectF, -90.0f, mProgress * 360.0f, false, mPaint);
        }
        color = getInnerCircleColor();
        if (color != 0) {
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.FILL);
            // With width 100, ring 6 and gap 6, the fill radius is 50 - 6 - 6 - 0.5 = 37.5,
            // leaving a visible gap inside the ring.
            canvas.drawCircle((float) x, (float) y, (((((float) mContentRect.width()) / 2.0f) - mRingWidth - mRingSpace - 0.5f) * mScale), mPaint);
        }

        Drawable icon = getIcon();
        if (icon != null) {
            icon.setBounds(mIconRect);
            icon.draw(canvas);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Centres the largest square that fits within the padding. For example, 200 x 150 with
        // padding 10 gives content 180 x 130 and a 130 square at left 10 + 25 = 35, top 10. A 48
        // icon then sits at 76, 51.
        int contentWidth = (w - getPaddingLeft()) - getPaddingRight();
        int contentHeight = (h - getPaddingTop()) - getPaddingBottom();
        int size = Math.min(contentWidth, contentHeight);
        mContentRect.set(0, 0, size, size);
        mContentRect.offsetTo(getPaddingLeft() + ((contentWidth - size) / 2), ((contentHeight - size) / 2) + getPaddingTop());
        mIconRect.offsetTo(mContentRect.left + ((mContentRect.width() - mIconRect.width()) / 2),
                mContentRect.top + ((mContentRect.height() - mIconRect.height()) / 2));
    }


    private ObjectAnimator startAnim;
    private ObjectAnimator endAnim;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Ending the opposite animator first snaps it to its final alpha, so the new fade
            // starts from a settled value and two animators never drive alpha at once.
            if (endAnim.isRunning()) endAnim.end();
            startAnim.start();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (startAnim.isRunning()) startAnim.end();
            endAnim.start();
        }
        // Passing on to View's handling keeps normal click detection, which calls performClick for
        // a clickable view.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // FLAG_IGNORE_GLOBAL_SETTING makes the pulse fire even when the system haptic setting is
        // off, as long as this preference flag is set.
        if (vibrationFeedback) performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        return super.performClick();
    }

    public void setLocation(final int[] location, final boolean animation) {
        // The move runs later on the UI thread, after messages already queued; the animator is
        // created on first use and then reused.
        post(new Runnable() {
            public void run() {
                if (mAnimation == null) {
                    mAnimation = new TakenButtonAnimator(TakenButton.this);
                }
                mAnimation.animateToLocation(location, animation);
            }
        });
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setRecordModel(boolean recordModel) {
        mRecordModel = recordModel;
        invalidate();
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public void setState(int state) {
        mState = state;
        // Each state change restarts the progress arc from empty.
        mProgress = 0.0f;
        invalidate();
    }

    public void setVibrationFeedback(boolean vibrationFeedback){
        this.vibrationFeedback = vibrationFeedback;
    }

    public void setWhiteTheme(boolean whiteTheme) {
        mWhiteTheme = whiteTheme;
        invalidate();
    }
}
