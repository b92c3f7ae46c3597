/*
 * Shows a rounded dialog with a resource group's background image, a status text and a progress
 * bar, driven by download listener callbacks. The factory puts the group in the arguments, and
 * onCreateView reads it back and binds the views. Each callback acts only when its url equals the
 * value from the group's getGroup_name(). Success shows a message and dismisses after 4000 ms,
 * while any other status dismisses at once.
 */
package com.prisario.photoeditor.dialog;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.base.activity.BActivity;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.utils.ImageLoader;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.lb.library.DrawableUtil;

import downloader.DownloadListener;

public class DialogResourceDownload extends BDialog<BActivity> implements View.OnClickListener, DownloadListener {
    private static final String KEY_GROUP_BEAN = "KEY_GROUP_BEAN";
    private ProgressBar mProgressBar;
    private TextView tvDownloadText;
    private ResourceBean.GroupBean resource;
    /**
     * Runs on the progress bar's handler; dismissAllowingStateLoss still works after the host
     * activity has saved its state.
     */
    private final Runnable mAutoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAllowingStateLoss();
        }
    };

    /**
     * The group travels in the arguments Bundle, so it is available again when the system
     * recreates the fragment.
     */
    public static DialogResourceDownload create(ResourceBean.GroupBean frame) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, frame);
        DialogResourceDownload dialogFrameDownload = new DialogResourceDownload();
        dialogFrameDownload.setArguments(bundle);
        return dialogFrameDownload;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundDrawable(DensityUtils.dp2px(mActivity, 14f), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        if (getArguments() != null) {
            resource = getArguments().getParcelable(KEY_GROUP_BEAN);
        }
        View root = LayoutInflater.from(context).inflate(ResourceIdsPrimary.dialog_download, null);
        root.findViewById(ResourceIds.close).setOnClickListener(this);
        ImageView imageView = root.findViewById(ResourceIds.image);
        ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + resource.getGroup_bg_url(), imageView, 8);
        tvDownloadText = root.findViewById(ResourceIds.download_text);
        mProgressBar = root.findViewById(ResourceIds.progress_bar);
        final NativeAdsContainer adsContainer = root.findViewById(ResourceIds.native_ads_container);
        if (adsContainer != null) {
            // Collapses the ad layout whenever the ad container's height becomes 0 and shows it
            // again when the height is non-zero.
            adsContainer.setOnViewSizeChangeListener((w, h) -> root.findViewById(ResourceIds.native_ads_layout).setVisibility(h == 0 ? View.GONE : View.VISIBLE));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        // Drops a scheduled auto-dismiss so it does not fire after the view is destroyed.
        mProgressBar.removeCallbacks(mAutoDismissTask);
        super.onDestroyView();
    }

    @Override
    public void onDownloadEnd(String url, int status) {
        if (resource != null && ObjectUtil.isEqual(url, resource.getGroup_name())) {
            if (status == 0) {
                tvDownloadText.setText(StringRes.download_success);
                mProgressBar.setProgress(100);
                // Clearing before posting means a repeated end event leaves a single task, with
                // the 4000 ms counted from the latest event.
                mProgressBar.removeCallbacks(mAutoDismissTask);
                mProgressBar.postDelayed(mAutoDismissTask, 4000);
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDownloadProgress(String url, long readSize, long fileSize) {
        if (resource != null && ObjectUtil.isEqual(url, resource.getGroup_name())) {
            // Converts bytes read to bar units, e.g. 300 of 1200 bytes with max 100 gives 0.25 *
            // 100 = 25. Dividing as float avoids the integer result 0. When fileSize is 0, the
            // result is infinity or NaN, cast to Integer.MAX_VALUE or 0 and clamped by
            // ProgressBar.
            mProgressBar.setProgress((int) (readSize / (float) fileSize * mProgressBar.getMax()));
        }
    }

    @Override
    public void onDownloadStart(String url) {
        if (resource != null && ObjectUtil.isEqual(url, resource.getGroup_name())) {
            tvDownloadText.setText(StringRes.downloading);
            mProgressBar.setProgress(0);
        }
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams lp) {
        super.resetWindowLayoutParams(lp);
        // Shifts the window by minus 32 dp in pixels relative to the base class layout.
        lp.y = -DensityUtils.dp2px(mActivity, 32f);
    }
}
