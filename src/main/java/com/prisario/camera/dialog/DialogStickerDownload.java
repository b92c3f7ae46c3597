/*
 * Shows a small dialog for one sticker while it downloads, with a status label, a progress bar and
 * a close button. The item travels in the fragment arguments from create, and onCreateView reads
 * it back, loads its icon and registers the dialog with the global download listeners. Each
 * callback is filtered through StickerDownloads.isMatchingItem, so events for other downloads are
 * ignored. A successful end fills the bar and schedules a dismiss 4 seconds later, while a failed
 * end dismisses at once. onDestroyView unregisters the dialog and cancels any pending dismiss.
 */
package com.prisario.camera.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.base.activity.BDialog;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;

import downloader.DownloadListener;

import app.camera.common.ImageLoader;

import photo.camera.beauty.makeup.camera.R;

public class DialogStickerDownload extends BDialog<BaseActivity>
        implements View.OnClickListener, DownloadListener {

    public static final String KEY_STICKER_ITEM = "KEY_STICKER_ITEM";
    /**
     * Posted on the progress bar with a delay, so it can run after the host has saved its state;
     * the state-loss-tolerant dismiss avoids failing in that case.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };
    private TextView mDownloadTextView;
    private ProgressBar mProgressBar;
    private StickerItem mStickerItem;

    /**
     * The item is stored as a Parcelable in the arguments rather than in a field, so it is still
     * available when the fragment is recreated from its arguments.
     */
    public static DialogStickerDownload create(StickerItem stickerItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_STICKER_ITEM, stickerItem);
        DialogStickerDownload fragment = new DialogStickerDownload();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams windowLayoutParams) {
        super.resetWindowLayoutParams(windowLayoutParams);
        // A negative y offset raises the window 32 dp from where the base class places it.
        windowLayoutParams.y = -DensityUtils.dp2px(mActivity, 32);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // White background with 14 dp rounded corners.
        return DrawableUtil.createRoundDrawable(DensityUtils.dp2px(mActivity, 14), 0xFFFFFFFF);
    }

    /**
     * Only the close button is wired to this listener, so any click here closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments mStickerItem stays null, isMatchingItem then rejects every key, and
        // the dialog never updates.
        if (getArguments() != null) {
            mStickerItem = getArguments().getParcelable(KEY_STICKER_ITEM);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sticker_download, null);
        view.findViewById(R.id.close_dialog).setOnClickListener(this);
        ImageLoader.loadSticker((ImageView) view.findViewById(R.id.effect_icon), mStickerItem, 1);
        mDownloadTextView = view.findViewById(R.id.download_text_view);
        mProgressBar = view.findViewById(R.id.download_progress_bar);
        // Paired with removeListener in onDestroyView; a listener left registered would keep
        // touching views that no longer exist.
        StickerDownloads.addListener(this);
        return view;
    }

    @Override
    public void onStart() {
        // If the base onStart throws, the dialog closes itself instead of letting the exception
        // escape.
        try {
            super.onStart();
        } catch (Exception e) {
            dismissAllowingStateLoss();
        }
    }


    @Override
    public void onDestroyView() {
        StickerDownloads.removeListener(this);
        // Cancels a pending auto-dismiss so it cannot fire after the view is torn down.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onDownloadEnd(String key, int errCode) {
        if (StickerDownloads.isMatchingItem(key, mStickerItem)) {
            // The label switches to the downloaded text before errCode is checked, so it is set on
            // failure too, just before the dialog closes.
            mDownloadTextView.setText(R.string.effect_downloaded);
            if (errCode == 0) {
                mProgressBar.setProgress(100);
                // Removing before posting keeps at most one pending dismiss, timed 4000 ms after
                // the latest successful end.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long complete, long total) {
        if (StickerDownloads.isMatchingItem(key, mStickerItem)) {
            // Scales the completed fraction to the bar's maximum; for example, complete 250 of
            // total 1000 with max 100 gives 25.
            mProgressBar.setProgress((int) (complete / ((float) total) * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadStart(String key) {
        if (StickerDownloads.isMatchingItem(key, mStickerItem)) {
            mDownloadTextView.setText(R.string.effect_downloading);
            // A restarted download begins again from an empty bar.
            mProgressBar.setProgress(0);
        }
    }

}
