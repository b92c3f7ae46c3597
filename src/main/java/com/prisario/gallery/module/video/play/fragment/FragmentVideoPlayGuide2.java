/*
 * Second and last page of the video player's help overlay; tapping its root view asks
 * VideoPlayActivity to close the guide.
 */
package com.prisario.gallery.module.video.play.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseFragment;

import photo.camera.beauty.makeup.camera.R;

public class FragmentVideoPlayGuide2 extends BaseFragment {

  public static FragmentVideoPlayGuide2 create() {
    return new FragmentVideoPlayGuide2();
  }

  private void initView(View view) {
    // The click handler casts mActivity, so this fragment works only when hosted by
    // VideoPlayActivity.
    view.findViewById(R.id.fragment_video_player_guide2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((VideoPlayActivity) mActivity).closePlayGuide();
      }
    });
  }

  @Override
  protected int getViewLayoutId() {
    return R.layout.fragment_video_player_help2;
  }

  @Override
  protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
    initView(rootView);
  }
}
