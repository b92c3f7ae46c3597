/*
 * Type 5 overlay shown while recording. Each progress update writes the elapsed time as hh:mm:ss
 * into its text view and passes the progress fraction to the take button. It also supplies its own
 * take-button size and position, fades in with no exit animation, and cannot be left with back;
 * popToRoot removes it.
 */
package com.prisario.camera.activity.camera.bottom;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.ui.TakenButton;

import ui.style.OverlayTheme;

import photo.camera.beauty.makeup.camera.R;

import com.lb.library.DensityUtils;

public class RecordOverlay extends BaseBottomOverlay {

    private TextView recordTimeView;

    public RecordOverlay(BaseActivity activity, BottomOverlayManager overlayManager, TakenButton takenButton) {
        super(activity, overlayManager, takenButton);
    }

    @Override
    protected int getOverlayType() {
        return 5;
    }

    /**
     * Example: 3725000 ms becomes 3725 s and 62 min, so 1 h, 2 min and 5 s, giving "01:02:05".
     * Hours are not wrapped, so 100 hours prints as "100:..".
     */
    private String formatTime(long duration) {
        long seconds = duration / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (hours < 10) {
            builder.append("0");
        }
        builder.append(hours).append(":");
        if (minutes < 10) {
            builder.append("0");
        }
        builder.append(minutes).append(":");
        if (seconds < 10) {
            builder.append("0");
        }
        builder.append(seconds);
        return builder.toString();
    }

    public void updateRecordProgress(long recordTime, float progress) {
        // recordTimeView is null until the root view has been inflated.
        if (recordTimeView != null) {
            recordTimeView.setText(this.formatTime(recordTime));
        }
        if (mTakeButton != null) {
            mTakeButton.setProgress(progress);
        }

    }

    @Override
    public int[] getTakeButtonLocation() {
        // The first two entries are a 76 dp size, the third is 50 dp plus mNavigationHeight, and
        // the fourth is fixed at 255.
        int size = DensityUtils.dp2px(mActivity, 76f);
        return new int[]{size,
                size,
                DensityUtils.dp2px(mActivity, 50f) + mNavigationHeight,
                255};
    }

    @Override
    public boolean canBack() {
        return false;
    }

    @Override
    public boolean canStayStackWhenBack() {
        return false;
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_bottom_overlay_record, null);
        recordTimeView = view.findViewById(R.id.record_time);
        return view;
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View item) {
        if ("recordText".equals(tag)) {
            ((TextView) item).setTextColor(theme.getTextColor(theme.isCompact()));
        }
    }

    @Override
    protected Animation getInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    @Override
    protected Animation getOutAnimation() {
        // No exit animation, unlike the 300 ms fade-in.
        return null;
    }
}
