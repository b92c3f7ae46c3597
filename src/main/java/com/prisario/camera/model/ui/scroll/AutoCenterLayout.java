/*
 * Keeps a horizontal row of child views scrolled so that the selected child sits at the view's
 * horizontal center. update() measures each child's left and right edges, in content coordinates,
 * into ChildHolder entries. Touch handling, scroll bounds and snapping all read those entries.
 * Every scroll goes through the shared Scroller, and computeScroll applies its position frame by
 * frame. A tap selects the touched child, while a drag or fling snaps to the child nearest the
 * predicted stop point. Selection updates the children's selected state and notifies the listener,
 * but only while the attached TakenButton reports state 0.
 */
package com.prisario.camera.model.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.prisario.camera.model.ui.TakenButton;
import com.lb.library.DensityUtils;
import com.lb.library.ListUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.core.math.MathUtils;

public class AutoCenterLayout extends LinearLayout {
    /**
     * One entry per laid-out child, in child order. Entries are reused by index and filled by
     * update(); they must be current before any position lookup.
     */
    private final List<ChildHolder> mChildHolders;
    private Scroller mScroller;
    /**
     * Index of the child under the finger at ACTION_DOWN. A negative value means the gesture is
     * not handled, and every later event of that gesture returns false.
     */
    private int mTouchedItem;
    private OnCenterIndexChangedListener mOnCenterIndexChangedListener;
    private int mCurrentItem;
    private float mTouchedX;
    /**
     * Scroll position the drag is aiming for, kept within getMinScrollX()..getMaxScrollX().
     */
    private float mTouchedScrollX;
    private int mTouchSlop;
    private boolean mTouchMoved;
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private TakenButton mTakeButton;

    public AutoCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Edges are added up from the left in update(), so the layout direction is fixed to LTR to
        // match that math.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setOrientation(LinearLayout.HORIZONTAL);
        // The linear interpolator makes each 200 ms step move at constant speed, so chained drag
        // steps join smoothly.
        mScroller = new Scroller(context, new LinearInterpolator());
        mChildHolders = new ArrayList<>();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMaximumVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        mMinimumVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Returns the holder index whose view is the given view, or -2 if there is none.
     */
    private int findPositionByView(View view) {
        for (int i = 0; i < mChildHolders.size(); i++) {
            if (view == mChildHolders.get(i).getView()) {
                return i;
            }
        }
        return -2;
    }

    /**
     * Converts a view-relative x to content coordinates and returns the first child whose right
     * edge is at or beyond it. It returns -2 when x lies past the last child.
     */
    private int findPositionByX(int x) {
        x = x + getScrollX();
        for (int i = 0; i < mChildHolders.size(); i++) {
            ChildHolder childHolder = mChildHolders.get(i);
            if (i == 0 && i < childHolder.getLeft()) {
                return -1;
            }
            if (x <= childHolder.getRight()) {
                return i;
            }
        }
        return -2;
    }

    /**
     * Scroll position at which the last child's center is at the view center: center minus half
     * the width. For example, a width of 1000 and a last center of 1700 give 1200.
     */
    private int getMaxScrollX() {
        if (mChildHolders.isEmpty()) {
            return 0;
        }
        ChildHolder last = mChildHolders.get(mChildHolders.size() - 1);
        return -(getWidth() / 2 - last.getCenter());
    }

    private int getMinScrollX() {
        if (mChildHolders.isEmpty()) {
            return 0;
        }
        ChildHolder first = mChildHolders.get(0);
        return -(getWidth() / 2 - first.getCenter());
    }

    /**
     * Predicts the stop point by shifting the view center against the fling velocity. With width
     * 1000 and velocityX -2000, the probe x is 500 + 100 = 600, so an item right of center is
     * chosen. Results outside the children are clamped to the first or last index.
     */
    private void scrollToCenter(float velocityX) {
        int item = findPositionByX((int) (getWidth() / 2 - velocityX / 20));
        if (item == -1) {
            item = 0;
        } else if (item == -2) {
            item = mChildHolders.size() - 1;
        }
        setCurrentItem(item, true);
    }

    private void scrollToPosition(int position, boolean smooth) {
        if (ListUtil.isInvalidIndex(mChildHolders, position)) {
            return;
        }
        // Aborting first makes getFinalX() the point the running animation was heading to, so a
        // new scroll starts from that target instead of a midway position.
        mScroller.abortAnimation();
        ChildHolder childHolder = mChildHolders.get(position);
        int startX = mScroller.getFinalX();
        int delta = -(getWidth() / 2 - childHolder.getCenter()) - startX;
        // A duration of 0 when not smooth makes the next computeScroll jump straight to the
        // target.
        mScroller.startScroll(startX, 0, delta, 0, smooth ? 200 : 0);
        postInvalidate();
    }

    private void scrollToX(float x, boolean smooth) {
        mScroller.abortAnimation();
        // As in scrollToPosition, this starts from the previous target, so repeated drag steps add
        // up without drifting.
        int startX = mScroller.getFinalX();
        int delta = (int) (x - startX);
        mScroller.startScroll(startX, 0, delta, 0, smooth ? 200 : 0);
        postInvalidate();
    }

    /**
     * Ignored unless a TakenButton is attached and reports state 0. Otherwise it always animates,
     * refreshes the selected flags only on change, and calls the listener even when the index is
     * unchanged.
     */
    private void setCurrentItem(int item, boolean fromUser) {
        if (mTakeButton == null || mTakeButton.getState() != 0) {
            return;
        }
        scrollToPosition(item, true);
        if (mCurrentItem != item) {
            mCurrentItem = item;
            updateSelectState();
        }
        OnCenterIndexChangedListener listener = mOnCenterIndexChangedListener;
        if (listener != null) {
            listener.onCenterIndexChanged(item, fromUser);
        }
    }

    private void updateSelectState() {
        for (int i = 0; i < mChildHolders.size(); i++) {
            mChildHolders.get(i).getView().setSelected(i == mCurrentItem);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current offset and requests another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Child edges depend on measured widths, so they are recomputed whenever this view's size
        // changes.
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that lands on a child starts a gesture. Otherwise the whole gesture
                // is left to other views.
                mTouchedItem = findPositionByX((int) event.getX());
                if (mTouchedItem >= 0) {
                    consume = true;
                    mTouchedScrollX = getScrollX();
                    mTouchedX = event.getX();
                    mTouchMoved = false;
                    if (mVelocityTracker == null) {
                        mVelocityTracker = VelocityTracker.obtain();
                    }
                    mVelocityTracker.addMovement(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchedItem >= 0) {
                    consume = true;
                    float dx = event.getX() - mTouchedX;
                    // Each step must move at least the touch slop from the last applied point. The
                    // reference point is then reset, so movements below the slop are not applied
                    // and the velocity tracker only sees applied steps.
                    if (Math.abs(dx) >= mTouchSlop) {
                        mTouchMoved = true;
                        mTouchedX = event.getX();
                        mTouchedScrollX = MathUtils.clamp(mTouchedScrollX - dx, getMinScrollX(), getMaxScrollX());
                        scrollToX(mTouchedScrollX, true);
                        if (mVelocityTracker != null) {
                            mVelocityTracker.addMovement(event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchedItem >= 0) {
                    consume = true;
                    // No applied movement means a tap, which selects the touched child directly.
                    if (!mTouchMoved) {
                        setCurrentItem(mTouchedItem, true);
                    } else {
                        float velocityX = 0;
                        if (mVelocityTracker != null) {
                            mVelocityTracker.addMovement(event);
                            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                            velocityX = mVelocityTracker.getXVelocity();
                            // Flings slower than the platform minimum count as zero, so a slow
                            // release snaps to the child nearest the center.
                            if (Math.abs(velocityX) < mMinimumVelocity) {
                                velocityX = 0;
                            }
                        }
                        scrollToCenter(velocityX);
                    }
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchedItem >= 0) {
                    consume = true;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    scrollToCenter(0);
                }
                break;
            default:
                // Other actions, such as extra pointers, are consumed only if the gesture began on
                // a child.
                consume = mTouchedItem >= 0;
                break;
        }
        return consume;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    public void setOnCenterIndexChangedListener(OnCenterIndexChangedListener onCenterIndexChangedListener) {
        mOnCenterIndexChangedListener = onCenterIndexChangedListener;
    }


    /**
     * Sets the height to 60 dp times scale, for example 90 dp for a scale of 1.5. It needs layout
     * params to be present already.
     */
    public void setScale(float scale) {
        int defaultHeight = DensityUtils.dp2px(getContext(), 60);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = (int) (defaultHeight * scale);
        setLayoutParams(params);
    }

    public void setTakenButton(TakenButton takeButton) {
        this.mTakeButton = takeButton;
    }

    public void update() {
        // 更新每一项的左右位置
        int left = 0;
        // Edges are cumulative measured widths. For example, widths 100, 120 and 80 give the spans
        // 0-100, 100-220 and 220-300.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            final ChildHolder childHolder;
            if (index < mChildHolders.size()) {
                childHolder = mChildHolders.get(index);
            } else {
                childHolder = new ChildHolder(child);
                mChildHolders.add(childHolder);
            }
            childHolder.setLeft(left);
            childHolder.setRight(left + child.getMeasuredWidth());
            left = childHolder.getRight();
        }
        // After the edges change, this jumps without animation to keep the current item centered.
        scrollToPosition(mCurrentItem, false);
        updateSelectState();
    }
}
