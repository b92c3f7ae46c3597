/*
 * Lets the user pick a playback speed with a seek bar, preset buttons and step buttons, and pushes
 * each choice to PlaybackController. Speed is held in mSpeed as an integer percentage where 100
 * means normal, and the seek bar's progress is that value minus 25. Button taps go through
 * mSpeedChanged, which updates the controller, bar and label together, while user drags on the bar
 * update the controller and label directly. Tapping the outside area detaches the overlay, and the
 * bottom panel's margins are recomputed on configuration change.
 */
package com.prisario.gallery.module.video.play.overlay;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.module.video.play.view.SeekBar;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtil;

import photo.camera.beauty.makeup.camera.R;

import app.camera.common.NavigationUtil;
import playback.PlaybackController;

public class SpeedOverlay extends BaseOverlay implements View.OnClickListener, SeekBar.ProgressChangeListener {

    private SeekBar mSeekbar;
    private TextView mTextViewSpeed;
    private ImageView bar1, bar2, bar3;
    private LinearLayout bottomLayout;

    private int mSpeed = 100;

    public SpeedOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_video_overlay_speed, null);
        mSeekbar = view.findViewById(R.id.speed_seekbar);
        bar1 = view.findViewById(R.id.image_bar1);
        bar2 = view.findViewById(R.id.image_bar2);
        bar3 = view.findViewById(R.id.image_bar3);
        mSeekbar.setOnSeekBarChangeListener(this);
        // The speed is read from the controller only when the view is created. For example, 1.5f
        // becomes 150 and sets progress 125.
        mSpeed = (int) (100 * PlaybackController.getInstance().getSpeed());
        mSeekbar.setProgress(getSeekbarProgressBySpeed(mSpeed));
        mTextViewSpeed = view.findViewById(R.id.tv_curr_sp);
        mTextViewSpeed.setText(getSpeedText(mSpeed));
        view.findViewById(R.id.tv_speed1).setOnClickListener(this);
        view.findViewById(R.id.tv_speed2).setOnClickListener(this);
        view.findViewById(R.id.tv_speed3).setOnClickListener(this);
        view.findViewById(R.id.tv_speed4).setOnClickListener(this);
        view.findViewById(R.id.tv_speed5).setOnClickListener(this);
        view.findViewById(R.id.image_speed_add).setOnClickListener(this);
        view.findViewById(R.id.image_speed_sub).setOnClickListener(this);
        view.findViewById(R.id.image_speed_reset).setOnClickListener(this);
        bottomLayout = view.findViewById(R.id.layout_speed_overlay);
        view.findViewById(R.id.speed_overlay_outside).setOnClickListener(this);
        setBottomLayout(bottomLayout);
        return view;
    }


    public int getSeekbarProgressBySpeed(int speed) {
        // Offsets by the 25 minimum so the bar starts at zero: 25 maps to 0, 100 to 75, and 400 to
        // 375.
        return speed - 25;
    }

    public String getSpeedText(int speed) {
        // Float division gives label text such as " 0.25" for 25, " 1.0" for 100 and " 1.5" for
        // 150.
        return " " + speed * 1.0f / 100;
    }

    @Override
    protected boolean interceptTouchEvent() {
        return true;
    }

    public void mSpeedChanged(int speed) {
        mSpeed = speed;
        PlaybackController.getInstance().setSpeed((float) mSpeed / 100);
        mSeekbar.setProgress(getSeekbarProgressBySpeed(mSpeed));
        mTextViewSpeed.setText(getSpeedText(mSpeed));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_speed_add) {
            // Step buttons move by 5 and stay within 25..400. From 398, adding 5 caps at 400; from
            // 28, subtracting 5 stops at 25.
            mSpeedChanged(mSpeed = Math.min(mSpeed + 5, 400));
        } else if (id == R.id.image_speed_sub) {
            mSpeedChanged(mSpeed = Math.max(mSpeed - 5, 25));
        } else if (id == R.id.tv_speed1) {
            mSpeedChanged(25);
        } else if (id == R.id.image_speed_reset || id == R.id.tv_speed2) {
            mSpeedChanged(100);
        } else if (id == R.id.tv_speed3) {
            mSpeedChanged(200);
        } else if (id == R.id.tv_speed4) {
            mSpeedChanged(300);
        } else if (id == R.id.tv_speed5) {
            mSpeedChanged(400);
        } else if (id == R.id.speed_overlay_outside) {
            detachFromWindow();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bottomLayout != null) {
            setBottomLayout(bottomLayout);
        }
    }

    @Override
    public void onProgressChanged(SeekBar view, int progress, boolean fromuser) {
        // Only changes flagged as coming from the user set the speed. Progress set by code still
        // runs the tick-mark logic below.
        if (fromuser) {
            mSpeed = progress + 25;
            PlaybackController.getInstance().setSpeed((float) mSpeed / 100);
            mTextViewSpeed.setText(getSpeedText(mSpeed));
        }
        // Each tick image is hidden while the speed is close to its value. bar1 hides for 91..114,
        // bar2 for 191..214 and bar3 for 287..309, so 200 hides bar2 while 185 shows it.
        if (progress + 25 > 190 && progress + 25 < 215) {
            bar2.setImageAlpha(0);
        } else {
            bar2.setImageAlpha(255);
        }
        if (progress + 25 > 286 && progress + 25 < 310) {
            bar3.setImageAlpha(0);
        } else {
            bar3.setImageAlpha(255);
        }
        if (progress + 25 > 90 && progress + 25 < 115) {
            bar1.setImageAlpha(0);
        } else {
            bar1.setImageAlpha(255);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar view) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar view) {

    }

    public void setBottomLayout(LinearLayout bottomLayout) {

        // In portrait the panel sits just above the navigation bar with 10dp sides. In landscape
        // it uses an 8dp bottom margin and one sixth of the screen width on each side, so a
        // 2400px-wide screen gets 400px on each side.
        boolean isVideoPortrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The cast requires the panel's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.bottomMargin = isVideoPortrait ? NavigationUtil.getNavigationBarHeight(mActivity) : DensityUtils.dp2px(mActivity, 8);
        params.leftMargin = isVideoPortrait ? DensityUtils.dp2px(mActivity, 10) : ScreenUtil.getScreenWidth(mActivity) / 6;
        params.rightMargin = isVideoPortrait ? DensityUtils.dp2px(mActivity, 10) : ScreenUtil.getScreenWidth(mActivity) / 6;


        bottomLayout.setLayoutParams(params);
    }
}
