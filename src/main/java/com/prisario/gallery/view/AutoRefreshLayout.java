/*
 * Wraps a list so that pulling down while it is already scrolled to the top shows a progress
 * spinner and asks AlbumManager to refresh. It only watches touches, never takes them, so the list
 * keeps scrolling normally. The spinner hides itself after at most 1.5 seconds. The pull is
 * ignored until bindWithRecyclerView has been called and while select mode is on.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.database.AlbumManager;

/** Pull-down-to-refresh frame around a gallery list: pulling at the top re-syncs the media database; off while selecting. */
public class AutoRefreshLayout extends FrameLayout {

    private static final long MAX_REFRESH_MS = 1500;
    private final ProgressBar mProgress;
    private final int mTriggerDistance;
    private RecyclerView mRecyclerView;
    private boolean mSelectModel;
    private float mDownY;
    /**
     * Shared by setRefreshing and postDelayed, so the pending auto-hide can be found and removed.
     */
    private final Runnable mStop = () -> setRefreshing(false);

    public AutoRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pull must pass eight touch slops. Example: a slop of 24 px needs a pull of more than
        // 192 px.
        mTriggerDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void bindWithRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setSelectModel(boolean selectModel) {
        mSelectModel = selectModel;
    }

    public void setRefreshing(boolean refreshing) {
        // Cancels any earlier timeout, so each start gets a full 1.5 seconds and a stop leaves no
        // hide pending.
        removeCallbacks(mStop);
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
        // Keeps the spinner drawn above the list child.
        mProgress.bringToFront();
        if (refreshing) postDelayed(mStop, MAX_REFRESH_MS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSelectModel || mRecyclerView == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRecyclerView.canScrollVertically(-1)
                && ev.getY() - mDownY > mTriggerDistance && mProgress.getVisibility() != VISIBLE) {
            // Fires when the list cannot scroll up, the finger is more than the trigger distance
            // below where it went down, and no spinner is showing. The visible spinner keeps one
            // pull from refreshing again on every move.
            setRefreshing(true);
            AlbumManager.getInstance().refresh();
        }
        // Always false, so the touch stream still reaches the list.
        return false;
    }
}
