/*
 * Lets the user pick a sub-range of one video, preview it and write it to a new file. bindView
 * reads the ImageEntity extra, wires the views and starts both VideoRangePlayer preparation and
 * thumbnail loading, with the controls disabled. onPlayerPrepared enables the controls and sizes
 * the surface. From then on, range-bar moves set the player's window and the time labels, while
 * player progress moves the bar's cursor. Save asks for a file name, then runs VideoCutter, whose
 * progress and completion callbacks drive a progress dialog and close the screen.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.video.cut.DialogVideoCut;
import com.prisario.gallery.module.video.cut.ProgressDialog;
import com.prisario.gallery.module.video.cut.VideoCutListener;
import com.prisario.gallery.module.video.cut.VideoCutRangeView;
import com.prisario.gallery.module.video.cut.VideoCutter;
import com.prisario.gallery.module.video.cut.VideoRangePlayer;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ToastUtil;
import com.lb.library.WindowUtil;

import java.io.File;

import photo.camera.beauty.makeup.camera.R;

import videoutil.BitmapLoader;
import com.prisario.gallery.util.TimeUtils;

import app.storage.ExternalStorage;
import app.camera.common.AdManager;

public class VideoCutActivity extends BaseActivity implements SurfaceHolder.Callback, VideoCutRangeView.OnViewRangeChangedListener, VideoRangePlayer.PlayerListener, View.OnClickListener, BitmapLoader.BitmapLoadListener, VideoCutListener {

    private ImageEntity mImageEntity;

    private ImageView mPlayView;
    private ImageView mSaveView;

    private TextView mStartTimeView;
    private TextView mEndTimeView;
    private TextView mSelectTimeView;
    private SurfaceView mSurfaceView;
    private View mSurfaceParentView;

    private VideoCutRangeView mVideoCutRangeView;
    private VideoRangePlayer mVideoRangePlayer;
    private BitmapLoader mVideoBitmapLoader;

    private ProgressDialog dialogCutProgress;

    private VideoCutter mVideoCutter;

    /**
     * Shows a feature ad first and starts the activity only from the ad callback. The entity
     * travels under the "video" extra that bindView reads back.
     */
    public static void open(final Activity activity, final ImageEntity entity) {
        AdManager.showFeatureAd(activity, false, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, VideoCutActivity.class);
                intent.putExtra("video", entity);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isTranslucentStatusStyle() {
        return false;
    }

    /**
     * Runs before the layout is set, so the keep-screen-on flag and window setup apply from the
     * first frame.
     */
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowUtil.setupWindow(this);
        StatusBarUtil.setLightStatusBar(this, false);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cut;
    }

    @Override
    public boolean needChangeNavigationBarColor() {
        return false;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // With no entity the screen finishes before any view or player is created, so those fields
        // stay null; onDestroy null-checks the player and loader for this case.
        mImageEntity = getIntent().getParcelableExtra("video");
        if (mImageEntity == null) {
            finish();
            return;
        }
        StatusBarUtil.fitStatusBarHeight(findViewById(R.id.status_bar_space));
        findViewById(R.id.title_back).setOnClickListener(this);
        mSaveView = findViewById(R.id.title_save);
        mSaveView.setOnClickListener(this);

        mPlayView = findViewById(R.id.video_cut_play);
        mPlayView.setOnClickListener(this);
        mSurfaceParentView = findViewById(R.id.video_cut_container);
        mSurfaceParentView.setOnClickListener(this);
        mSurfaceView = findViewById(R.id.surfaceView);
        mSurfaceView.getHolder().addCallback(this);

        mVideoCutRangeView = findViewById(R.id.video_cut_range_view);
        mVideoCutRangeView.setOnViewRangeChangedListener(this);

        mStartTimeView = findViewById(R.id.start_time);
        mEndTimeView = findViewById(R.id.end_time);
        mSelectTimeView = findViewById(R.id.select_time);

        // The player reports readiness through onPlayerPrepared, which is where the controls are
        // enabled.
        mVideoRangePlayer = new VideoRangePlayer();
        mVideoRangePlayer.setListener(this);
        mVideoRangePlayer.prepareSource(mImageEntity);

        // Play, save, range bar and surface tap stay disabled until onPlayerPrepared re-enables
        // them, so nothing can reach the player or cutter before it is ready.
        setViewEnable(false);
        mVideoBitmapLoader = new BitmapLoader();
        mVideoBitmapLoader.setListener(this);
        // Thumbnails come back through onVideoBitmapLoaded and are painted into the range bar's
        // strip.
        mVideoBitmapLoader.loadBitmaps(mVideoCutRangeView, mImageEntity);
        changeNavigationBarColor(Color.BLACK, false);
    }

    private void setViewEnable(boolean result) {
        mPlayView.setEnabled(result);
        mSaveView.setEnabled(result);
        mVideoCutRangeView.setEnabled(result);
        mSurfaceParentView.setEnabled(result);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player gets the display only once the surface exists; size changes and destruction
        // are not handled.
        mVideoRangePlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.video_cut_play) {
            mVideoRangePlayer.play();
        } else if (id == R.id.video_cut_container) {
            mVideoRangePlayer.togglePlayPause();
        } else if (id == R.id.title_save) {
            showSaveDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoRangePlayer != null) {
            mVideoRangePlayer.release();
        }
        if (mVideoBitmapLoader != null) {
            mVideoBitmapLoader.release();
        }
        // Cancels a cut started by doSaveOperation, so it does not keep running for a closed
        // screen.
        if (mVideoCutter != null) {
            mVideoCutter.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoRangePlayer.pause();
    }


    private void showSaveDialog() {
        new DialogVideoCut(this, mImageEntity, new DialogVideoCut.VideoCutListener() {
            @Override
            public void onConfirm(String path) {
                // The dialog returns only a file name, which is joined to the storage save path:
                // "clip.mp4" becomes save path + separator + "clip.mp4". The progress dialog is
                // shown before the cut starts so the first progress callback has a target.
                String newVideoPath = ExternalStorage.getSavePath().concat(File.separator).concat(path);
                dialogCutProgress = new ProgressDialog(VideoCutActivity.this);
                dialogCutProgress.show();
                doSaveOperation(newVideoPath);
            }
        }).show();
    }

    private void doSaveOperation(String newVideoPath) {
        // VideoCutter keeps a global cutting state, and only one cut may run at a time.
        if (VideoCutter.isCutting()) {
            return;
        }
        // The range bar reports fractions from 0 to 1, scaled by the entity duration: left 0.25
        // and right 0.75 of 20000 give 5000 and 15000.
        long startUS = (long) (mVideoCutRangeView.getLeftRange() * mImageEntity.getDuration());
        long endUs = (long) (mVideoCutRangeView.getRightRange() * mImageEntity.getDuration());
        mVideoCutter = new VideoCutter();
        mVideoCutter.startCut(mImageEntity, newVideoPath, startUS, endUs, this);
        // Preview playback is paused while the file is cut.
        mVideoRangePlayer.pause();
    }

    @Override
    public void onPlayerPrepared(final ImageEntity entity) {
        mVideoRangePlayer.play();
        onViewRangeChanged(mVideoCutRangeView, false, 0, 1);
        setViewEnable(true);
        mVideoCutRangeView.setMinRange(1000f / entity.getDuration());
        // Posted so the parent has been laid out and reports real sizes. The surface is fitted
        // inside it by comparing the cross-multiplied aspect ratios. Example: a 1080x1500
        // container and 1920x1080 video give left 1166400 and right 2880000, so the width stays
        // 1080 and the height becomes 1166400/1920 = 607.
        mSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                int containerWidth = ((View) mSurfaceView.getParent()).getWidth();
                int containerHight = ((View) mSurfaceView.getParent()).getHeight();
                int videoWidth = entity.getWidth();
                int videoHeight = entity.getHeight();
                int width, height;
                int left = containerWidth * videoHeight;
                int right = containerHight * videoWidth;
                if (left > right) {
                    width = (int) (right / (float) videoHeight);
                    height = containerHight;
                } else {
                    width = containerWidth;
                    height = (int) (left / (float) videoWidth);
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
                params.width = width;
                params.height = height;
                mSurfaceView.setLayoutParams(params);
            }
        });
        mVideoRangePlayer.pause();
    }

    @Override
    public void onPlayerProgressChanged(int progress) {
        // Converts the player position to a bar fraction: 5000 of 20000 gives 0.25. Passing false
        // keeps onViewProgressChanged from seeking back.
        float position = progress / (float) mImageEntity.getDuration();
        mVideoCutRangeView.setProgress(position, false);
    }

    @Override
    public void onPlayerStateChanged(boolean isPlaying) {
        // The play button is shown only while playback is stopped.
        mPlayView.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onViewRangeChanged(VideoCutRangeView view, boolean fromUser, float currentLeft, float currentRight) {
        // Both values are positions on the duration scale. Only user drags are pushed to the
        // player; note that setDuration receives the end position, not a length. The equality
        // checks skip calls that would change nothing.
        int startSeconds = (int) (currentLeft * mImageEntity.getDuration());
        int currentSeconds = (int) (currentRight * mImageEntity.getDuration());
        if (fromUser) {
            if (mVideoRangePlayer.getStartPosition() != startSeconds) {
                mVideoRangePlayer.setStartPosition(startSeconds);
            }
            if (mVideoRangePlayer.getDuration() != currentSeconds) {
                mVideoRangePlayer.setDuration(currentSeconds);
            }
        }
        mStartTimeView.setText(TimeUtils.formatDuration(startSeconds));
        mEndTimeView.setText(TimeUtils.formatDuration(currentSeconds));
        // Selected length is end minus start: 0.25 and 0.75 of 20000 show 10000 formatted.
        mSelectTimeView.setText(getString(R.string.cut_video_select_time, TimeUtils.formatDuration(currentSeconds - startSeconds)));
    }

    @Override
    public void onViewProgressChanged(VideoCutRangeView view, boolean fromUser, float currentProgress) {
        // Only drags by the user seek the player; programmatic cursor updates from
        // onPlayerProgressChanged are ignored here.
        if (fromUser) {
            mVideoRangePlayer.seekWithPlayState((int) (currentProgress * mImageEntity.getDuration()), false);
        }
    }

    @Override
    public void onVideoBitmapLoaded(int index, ImageEntity entity, Bitmap bitmap) {
        // Each loaded frame is handed to the range bar as it arrives.
        mVideoCutRangeView.setScrollPaintBitmap(bitmap);
    }


    @Override
    public void onVideoCutProgress(float progress) {
        // Non-positive progress is ignored. At 1 or above the dialog is dismissed.
        if (dialogCutProgress != null && progress > 0) {
            dialogCutProgress.setProgress(progress);
            if (progress >= 1) {
                dialogCutProgress.dismiss();
            }
        }
    }

    @Override
    public void onVideoCutComplete(String newVideoPath) {
        // A null path means the cut failed, and the screen is ended with an error toast. On
        // success the new path is toasted and the screen finishes, but only when a progress dialog
        // exists.
        if (newVideoPath != null) {
            if (dialogCutProgress != null) {
                dialogCutProgress.dismiss();
                ToastUtil.show(this, newVideoPath);
                finish();
            }
        } else {
            ToastUtil.show(this, R.string.video_cut_error);
            AndroidUtil.end(this);
        }
    }

}
