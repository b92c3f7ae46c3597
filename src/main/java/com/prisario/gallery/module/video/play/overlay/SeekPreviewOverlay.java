/*
 * Shows a compact preview while seeking: a frame image, a progress bar spanning the video
 * duration, and a label with the target time and its offset from where the seek began.
 * attachToWindow records the playback position as the start reference. updateSeekInfo and
 * setFrameBitmap refresh the display only while the overlay is attached, and detachFromWindow
 * resets the start and restores the loading animation.
 */
package com.prisario.gallery.module.video.play.overlay;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;

import photo.camera.beauty.makeup.camera.R;

import com.prisario.gallery.util.TimeUtils;
import playback.PlaybackController;

public class SeekPreviewOverlay extends BaseOverlay {

    private ImageView frameImage;
    private TextView frameText;
    private ProgressBar frameProgress;
    private int startPosition;

    public SeekPreviewOverlay(VideoPlayActivity activity) {
        super(activity);
    }

    public void updateSeekInfo(ImageEntity videoItem, int currentValue) {
        // Calls made while hidden are ignored, since the child views may not exist yet and nothing
        // would be visible.
        if (mRootView == null || mRootView.getParent() == null) {
            return;
        }
        frameProgress.setMax((int) (videoItem.getDuration()));
        frameProgress.setProgress(currentValue);
        StringBuilder stringBuilder = new StringBuilder();
        // The label shows the target followed by the signed difference in brackets. With start
        // 60000 and target 75000 it reads formatDuration(75000)[+formatDuration(15000)]; a target
        // of 50000 gives [-formatDuration(10000)].
        stringBuilder.append(TimeUtils.formatDuration(currentValue)).append("[");
        if (currentValue >= startPosition) {
            stringBuilder.append("+").append(TimeUtils.formatDuration((long) (currentValue - startPosition)));
        } else {
            stringBuilder.append("-").append(TimeUtils.formatDuration((long) (startPosition - currentValue)));
        }
        stringBuilder.append("]");
        frameText.setText(stringBuilder.toString());
    }

    @Override
    public void attachToWindow() {
        super.attachToWindow();
        // The start is taken on every attach call, so the offset is measured from the position at
        // the most recent attach.
        startPosition = PlaybackController.getInstance().getCurrentPosition();
    }

    public void setFrameBitmap(Bitmap bitmap) {
        if (bitmap != null && mRootView != null && mRootView.getParent() != null) {
            frameImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected View createRootView() {
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_video_overlay_seek, null);
        frameImage = view.findViewById(R.id.video_frame_image);
        frameText = view.findViewById(R.id.video_frame_text);
        frameProgress = view.findViewById(R.id.video_frame_progress);
        return view;
    }

    @Override
    public void detachFromWindow() {
        super.detachFromWindow();
        startPosition = 0;
        if (frameImage != null) {
            // Restoring the loading drawable keeps the next seek from briefly showing the previous
            // preview's frame.
            frameImage.setImageResource(R.drawable.anim_player_frame_loading);
        }
    }

    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
