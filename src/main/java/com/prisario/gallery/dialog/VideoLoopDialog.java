/*
 * Shows a dialog for choosing a video loop mode: 0 for none, 1 for single and 2 for all. The
 * constructor reads the current mode from BrightnessManager, and getContentView wires the rows and
 * buttons and highlights that mode. Row clicks change only the pending type and redraw the
 * highlights. Confirm stores the mode back in BrightnessManager, passes its localized label to the
 * listener and dismisses. Cancel dismisses without storing anything.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.module.video.play.view.VideoOverlayView;

import photo.camera.beauty.makeup.camera.R;

import videoplay.BrightnessManager;

public class VideoLoopDialog extends BaseDialog implements View.OnClickListener {

    private final OnVideoLoopSelectedListener mListener;
    private ColorImageView mLoopNoneCheck;
    private ColorImageView mLoopSingleCheck;
    private ColorImageView mLoopAllCheck;

    /**
     * Pending loop mode, 0 to 2. It is written back only on confirm and is used as an index into
     * VideoOverlayView.loopString.
     */
    private int type;

    public VideoLoopDialog(Context context, OnVideoLoopSelectedListener listener) {
        super(context);
        mListener = listener;
        type = BrightnessManager.getInstance().getLoopMode();
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_loop, null);
        view.findViewById(R.id.loop_none_layout).setOnClickListener(this);
        view.findViewById(R.id.loop_single_layout).setOnClickListener(this);
        view.findViewById(R.id.loop_all_layout).setOnClickListener(this);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        mLoopNoneCheck = view.findViewById(R.id.loop_none_checked);
        mLoopSingleCheck = view.findViewById(R.id.loop_single_checked);
        mLoopAllCheck = view.findViewById(R.id.loop_all_checked);
        // Called after the three check fields are assigned, because resetCheck dereferences them.
        initCheck();
        return view;
    }

    /**
     * For example, mode 1 clears all rows and marks only the single row. Any value other than 0 to
     * 2 leaves every row cleared.
     */
    private void initCheck() {
        resetCheck();
        switch (type) {
            case 0:
                mLoopNoneCheck.setSelected(true);
                mLoopNoneCheck.setColorEnabled(true);
                break;
            case 1:
                mLoopSingleCheck.setSelected(true);
                mLoopSingleCheck.setColorEnabled(true);
                break;
            case 2:
                mLoopAllCheck.setSelected(true);
                mLoopAllCheck.setColorEnabled(true);
                break;
        }
    }

    private void resetCheck() {
        mLoopNoneCheck.setSelected(false);
        mLoopSingleCheck.setSelected(false);
        mLoopAllCheck.setSelected(false);

        mLoopNoneCheck.setColorEnabled(false);
        mLoopSingleCheck.setColorEnabled(false);
        mLoopAllCheck.setColorEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Row clicks set type and fall through to initCheck. Confirm, cancel and other ids return
        // early.
        int id = v.getId();
        if (id == R.id.loop_none_layout) {
            type = 0;
        } else if (id == R.id.loop_single_layout) {
            type = 1;
        } else if (id == R.id.loop_all_layout) {
            type = 2;
        } else if (id == R.id.dialog_confirm) {
            // The mode is stored before notifying. The label is the string resource at
            // loopString[type], so type must be a valid index into that array.
            BrightnessManager.getInstance().setLoopMode(type);
            if (mListener != null) {
                mListener.onVideoLoopSelected(mContext.getString(VideoOverlayView.loopString[type]));
            }
            dismiss();
            return;
        } else if (id == R.id.dialog_cancel) {
            dismiss();
            return;
        } else {
            return;
        }
        // Redraws the highlights so that only the clicked row is marked.
        initCheck();
    }

    public interface OnVideoLoopSelectedListener {
        void onVideoLoopSelected(String content);
    }
}
