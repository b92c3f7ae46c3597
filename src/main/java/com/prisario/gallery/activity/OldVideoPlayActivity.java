/*
 * Plays one video, given as an ImageEntity Parcelable extra, through VideoPlayerController, using
 * the entity's path parsed as a Uri. The activity finishes when playback completes or when the
 * extra is missing. Playback is stopped and saved in onPause and restored in onResume. The title
 * bar starts invisible and follows the controller's hide and show callbacks through
 * HideOrShowListener.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.MyController;
import com.prisario.gallery.module.video.VideoPlayerController;
import com.lb.library.StorageUtils;

import photo.camera.beauty.makeup.camera.R;

public class OldVideoPlayActivity extends BaseActivity implements View.OnClickListener, MyController.HideOrShowListener {
    private ImageEntity mImageEntity;
    private VideoPlayerController mVideoController;
    public static String IMAGE = "imageEntity";
    private LinearLayout mTitleLayout;

    public static void openVideo(Activity context, ImageEntity imageEntity) {
        Intent intent = new Intent(context, OldVideoPlayActivity.class);
        intent.putExtra(IMAGE, imageEntity);
        context.startActivity(intent);
    }

    /**
     * A null intent or a missing entity finishes the activity and returns true without calling the
     * superclass.
     */
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return true;
        }
        mImageEntity = intent.getParcelableExtra(IMAGE);
        if (mImageEntity == null) {
            finish();
            return true;
        }
        // An orientation passed in the "android.intent.extra.screenOrientation" extra is applied
        // only when it differs from the current one. A missing value would default to -1 but is
        // never read, because hasExtra guards it.
        if (intent.hasExtra("android.intent.extra.screenOrientation")) {
            int requestedOrientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            if (requestedOrientation != getRequestedOrientation()) {
                setRequestedOrientation(requestedOrientation);
            }
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        View rootLayout = findViewById(R.id.root_layout);
        TextView title = (TextView) findViewById(R.id.title_play);
        title.setText(StorageUtils.getFileName(mImageEntity.getPath()));
        findViewById(R.id.surface_layout).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The anonymous subclass closes the player when the video ends. Its onError only delegates
        // to the superclass.
        mVideoController = new VideoPlayerController(rootLayout, this, Uri.parse(mImageEntity.getPath())) {
            @Override
            public void onPlaybackComplete() {
                OldVideoPlayActivity.this.finish();
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return super.onError(mp, what, extra);
            }
        };
        mVideoController.getController().setHideOrShowListener(this);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
        mTitleLayout.setVisibility(View.INVISIBLE);
        changeNavigationBarColor(Color.BLACK, false);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    public void onPause() {
        mVideoController.stopAndSave();
        super.onPause();
    }

    @Override
    public void onResume() {
        mVideoController.restorePlayback();
        super.onResume();
    }


    @Override
    public void hide() {
        mTitleLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void show() {
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play_old;
    }
}
