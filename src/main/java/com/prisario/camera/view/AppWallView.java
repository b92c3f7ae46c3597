/*
 * Shows a clickable entry that opens the app wall, with a child badge showing how many new apps it
 * holds. The view listens to the app wall manager only while attached to a window, and it syncs
 * the badge right away on attach. The badge is found after inflation, so updates before then do
 * nothing. When the window becomes visible, a scale animation plays, at most once per half second.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.prisario.appwall.AppWallCountView;
import com.prisario.appwall.AppWallManager;

import observer.DataObservable;
import photo.camera.beauty.makeup.camera.R;

public class AppWallView extends RelativeLayout implements View.OnClickListener, DataObservable.OnDataChangedListener {

    private final Animation mAnimation;

    /**
     * Starts as GONE so the first change to VISIBLE counts as a change and can start the
     * animation.
     */
    private int mVisiblityState;

    /**
     * Elapsed-realtime time of the last animation start, used to throttle restarts.
     */
    private long mAnimationStartTime;

    private AppWallCountView mAppNum;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVisiblityState = GONE;
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.appwall_ainm_scale);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Refreshes the badge before registering, so it is correct even if no change arrives
        // later; removal in onDetachedFromWindow keeps registration paired with attachment.
        onDataChanged();
        AppWallManager.getInstance().addDataChangedListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        AppWallManager.getInstance().openAppWall(getContext());
    }

    @Override
    public void onDataChanged() {
        // The badge is null until onFinishInflate has run, and then this is a no-op.
        if (mAppNum != null) {
            // A positive count is shown as text. Zero or less hides the badge with INVISIBLE,
            // which keeps its layout space.
            int count = AppWallManager.getInstance().getNewAppCount();
            if (count > 0) {
                mAppNum.setText(String.valueOf(count));
                mAppNum.setVisibility(View.VISIBLE);
            } else {
                mAppNum.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        AppWallManager.getInstance().removeDataChangedListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppNum = (AppWallCountView) findViewById(R.id.main_gift_count);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Acts only on real changes in window visibility, so repeated reports of the same state do
        // not retrigger.
        if (mVisiblityState != visibility) {
            mVisiblityState = visibility;
            if (visibility == View.VISIBLE) {
                // The animation starts only if it is not running now, and only if more than 500 ms
                // have passed since the last start.
                if (!mAnimation.hasStarted() || mAnimation.hasEnded()) {
                    long currentTime = SystemClock.elapsedRealtime();
                    if (currentTime - mAnimationStartTime > 500) {
                        mAnimationStartTime = currentTime;
                        startAnimation(mAnimation);
                    }
                }
            }
        }
    }
}
