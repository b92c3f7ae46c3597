/*
 * Provides an abstract bottom overlay built from one shared layout: a seek bar, a compare button,
 * a header area, and an expanded area whose content each subclass supplies. Subclasses handle
 * progress changes and drive the bar through the protected range, progress and preset setters.
 * Showing the bar posts a pass that sizes a spacer view so the bar sits above the camera preview
 * when the preview is resized. Hiding the bar only sets it gone. While the compare button is held,
 * the camera renderer's filter is switched off.
 */
package com.prisario.camera.activity.camera.bottom;

import render.BaseRenderer;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.camera.common.FuPreferences;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.TouchStateImageView;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.lb.library.DebugConfig;
import com.lb.library.ViewUtil;

import ui.style.OverlayTheme;

import photo.camera.beauty.makeup.camera.R;

public abstract class SeekBarBottomOverlay extends BaseBottomOverlay
        implements BeautySeekBar.OnSeekBarChangeListener,
        TouchStateImageView.OnTouchStateChangedListener {

    private View mSeekBarLayout;
    private BeautySeekBar mSeekBar;
    private FrameLayout mExpendedView;
    private View mSpaceView;
    /**
     * Read again inside the runnable posted by resetSeekBarLayoutPosition, so a hide that happens
     * before the post runs cancels the repositioning.
     */
    private boolean mSeekBarVisible;

    protected FrameLayout mHeaderView;
    public static final String TAG = "BottomOverlay";

    public SeekBarBottomOverlay(BaseActivity activity, BottomOverlayManager bottomOverlayManager, TakenButton takenButton) {
        super(activity, bottomOverlayManager, takenButton);
    }

    @Override
    protected final View createRootView() {
        // The cast requires the root element of this layout to be a LinearLayout; otherwise
        // inflation ends in a ClassCastException.
        LinearLayout rootView = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.layout_base_seekbar_control, null);
        mSeekBarLayout = rootView.findViewById(R.id.fu_seek_bar_layout);
        mSeekBar = rootView.findViewById(R.id.fu_seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSpaceView = rootView.findViewById(R.id.fu_seek_bar_space);
        TouchStateImageView compareView = rootView.findViewById(R.id.fu_compare);
        // The compare button appears only on data page 0 for overlay types 1 and 8. In every other
        // case it is GONE and gets no touch listener, so onTouchStateChanged cannot fire.
        if (mDataForPage == 0 && (getOverlayType() == 1 || getOverlayType() == 8)) {
            compareView.setVisibility(View.VISIBLE);
            compareView.setOnTouchStateChangedListener(this);
        } else {
            compareView.setVisibility(View.GONE);
        }
        mHeaderView = rootView.findViewById(R.id.header_view);
        mExpendedView = rootView.findViewById(R.id.expended_view);
        // Calls the subclass hook while the root view is being built, so the subclass view must be
        // ready to create here; it fills the width and wraps its height.
        mExpendedView.addView(createExpendedView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    protected abstract View createExpendedView();

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view) {
        // Only the "expandedBackground" tag is handled; any other tag is ignored by this class.
        if ("expandedBackground".equals(tag)) {
            ViewUtil.setBackground(view, theme.createBackground(getOverlayType()));
        }
    }

    @Override
    protected final int getHeight() {
        return super.getHeight();
    }

    @Override
    protected final int getWidth() {
        return super.getWidth();
    }

    protected void setSeekBarVisible(boolean seekBarVisible) {
        // The flag is stored before anything else so the posted runnable and setTheme see the
        // latest request.
        mSeekBarVisible = seekBarVisible;
        if (seekBarVisible) {
            resetSeekBarLayoutPosition();
        } else {
            ViewUtil.setGone(mSeekBarLayout, true);
        }
    }

    @Override
    public void detachFromWindow() {
        // Hides the bar first, which also makes any still-pending reposition runnable return
        // early.
        setSeekBarVisible(false);
        super.detachFromWindow();
    }

    protected void resetSeekBarLayoutPosition() {
        // Before the root view exists there is nothing to post to, so the call does nothing at
        // that point.
        if (mRootView != null) {
            // Posting delays the measurement until after layout, when the heights of the surface
            // view, its parent and mExpendedView are real.
            mRootView.post(() -> {
                if (!mSeekBarVisible) {
                    return;
                }
                int gap = 0;
                if (mActivity instanceof ActivityFuCamera) {
                    FuPreferences preferences = FuPreferences.getInstance();
                    final int resizeIndex = preferences.getInt("resize", 0);
                    if (DebugConfig.debug) Log.e(TAG, "resetSeekBarLayoutPosition resizeIndex: " + resizeIndex);
                    // Only stored resize values 1 and 2 with a non-null surface view lift the bar;
                    // every other case falls through with a gap of 0.
                    if (resizeIndex == 2 || resizeIndex == 1) {
                        GLSurfaceView surfaceView = ((ActivityFuCamera) mActivity).getCameraSurfaceView();
                        if (surfaceView != null) {
                            if (DebugConfig.debug) Log.e(TAG, "resetSeekBarLayoutPosition : 1:1");
                            if (DebugConfig.debug) Log.e(TAG, "CameraSurfaceView l:" + surfaceView.getLeft() + " t:" + surfaceView.getTop() + " r:" + surfaceView.getRight() + " b:" + surfaceView.getBottom());
                            // Example: parent height 1600 and surface bottom 1200 give offset 400.
                            // With an expanded view of 250 the gap is 150; with 500 it would be
                            // -100, which is clamped to 0.
                            int offset = ((View) surfaceView.getParent()).getHeight() - surfaceView.getBottom();
                            gap = offset - mExpendedView.getHeight();
                            if (gap < 0) gap = 0;
                            animToPosition(gap);
                            // mSeekBarVisible is true at this point because of the early return,
                            // so this call shows the layout.
                            ViewUtil.setGone(mSeekBarLayout, !mSeekBarVisible);
                            return;
                        }
                    }
                }
                if (DebugConfig.debug) Log.e(TAG, "resetSeekBarLayoutPosition : other");
                animToPosition(gap);
                ViewUtil.setGone(mSeekBarLayout, !mSeekBarVisible);
            });
        }
    }

    /**
     * Despite the name, the spacer height changes at once with no animation; this height is what
     * pushes the seek bar up.
     */
    private void animToPosition(int p) {
        ViewGroup.LayoutParams params = mSpaceView.getLayoutParams();
        params.height = p;
        mSpaceView.setLayoutParams(params);
    }

    protected void setSeekBarRange(int min, int max) {
        mSeekBar.setMinAndMax(min, max);
    }

    protected void setSeekBarProgress(float value) {
        mSeekBar.setProgressF(value);
    }

    protected void setSeekBarPresetValue(float value) {
        mSeekBar.setPresetValueF(value);
    }

    /**
     * Redeclared abstract so every subclass must react to seek bar changes itself.
     */
    @Override
    public abstract void onProgressChanged(BeautySeekBar beautySeekBar, int value, boolean fromUser);

    @Override
    public void onStartTrackingTouch(BeautySeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(BeautySeekBar seekBar) {

    }

    @Override
    public void onTouchStateChanged(boolean pressed) {
        // Pressing disables the filter and releasing re-enables it. Nothing happens outside
        // ActivityFuCamera or when the renderer is null.
        if (mActivity instanceof ActivityFuCamera) {
            BaseRenderer cameraRenderer = ((ActivityFuCamera) mActivity).getCameraRenderer();
            if (cameraRenderer != null) {
                cameraRenderer.setFilterEnabled(!pressed);
            }
        }
    }

    @Override
    public void setTheme(OverlayTheme theme) {
        super.setTheme(theme);
        // A theme change can change view heights, so the position is recomputed, but only while
        // the bar is meant to be shown.
        if (mSeekBarVisible) {
            resetSeekBarLayoutPosition();
        }
    }

    @Override
    public FrameLayout getExpendedView() {
        return mExpendedView;
    }
}
