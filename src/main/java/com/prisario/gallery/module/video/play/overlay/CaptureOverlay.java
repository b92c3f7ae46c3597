/*
 * Shows a captured video frame full-screen with close, share and save actions. Playback is paused
 * while the overlay is shown and resumed afterwards if it was playing. setBitmap is the entry
 * point: it attaches the overlay, then stores and displays the bitmap that the share and save
 * handlers later use. Saving writes a PNG to DCIM/Screenshots on a background executor, requests a
 * media scan and closes the overlay on the UI thread. Sharing inserts the bitmap into MediaStore
 * and opens a chooser. The bottom button row's margin is recomputed on configuration changes so it
 * clears the navigation bar in portrait.
 */
package com.prisario.gallery.module.video.play.overlay;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.lb.library.DateFormatUtil;
import com.lb.library.DensityUtils;
import com.lb.library.IoUtil;
import com.lb.library.StorageUtils;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.camera.beauty.makeup.camera.R;

import app.camera.common.NavigationUtil;
import playback.PlaybackController;
import executor.BackgroundExecutor;

public class CaptureOverlay extends BaseOverlay implements View.OnClickListener {
    private Bitmap mBitmap;
    private ImageView mImageView;
    private LinearLayout mBottomLayout;
    private boolean mPlayingWhenShow;

    public CaptureOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    private void saveBitmap(final Bitmap bitmap) {
        // The prefix string is read on the calling thread before the background task starts, and
        // the task then uses it in the success toast.
        final String savePrefix = mActivity.getString(R.string.video_save_to);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // The name is the current time formatted down to seconds plus ".png", placed
                    // under DCIM/Screenshots on primary external storage.
                    String fileName = DateFormatUtil.format(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss") + ".png";
                    String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots/";
                    String filePath = dirPath + fileName;
                    StorageUtils.prepareFile(filePath, true);
                    fos = new FileOutputStream(filePath);
                    // compress reports failure by returning false rather than throwing, so the
                    // false result is turned into an exception to reach the failure toast.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        throw new IOException("compress failed");
                    }

                    // The scan request lets the media store index the new file so it appears in
                    // galleries.
                    Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    updateIntent.setData(Uri.fromFile(new File(filePath)));
                    mActivity.sendBroadcast(updateIntent);
                    ToastUtil.show(mActivity, savePrefix + filePath);

                    // Detaching touches views and playback, so it is posted back to the UI thread
                    // instead of running on the executor thread.
                    UiHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            detachFromWindow();
                        }
                    });
                } catch (Exception e) {
                    ToastUtil.show(mActivity, R.string.screenshot_failed);
                } finally {
                    // The stream is closed on every path, including when compress fails or the
                    // broadcast throws.
                    IoUtil.closeQuietly(fos);
                }
            }
        });
    }

    private void shareBitmap(final Bitmap bitmap) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // insertImage stores a copy in the shared image collection and returns its
                    // content URI string, which the share intent carries as EXTRA_STREAM.
                    String uriString = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, null, null);
                    Uri shareUri = Uri.parse(uriString);
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_SEND);
                    it.setType("image/*");
                    it.putExtra(Intent.EXTRA_STREAM, shareUri);
                    it = Intent.createChooser(it, mActivity.getString(R.string.share));
                    mActivity.startActivity(it);
                } catch (Exception ignored) {
                }
            }
        });

    }

    @Override
    public void attachToWindow() {
        super.attachToWindow();
        // This records whether the video was playing, so detachFromWindow resumes playback only in
        // that case.
        mPlayingWhenShow = PlaybackController.getInstance().isPlaying();
        if (mPlayingWhenShow) {
            PlaybackController.getInstance().pause();
        }
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_video_overlay_capture, null);
        mImageView = view.findViewById(R.id.video_capture_image);
        mBottomLayout = view.findViewById(R.id.layout_capture_bottom);
        view.findViewById(R.id.video_capture_close).setOnClickListener(this);
        view.findViewById(R.id.video_capture_share).setOnClickListener(this);
        view.findViewById(R.id.video_capture_save).setOnClickListener(this);
        setBottomLayout(mBottomLayout);
        return view;
    }

    @Override
    public void detachFromWindow() {
        super.detachFromWindow();
        // Dropping the bitmap and clearing the image view release the frame reference once the
        // overlay is hidden.
        mBitmap = null;
        if (mImageView != null) {
            mImageView.setImageDrawable(null);
        }
        if (mPlayingWhenShow) {
            PlaybackController.getInstance().play();
        }
    }

    @Override
    protected boolean interceptTouchEvent() {
        // Blocking touches keeps taps on the preview from reaching the player controls underneath.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_capture_close) {
            detachFromWindow();
        } else if (id == R.id.video_capture_share) {
            shareBitmap(mBitmap);
        } else if (id == R.id.video_capture_save) {
            saveBitmap(mBitmap);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mBottomLayout != null) {
            setBottomLayout(mBottomLayout);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // A null frame only shows an error toast. The overlay stays hidden and playback is left
        // untouched.
        if (bitmap == null) {
            ToastUtil.show(mActivity, R.string.video_cut_error);
            return;
        }
        // Attaching must come before setImageBitmap, because mImageView is assigned during the
        // first attach.
        attachToWindow();
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
    }


    public void setBottomLayout(LinearLayout bottomLayout) {
        // Orientation decides the gap: portrait adds the navigation bar height to 24dp, landscape
        // uses 24dp alone. For example, a 48px bar at 3x density gives 48 + 72 = 120px.
        boolean isVideoPortrait = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The cast requires the button row to sit directly inside a FrameLayout in the inflated
        // layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.bottomMargin = isVideoPortrait ? NavigationUtil.getNavigationBarHeight(mActivity) + DensityUtils.dp2px(mActivity, 24) : DensityUtils.dp2px(mActivity, 24);

        bottomLayout.setLayoutParams(params);
    }
}
