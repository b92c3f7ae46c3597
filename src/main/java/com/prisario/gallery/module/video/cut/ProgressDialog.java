/*
 * A non-cancelable dialog that shows a progress bar and a percentage text for a video cut, and
 * closes through its button or the caller. The bar and text are assigned only in getContentView,
 * so setProgress relies on that having run.
 */
package com.prisario.gallery.module.video.cut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.util.ProgressDrawables;
import com.lb.library.ColorUtil;

import photo.camera.beauty.makeup.camera.R;

public class ProgressDialog extends BaseDialog implements View.OnClickListener {

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Exceptions from dismissing are caught and printed, so callers, including the button's click
     * handler, can dismiss without guarding the call.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_video_cut_progress, null);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        mProgressBar.setProgressDrawable(ProgressDrawables.createProgressDrawable(mContext));
        // Mirror the bar for right-to-left layouts
        if (ColorUtil.isRtl(mContext)) {
            mProgressBar.setScaleX(-1);
        }
        mTextView = (TextView) view.findViewById(com.google.android.material.R.id.text);
        view.findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
        // Back presses and outside touches are both disabled, which leaves the button or the
        // caller as the only ways to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * progress is a fraction, and values above 1 are ignored. For example, 0.257 shows 25 in the
     * text and sets the bar to 257, because the text uses progress times 100 and the bar uses
     * progress times 1000, each truncated to an int.
     */
    public void setProgress(float progress) {
        if (progress <= 1) {
            mTextView.setText(mContext.getString(R.string.fromat_precent, (int) (progress * 100)));
            mProgressBar.setProgress((int) (progress * 1000));
        }
    }
}
