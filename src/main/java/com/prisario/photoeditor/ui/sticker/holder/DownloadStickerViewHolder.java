/*
 * A grid row for one downloadable sticker group, with a four-column sticker grid and a progress
 * button. bind must run first: it stores the group, rebuilds the full download URLs and the local
 * image paths, and then calls refresh. refresh asks DownloadManager for the group's state and sets
 * isLocal, the button visibility and the source list for the grid. A button click in state 0
 * checks the network, can open a progress dialog and starts the download. The listener's callbacks
 * update the button and the dialog, and call refresh again when a download ends.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import app.resources.ResourceIds;
import app.resources.StringRes;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.prisario.photoeditor.utils.FileUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import event.DownloadMessage;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;

import bus.EventBus;

public class DownloadStickerViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Views are looked up once in the constructor and reused each time the holder is rebound.
     */
    private RecyclerView stickerRecyclerView;
    private ButtonProgressView buttonProgressView;
    private DownloadStickerAdapter downloadStickerAdapter;
    private ResourceBean.GroupBean groupBean;
    /**
     * Final and refilled in place by bind, so each bind replaces the previous group's URLs instead
     * of appending to them.
     */
    private final List<String> urls = new ArrayList<>();
    private String saveFolderPath;
    private List<String> imagePaths;
    private boolean isLocal;
    private DialogResourceDownload dialogDownload;

    public DownloadStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        stickerRecyclerView = itemView.findViewById(ResourceIds.resource_group_rv);
        buttonProgressView = itemView.findViewById(ResourceIds.resource_group_pro);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // A tap on a sticker either hands its path on or sends the user to the group's shop page,
        // depending on isLocal as last set by refresh.
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.StickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                if (isLocal) {
                    EventBus.getDefault().post(new DownloadMessage(2, path));
                } else {
                    // The dialog is dismissed and the field nulled, so later download callbacks,
                    // which check for null, stop forwarding to it.
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(mActivity, 1, groupBean, 38);
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    @Override
    public void bind(int position, Object item) {
        groupBean = (ResourceBean.GroupBean) item;
        // The folder is the group name appended to STICKER_SAVE_PATH, and the same value is passed
        // to DownloadManager in both refresh and startDownload.
        saveFolderPath = DownloadConfig.STICKER_SAVE_PATH + groupBean.getGroup_name();
        // The holder is recycled across groups, so the previous group's URLs are dropped before
        // adding the new ones.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadConfig.BASE_URL + dataListBean.getUrl());
        }
        imagePaths = FileUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        refresh(position);
    }


    @Override
    public void onClick(View v) {
        // Only state 0 reacts to a click; in any other button state the tap is ignored.
        if (buttonProgressView.getState() == 0) {
            if (!NetworkUtil.isConnected(mActivity)) {
                ToastUtil.show(mActivity, StringRes.network_unavailable, 500);
                return;
            }
            // The dialog is optional, and the download starts whether or not it is shown.
            if (AppConfig.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    @Override
    public void refresh(int position) {
        int stat = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        // state 3: the group is stored locally, so the local image paths are shown
        isLocal = stat == 3;
        switch (stat) {
            case 1:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                buttonProgressView.setProgress(0f);
                break;
            // State 2 calls startDownload, which resets the bar to 0 and registers a listener tied
            // to this holder so its progress is shown here.
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setStickers(imagePaths, isLocal);
                break;
            // Any state other than 1, 2 or 3 shows the remote URLs and resets the button to state
            // 0, so the next click can start a download.
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                buttonProgressView.setState(0);
                break;
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0f);
        // A copy is passed on, so a later bind that clears and refills urls does not change the
        // list handed to DownloadManager.
        List<String> saveUrls = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), saveUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(url);
                }
            }

            @Override
            public void onDownloadProgress(String url, long downloaded, long total) {
                // The float cast comes before the division to avoid integer division; for example,
                // 512 of 2048 bytes gives 0.25 × 100 = 25.
                buttonProgressView.setProgress((float) downloaded / total * 100f);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(url, downloaded, total);
                }
            }

            @Override
            public void onDownloadEnd(String url, int result) {
                // The group's state is read again, so the button hides or resets once the download
                // finishes.
                refresh(getAdapterPosition());
                // Result 2 shows DownloadManager's prompt and result 1 shows a failure toast;
                // other results show neither.
                if (result == 2) {
                    DownloadManager.showDownloadPrompt(mActivity);
                } else if (result == 1) {
                    ToastUtil.show(mActivity, StringRes.download_failed, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(url, result);
                }
            }
        });
    }
}
