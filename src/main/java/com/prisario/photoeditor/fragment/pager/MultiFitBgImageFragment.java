/*
 * Shows one downloadable background group in the multi-fit editor: a preview image with a progress
 * button until the group is ready, then a five-column grid of its local images. onBindView builds
 * the remote URL list and the local paths from the GroupBean given to create(), wires the grid
 * callback, and then calls initData. initData asks DownloadManager for the group's state and picks
 * which views to show. A button tap runs startDownload, whose progress drives the button and whose
 * end calls initData again. Picking a grid image writes it into the activity's multiFitConfigure,
 * redraws the background and posts a BackgroundChangeEvent, which onSelectedBg answers by
 * refreshing the adapter's selection.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.Subscribe;

import bus.EventBus;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import downloader.DownloadListener;

import event.BackgroundChangeEvent;

import resource.IdRes;
import resource.LayoutIds;
import resource.StringRes;

import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiFitBgImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key under which create() stores the group; onBindView reads it back from the arguments.
     */
    private static final String KEY_GROUP_BEAN = "key_group_bean";

    private ImageView preview;
    private RecyclerView recyclerView;
    private MultiFitActivity mActivity;
    private List<String> imagePaths;
    private BgImageAdapter bgImageAdapter;
    private DialogResourceDownload dialogDownload;
    private ResourceBean.GroupBean groupBean;
    /**
     * Remote file URLs of the group, each BASE_URL plus the item's url; the list is final, so
     * onBindView clears and refills it rather than replacing it.
     */
    private final List<String> urls = new ArrayList<>();
    private String saveFolderPath;
    private ButtonProgressView buttonProgressView;


    /**
     * The only way shown to supply the group; onBindView reads getArguments() without a null
     * check, so an instance built any other way fails there.
     */
    public static MultiFitBgImageFragment create(ResourceBean.GroupBean groupBean) {
        MultiFitBgImageFragment fragment = new MultiFitBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a MultiFitActivity; any other host throws
        // ClassCastException on attach.
        mActivity = (MultiFitActivity) context;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_multi_fit_bg_image;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        // The group name is appended directly to SAVE_DIR, and this folder and the URL list are
        // passed to both DownloadManager.getState and DownloadManager.download.
        saveFolderPath = DownloadConfig.SAVE_DIR + groupBean.getGroup_name();
        // Clearing first keeps the list from doubling when this fragment's view is bound again.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadConfig.BASE_URL + dataListBean.getUrl());
        }
        imagePaths = FileUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
        preview = rootView.findViewById(IdRes.preview);
        preview.setOnClickListener(this);
        buttonProgressView = rootView.findViewById(IdRes.button_progress);
        buttonProgressView.setOnClickListener(this);

        recyclerView = rootView.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.setAdapter(bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.Callback() {
            @Override
            public int getSelectedPosition() {
                // Gives -1 when the current background path is not one of this group's images, so
                // no cell is marked.
                return imagePaths.indexOf(mActivity.multiFitConfigure.getImagePath());
            }

            @Override
            public void onImageSelected(int index, final String path) {
                // The configure object and the background change only once the bitmap has loaded;
                // onLoadCleared does nothing.
                ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        mActivity.multiFitConfigure.setImageBg(resource);
                        mActivity.multiFitConfigure.setImagePath(path);
                        mActivity.refreshBackground();
                        // Posting lets every onSelectedBg subscriber, this fragment's included,
                        // refresh which cell is marked.
                        EventBus.getDefault().post(new BackgroundChangeEvent());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }));
        // Must come after setAdapter because onSelectedBg uses bgImageAdapter; with a null event
        // it just syncs the new adapter to the current selection.
        onSelectedBg(null);
        initData();
    }

    /**
     * Every state except 3 shows the preview, loaded from BASE_URL plus preview_bg_url, shows the
     * button and hides the grid. State 3 alone hides both and fills the grid with imagePaths.
     * State 2 also starts a download at once, and state 1 resets the progress to 0. Any other
     * value resets the button state to 0, which is the state onClick needs before it will start a
     * download.
     */
    private void initData() {
        int type = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        switch (type) {
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
                break;
            case 2:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                startDownload();
                break;
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setProgress(0f);
                break;
            case 3:
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bgImageAdapter.setImagePaths(imagePaths);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 is the request code the preview click passes to ShopDetailsActivity, so returning
        // from that screen re-runs initData and shows the group's current state.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the preview and the progress button are given this listener, so the else branch
        // handles the button.
        if (v.getId() == IdRes.preview) {
            if (AppConfig.getInstance().getEditorConfig().isShopEnabled()) {
                ShopDetailsActivity.openActivity(MultiFitBgImageFragment.this, 0, groupBean, 39);
            }
        } else {
            // Taps do nothing unless the button is in state 0. Without a network, a toast is shown
            // and nothing starts.
            if (buttonProgressView.getState() == 0) {
                if (!NetworkUtil.isConnected(mActivity)) {
                    ToastUtil.show(mActivity, StringRes.network_error, 500);
                    return;
                }
                // The dialog is optional; the download starts whether or not it is shown.
                if (AppConfig.showDownloadDialog) {
                    dialogDownload = DialogResourceDownload.create(groupBean);
                    dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                }
                startDownload();
            }
        }
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent event) {
        bgImageAdapter.refreshSelection();
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        buttonProgressView.setProgress(0f);
        // DownloadManager gets its own copy, so a later clear of urls in onBindView does not
        // change the list it was given.
        List<String> tempUrls = new ArrayList<>(urls);

        DownloadManager.download(groupBean.getGroup_name(), tempUrls, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String url) {

            }

            @Override
            public void onDownloadProgress(String url, long progress, long total) {
                // Turns progress out of total into a percentage; for example, 50 of 200 gives 50 /
                // 200 * 100 = 25.
                buttonProgressView.setProgress(progress * 1f / total * 100f);
            }

            @Override
            public void onDownloadEnd(String url, int status) {
                // initData re-reads the state so the views follow it. After that, status 2 shows
                // DownloadManager's prompt and status 1 shows a success toast.
                initData();
                if (status == 2) {
                    DownloadManager.showDownloadPrompt(mActivity);
                } else if (status == 1) {
                    ToastUtil.show(mActivity, StringRes.download_success, 500);
                }
            }
        });
    }
}
