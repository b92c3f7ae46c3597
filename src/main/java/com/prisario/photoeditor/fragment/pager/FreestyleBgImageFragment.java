/*
 * Shows one downloadable group of background images for the freestyle canvas, passed in through
 * the arguments by create. Before the group's files are present it shows a preview and a download
 * button; afterwards it shows a five-column grid of the local image paths. DownloadManager reports
 * the group's state, and initData picks the views from it on bind, after each download and on
 * return from the shop page. Choosing an image loads it through CollageTransform, records its path
 * on freestyleParentView and posts a BackgroundChangeEvent, which refreshes the grid's selection.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.lb.library.NetworkUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import event.BackgroundChangeEvent;

import java.util.ArrayList;
import java.util.List;

import transform.CollageTransform;

import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.FileUtils;

import res.IdRes;
import res.LayoutIds;
import res.StringRes;

import bus.Subscribe;

import downloader.DownloadListener;
import bus.EventBus;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

public class FreestyleBgImageFragment extends BaseFragment implements View.OnClickListener {
    private FreestyleActivity mActivity;
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private ResourceBean.GroupBean groupBean;
    private ImageView preview;
    private ButtonProgressView buttonProgressView;
    private RecyclerView recyclerView;
    private BgImageAdapter bgImageAdapter;
    private List<String> imagePaths;
    private DialogResourceDownload dialogDownload;
    private String saveFolderPath;
    /**
     * Remote file URLs of the group, rebuilt on every onBindView and reused for state checks and
     * downloads.
     */
    private final List<String> urls = new ArrayList<>();

    /**
     * onBindView reads the group from the arguments, so an instance built without this factory has
     * no Bundle and fails there.
     */
    public static FreestyleBgImageFragment create(ResourceBean.GroupBean groupBean) {
        FreestyleBgImageFragment fragment = new FreestyleBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_pager_bg_image;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (FreestyleActivity) context;
    }


    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        groupBean = bundle.getParcelable(KEY_GROUP_BEAN);
        // The group name also serves as the download identity passed to DownloadManager.
        saveFolderPath = DownloadConfig.SAVE_DIR + groupBean.getGroup_name();
        // Cleared because the list is a long-lived field while onBindView can run again for a
        // recreated view; without it URLs would repeat.
        urls.clear();
        // Each URL is BASE_URL plus the item's relative url, in the same order as the data list
        // used for imagePaths below.
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadConfig.BASE_URL + dataListBean.getUrl());
        }
        imagePaths = FileUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        preview = view.findViewById(IdRes.iv_fade_in);
        preview.setOnClickListener(this);
        buttonProgressView = view.findViewById(IdRes.fade_progress_view);
        buttonProgressView.setOnClickListener(this);
        recyclerView = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.Callback() {
            @Override
            public int getSelectedPosition() {
                // indexOf gives -1 when the canvas image is not from this group, so no cell is
                // marked.
                return imagePaths.indexOf(mActivity.freestyleParentView.getImagePath());
            }

            @Override
            public void onImageSelected(int position, String model) {
                // The path is stored right after the load call rather than in a callback, so
                // selection marks update before the bitmap arrives.
                ImageLoader.loadBitmap(mActivity, model, new CollageTransform(mActivity.freestyleParentView));
                mActivity.freestyleParentView.setImagePath(model);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
        onSelectedBg(null);
        initData();

    }

    // Shows either the preview with the download button or the downloaded images, depending on the download state
    private void initData() {
        // Only case 3 shows the grid and hands it the local paths; case 2 also starts a download
        // at once, case 1 resets progress to 0, and any other value resets the button state to 0,
        // which is the state onClick accepts for starting a download.
        switch (DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls)) {
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0);
                break;
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                startDownload();
                break;
            case 3:
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bgImageAdapter.setImagePaths(imagePaths);
                break;
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.iv_fade_in) {
            if (AppConfig.getInstance().getEditorConfig().isShopEnabled()) {
                // Opens the shop page with request 39 only when the shop is enabled;
                // onActivityResult re-reads the state for that request.
                ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
            }
        } else if (buttonProgressView.getState() == 0) {
            // Without a network connection a toast is shown and no download starts.
            if (!NetworkUtil.isConnected(mActivity)) {
                ToastUtil.show(mActivity, StringRes.no_net, 500);
                return;
            }
            // The dialog is optional and shown alongside the download; the download starts either
            // way.
            if (AppConfig.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // Passes a copy so the download keeps its own list even if urls is rebuilt later.
        ArrayList<String> strings = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), strings, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String identity) {
            }

            @Override
            public void onDownloadProgress(String identity, long current, long total) {
                // Converts bytes to a percentage, e.g. 512 of 2048 gives 25; the float cast keeps
                // integer division from rounding every partial value to 0.
                buttonProgressView.setProgress((float) current / total * 100);
            }

            @Override
            public void onDownloadEnd(String identity, int status) {
                // initData runs for every outcome, so the views always reflect the state
                // DownloadManager reports afterwards, before any prompt or error toast.
                initData();
                if (status == 2) {
                    DownloadManager.showDownloadPrompt(mActivity);
                } else if (status == 1) {
                    ToastUtil.show(mActivity, StringRes.download_error, 500);
                }

            }
        });
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        bgImageAdapter.refreshSelection();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the download state whenever the shop page returns, whatever the result code, so
        // the fragment shows whatever state DownloadManager now reports.
        if (requestCode == 39) {
            initData();
        }
    }
}
