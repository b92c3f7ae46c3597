/*
 * Watches touches on their way to its first RecyclerView child. While sliding is enabled and a
 * listener is set, it takes over a gesture once it moves sideways past the touch slop from a point
 * over an item. From then on its own onTouchEvent maps each move to the adapter position under the
 * finger and reports the range from the last reported position. The gesture ends with onSlidingEnd
 * or onSlidingCancel, and vertical drags and taps stay with the list.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Frame around a grid that turns a sideways drag over its items into range selection while select mode is on. */
public class SlidingSelectLayout extends FrameLayout {

    /** Drag-select callbacks in adapter positions. */
    public interface OnSlidingCheckListener {
        default void onSlidingTouch(int position) {
        }

        void onSlidingStart(int position);

        /** The drag moved from position {@code from} to {@code to}. */
        void onSlidingRangeChecked(int from, int to);

        default void onSlidingEnd() {
        }

        default void onSlidingCancel() {
        }
    }

    private final int mTouchSlop;
    private OnSlidingCheckListener mListener;
    private boolean mSlidingEnabled;
    private boolean mSliding;
    private float mDownX, mDownY;
    /**
     * Position last passed to the listener; each range report starts from it.
     */
    private int mLastPosition = RecyclerView.NO_POSITION;

    public SlidingSelectLayout(Context context) {
        this(context, null);
    }

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingCheckListener(OnSlidingCheckListener listener) {
        mListener = listener;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
        // Clears a drag in progress without calling onSlidingEnd or onSlidingCancel, so later
        // events go to the normal handlers.
        if (!enabled) mSliding = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSlidingEnabled || mListener == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSliding = false;
                // A down outside any item leaves NO_POSITION, and then no sideways move can start
                // sliding in this gesture.
                mLastPosition = positionAt(ev.getX(), ev.getY());
                if (mLastPosition != RecyclerView.NO_POSITION) mListener.onSlidingTouch(mLastPosition);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
                // dx > dy keeps mostly vertical drags for the list's scrolling. Example: with a
                // slop of 24 px, a move of 30 px sideways and 10 px down starts sliding; 30
                // sideways and 40 down does not.
                if (mLastPosition != RecyclerView.NO_POSITION && dx > mTouchSlop && dx > dy) {
                    mSliding = true;
                    // Keeps ancestors such as a pager from taking the gesture; returning true
                    // sends the list ACTION_CANCEL and routes the rest of the gesture to
                    // onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mListener.onSlidingStart(mLastPosition);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSliding) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = positionAt(ev.getX(), ev.getY());
                // Ranges chain: a finger going from item 3 over 5 to 8 reports (3, 5) then (5, 8);
                // moves over gaps or over the same item report nothing.
                if (position != RecyclerView.NO_POSITION && position != mLastPosition) {
                    mListener.onSlidingRangeChecked(mLastPosition, position);
                    mLastPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
                mSliding = false;
                mListener.onSlidingEnd();
                break;
            case MotionEvent.ACTION_CANCEL:
                mSliding = false;
                mListener.onSlidingCancel();
                break;
            default:
                break;
        }
        return true;
    }

    private int positionAt(float x, float y) {
        RecyclerView list = findRecyclerView(this);
        if (list == null) return RecyclerView.NO_POSITION;
        // findChildViewUnder takes the list's own coordinates, so the list's offset inside this
        // frame is subtracted.
        View child = list.findChildViewUnder(x - list.getLeft(), y - list.getTop());
        return child == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(child);
    }

    private static RecyclerView findRecyclerView(android.view.ViewGroup group) {
        // Only direct children are searched; a RecyclerView nested deeper gives NO_POSITION
        // everywhere.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) return (RecyclerView) child;
        }
        return null;
    }
}
