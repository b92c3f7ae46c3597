/*
 * Binds one downloadable sticker group in the decorate screen: a four-column preview grid plus a
 * progress button that downloads the whole group. bind builds the group's remote URLs and local
 * file paths. refresh then asks DownloadManager for the group's state and either shows remote
 * previews with the button or, once the group is downloaded, hides the button and shows local
 * files. The button starts a download whose listener drives the button's progress, an optional
 * dialog and a final refresh. Tapping a preview opens the shop screen for a remote group or posts
 * the file path for a local one.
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
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.ui.sticker.adapter.DownloadStickerAdapter;
import com.prisario.photoeditor.utils.FileUtils;

import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import event.StickerPathEvent;

import downloader.DownloadListener;

import bus.EventBus;

public class DecorateStickerViewHolder extends BaseViewHolder implements View.OnClickListener {
    private ButtonProgressView buttonProgressView;
    private ResourceBean.GroupBean groupBean;
    private DownloadStickerAdapter downloadStickerAdapter;
    /**
     * Mirrors state 3 in refresh; the sticker click listener reads it to choose between the shop
     * screen and posting the path.
     */
    private boolean isLocal;
    private RecyclerView stickerRecyclerView;
    private DecorateFragment decorateFragment;
    private List<String> imagePaths;
    private String saveFolderPath;
    /**
     * Set only in onClick when the dialog is enabled; listener callbacks also check isVisible,
     * because the user may close the dialog mid-download.
     */
    private DialogResourceDownload dialogDownload;
    /**
     * Reused across binds: cleared and refilled each time, and copied before each download so the
     * running download keeps its own list.
     */
    private final List<String> urls = new ArrayList<>();

    public DecorateStickerViewHolder(View inflate, AppCompatActivity activity, DecorateFragment fragment) {
        super(inflate, activity);
        decorateFragment = fragment;
        stickerRecyclerView = inflate.findViewById(ResourceIds.sticker_recycler);
        buttonProgressView = inflate.findViewById(ResourceIds.download_button);
        buttonProgressView.setOnClickListener(this);
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        downloadStickerAdapter = new DownloadStickerAdapter(mActivity, new DownloadStickerAdapter.StickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                if (!isLocal) {
                    // Any open download dialog is closed before leaving for the shop screen and
                    // dropped, so later download events skip it.
                    if (dialogDownload != null) {
                        dialogDownload.dismissAllowingStateLoss();
                        dialogDownload = null;
                    }
                    ShopDetailsActivity.openActivity(fragment, 2, groupBean, 38);
                } else {
                    EventBus.getDefault().post(new StickerPathEvent(path));
                }
            }
        });
        stickerRecyclerView.setAdapter(downloadStickerAdapter);
    }

    public void bind(int position, Object item) {
        groupBean = (ResourceBean.GroupBean) item;
        // Example: a group named Cartoon saves under DownloadManager.baseDir + "/Sticker/Cartoon".
        saveFolderPath = DownloadManager.baseDir + "/Sticker/" + groupBean.getGroup_name();
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            // Each item's relative URL gets DownloadConfig.BASE_URL as prefix; the same list
            // serves as the preview source and the download set.
            urls.add(DownloadConfig.BASE_URL + dataListBean.getUrl());
        }
        imagePaths = FileUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 1);
        // refresh needs groupBean, saveFolderPath and urls already set, so it runs last.
        refresh(position);
    }

    @Override
    public void onClick(View view) {
        // Taps act only while the button is in state 0, the state refresh resets it to; in any
        // other state the tap is ignored.
        if (buttonProgressView.getState() == 0) {
            if (!NetworkUtil.isConnected(mActivity)) {
                ToastUtil.show(mActivity, StringRes.network_unavailable, 500);
                return;
            }
            // The dialog is optional per AppConfig; without it, progress shows only on the button.
            if (AppConfig.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    public void refresh(int position) {
        // States 1 (waiting) and 2 (downloading) rejoin the running download, so this holder gets
        // its end even when it was bound after the tap (a new list or a recycled row); any other
        // value except 3 resets the button.
        int downloadState = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        // State 3: the whole group is already downloaded, so local files are shown
        isLocal = (downloadState == 3);
        switch (downloadState) {
            default:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                buttonProgressView.setState(0);
                break;
            case 1:
            case 2:
                buttonProgressView.setVisibility(View.VISIBLE);
                downloadStickerAdapter.setStickers(urls, isLocal);
                startDownload();
                break;
            case 3:
                buttonProgressView.setVisibility(View.GONE);
                downloadStickerAdapter.setStickers(imagePaths, isLocal);
                break;
        }
    }

    public void startDownload() {
        // Progress restarts at zero on each call, including when refresh rejoins a running
        // download.
        buttonProgressView.setProgress(0);
        ArrayList<String> pendingUrls = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), pendingUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(url);
                }
            }

            @Override
            public void onDownloadProgress(String url, long progress, long totalProgress) {
                // Converts progress to a percentage: 30 of 120 gives 25.0. The float cast keeps
                // fractions that long division would drop.
                buttonProgressView.setProgress((float) progress / totalProgress * 100.0F);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(url, progress, totalProgress);
                }
            }

            @Override
            public void onDownloadEnd(String url, int downloadState) {
                // refresh runs before any message so the row already shows its final state, such
                // as local files after success; refresh does not use the position it is given.
                refresh(getAdapterPosition());
                // State 2 shows DownloadManager's prompt and state 1 a failure toast; other states
                // show neither.
                if (downloadState == 2) {
                    DownloadManager.showDownloadPrompt(mActivity);
                } else if (downloadState == 1) {
                    ToastUtil.show(mActivity, StringRes.download_failed, 500);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(url, downloadState);
                }
            }
        });
    }
}
