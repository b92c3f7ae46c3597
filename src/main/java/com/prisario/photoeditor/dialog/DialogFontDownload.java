/*
 * Shows a font's thumbnail and a progress bar while that font downloads. create passes the font in
 * the arguments, and onCreateView reads it and loads the thumbnail from the server root plus its
 * relative path. onCreateView also registers the dialog as a global Downloader listener;
 * onDestroyView removes it again and cancels any pending auto-close. Every download event passes
 * through isMine, so only the font's own url moves the bar. Success shows a message and closes the
 * dialog after four seconds, any other end status closes it at once, and the close button
 * dismisses it at any time.
 */
package com.prisario.photoeditor.dialog;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.utils.ImageLoader;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ObjectUtil;

import downloader.DownloadListener;
import downloader.Downloader;

/**
 * Download-progress dialog for one font; it hears the engine's downloads while shown and follows its font's url.
 */
public class DialogFontDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
    private static final String KEY_FONT = "KEY_FONT";
    private ProgressBar mProgressBar;
    private TextView tvDownloadText;
    private FontEntity font;
    /**
     * A single instance, so removeCallbacks can cancel exactly the task that postDelayed queued.
     */
    private final Runnable mAutoDismissTask = this::dismissAllowingStateLoss;

    public static DialogFontDownload create(FontEntity font) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FONT, font);
        DialogFontDownload dialog = new DialogFontDownload();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // The 14 dp corner radius is converted to pixels for the current screen density.
        return DrawableUtil.createRoundDrawable(DensityUtils.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener, so any click dismisses. Allowing state loss
        // keeps a dismiss after onSaveInstanceState from throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments font stays null; then no thumbnail loads and isMine rejects every
            // url.
            font = getArguments().getParcelable(KEY_FONT);
        }
        View root = inflater.inflate(ResourceIdsPrimary.dialog_download, container, false);
        root.findViewById(ResourceIds.close).setOnClickListener(this);
        if (font != null) {
            ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + font.getThumbPath(), (ImageView) root.findViewById(ResourceIds.image));
        }
        tvDownloadText = root.findViewById(ResourceIds.download_text);
        mProgressBar = root.findViewById(ResourceIds.progress_bar);
        // Registered here and removed in onDestroyView, so events only arrive while the views
        // exist.
        Downloader.addListener(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        Downloader.removeListener(this);
        // Cancels a pending auto-close so it cannot fire after the view is gone.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    private boolean isMine(String url) {
        return font != null && ObjectUtil.isEqual(url, font.getDownloadPath());
    }

    @Override
    public void onDownloadStart(String url) {
        if (isMine(url)) {
            tvDownloadText.setText(StringRes.downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onDownloadProgress(String url, long readSize, long fileSize) {
        // A fileSize of 0 or less is skipped, which avoids dividing by zero.
        if (isMine(url) && fileSize > 0) {
            // The product is taken in long before dividing, so large files don't overflow. For
            // example, 300 of 1200 bytes with a max of 100 gives 25.
            mProgressBar.setProgress((int) (readSize * mProgressBar.getMax() / fileSize));
        }
    }

    @Override
    public void onDownloadEnd(String url, int status) {
        if (!isMine(url)) {
            return;
        }
        // Status 0 counts as success; any other status closes the dialog straight away.
        if (status == 0) {
            tvDownloadText.setText(StringRes.download_success);
            mProgressBar.setProgress(100);
            mProgressBar.removeCallbacks(mAutoDismissTask);
            // Removing first keeps a repeated success event from queueing a second close, so the
            // dialog closes 4000 ms after the last one.
            mProgressBar.postDelayed(mAutoDismissTask, 4000);
        } else {
            dismissAllowingStateLoss();
        }
    }
}
