/*
 * First page of the video player's help overlay: a tap anywhere on its root view asks
 * VideoPlayActivity to show the second guide page. The progress and volume hint margins follow the
 * current orientation, set when the view is bound and again on each configuration change.
 */
package com.prisario.gallery.module.video.play.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseFragment;
import com.lb.library.DensityUtils;

import photo.camera.beauty.makeup.camera.R;

public class FragmentVideoPlayGuide1 extends BaseFragment {

  private LinearLayout helpProgressView;
  private FrameLayout helpVolumeViewParent;

  public static FragmentVideoPlayGuide1 create() {
    return new FragmentVideoPlayGuide1();
  }

  private void initView(View view) {
    // mActivity must be a VideoPlayActivity, or the cast fails when the page is tapped.
    view.findViewById(R.id.fragment_video_player_guide1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((VideoPlayActivity) mActivity).startPlayGuide2(FragmentVideoPlayGuide2.create());
      }
    });
    helpProgressView = (LinearLayout) view.findViewById(R.id.help_progress_layout);
    helpVolumeViewParent = (FrameLayout) view.findViewById(R.id.help_volume_layout_parent);
    setViewState(getResources().getConfiguration());
  }

  /**
   * Portrait pushes the progress hint 100 dp down and insets the volume hint 60 dp on each side
   * and 100 dp from the bottom; landscape clears the progress margin and widens the side insets to
   * 120 dp with no bottom margin. Both casts require the hint views' parent to be a FrameLayout.
   */
  private void setViewState(Configuration configuration) {
    FrameLayout.LayoutParams progressParams =
        (FrameLayout.LayoutParams) helpProgressView.getLayoutParams();
    FrameLayout.LayoutParams volumeParams =
        (FrameLayout.LayoutParams) helpVolumeViewParent.getLayoutParams();
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      progressParams.setMargins(0, DensityUtils.dp2px(mActivity, 100), 0, 0);
      volumeParams.setMargins(DensityUtils.dp2px(mActivity, 60), 0, DensityUtils.dp2px(mActivity, 60),
          DensityUtils.dp2px(mActivity, 100));
    } else {
      progressParams.setMargins(0, 0, 0, 0);
      volumeParams.setMargins(DensityUtils.dp2px(mActivity, 120), 0, DensityUtils.dp2px(mActivity, 120),
          DensityUtils.dp2px(mActivity, 0));
    }
    helpProgressView.setLayoutParams(progressParams);
    helpVolumeViewParent.setLayoutParams(volumeParams);
  }

  @Override
  protected int getViewLayoutId() {
    return R.layout.fragment_video_player_help1;
  }

  @Override
  protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
    initView(rootView);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setViewState(getResources().getConfiguration());
  }
}
