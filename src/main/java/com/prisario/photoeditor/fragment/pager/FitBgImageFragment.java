/*
 * Shows one downloadable group of background images, passed in through create as a parcelable
 * GroupBean. initData asks DownloadManager for the group's state and then shows either a preview
 * with a progress button or the grid of local image files. A download is started from the button,
 * or resumed on bind when initData finds state 2. Its progress updates the button, and when it
 * ends initData runs again to switch the view. Picking an image loads it into the FitFragment's
 * fit view and posts a BackgroundChangeEvent, which onSelectedBg answers by refreshing the grid's
 * selection.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.NetworkUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import bus.EventBus;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import downloader.DownloadListener;

import event.BackgroundChangeEvent;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoadCallback;

import resource.IdRes;
import resource.LayoutIds;
import resource.StringRes;

import bus.Subscribe;

import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.FileUtils;

public class FitBgImageFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY_GROUP_BEAN = "key_group_bean";
    /**
     * Holds the full download URLs for the group's items. The list is cleared and rebuilt each
     * time the view is bound.
     */
    private final List<String> urls = new ArrayList<>();
    private PhotoEditorActivity mActivity;
    private FitFragment fitFragment;
    private ImageView preview;
    private ButtonProgressView buttonProgressView;
    private RecyclerView recyclerView;
    private ResourceBean.GroupBean groupBean;
    private String saveFolderPath;
    private DialogResourceDownload dialogDownload;
    private List<String> imagePaths;
    private BgImageAdapter bgImageAdapter;

    /**
     * Use this factory to build the page, because onBindView reads the group from the arguments it
     * sets.
     */
    public static FitBgImageFragment create(ResourceBean.GroupBean groupBean) {
        FitBgImageFragment imageFragment = new FitBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fitBgImagePage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 is the request code used when opening the shop details page
        if (requestCode == 39) {
            // The download state is checked again on return from the shop details page, so the
            // page shows the current state.
            initData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
        fitFragment = (FitFragment) mActivity.getSupportFragmentManager().findFragmentById(IdRes.fit_fragment_container);
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // This fails with a NullPointerException if the fragment was built without create, because
        // getArguments is then null.
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        saveFolderPath = DownloadConfig.SAVE_DIR + groupBean.getGroup_name();
        urls.clear();
        // Each item's relative URL gets BASE_URL in front, in the same order as the data list.
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadConfig.BASE_URL + dataListBean.getUrl());
        }
        // These local paths are what the grid shows, and getSelectedPosition searches them with
        // indexOf.
        imagePaths = FileUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);

        preview = rootView.findViewById(IdRes.preview);
        preview.setOnClickListener(this);
        buttonProgressView = rootView.findViewById(IdRes.button_progress);
        buttonProgressView.setOnClickListener(this);
        recyclerView = rootView.findViewById(IdRes.recycler_view);
        int spaceDecoration = DensityUtils.dp2px(mActivity, 8f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spaceDecoration));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.Callback() {
            @Override
            public void onImageSelected(int position, String path) {
                // The bitmap is handed to the fit view through the callback. The path is stored on
                // the view so getSelectedPosition can find this image later.
                ImageLoader.loadBitmap(mActivity, path, new ImageLoadCallback(fitFragment.fitView));
                fitFragment.fitView.setImagePath(path);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }

            @Override
            public int getSelectedPosition() {
                // Returns -1 when the view's image path is not in this group, so no cell is
                // marked.
                return imagePaths.indexOf(fitFragment.fitView.getImagePath());
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
        onSelectedBg(null);

        // Runs after the adapter is created, because the state 3 branch fills the adapter with
        // imagePaths.
        initData();
    }

    private void initData() {
        int downloadState = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        switch (downloadState) {
            case 1:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                // This branch shows the preview and the progress button with progress reset to 0,
                // and hides the grid.
                buttonProgressView.setProgress(0);
                break;
            case 2:
                // resume the download that is still in progress
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                startDownload();
                break;
            case 3:
                // resources are available, show the image list
                preview.setVisibility(View.GONE);
                buttonProgressView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bgImageAdapter.setImagePaths(imagePaths);
                break;
            // Any other state also resets the button state to 0, which onClick takes as the signal
            // to start a download.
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
        // The preview click returns early unless the editor config reports pro. Request code 39 is
        // the one onActivityResult checks.
        if (v.getId() == IdRes.preview) {
            if (!AppConfig.getInstance().getEditorConfig().isPro()) {
                return;
            }
            ShopDetailsActivity.openActivity(this, 0, groupBean, 39);
        } else if (buttonProgressView.getState() == 0) {
            // Without a network connection a toast is shown for 500 ms and nothing starts.
            if (!NetworkUtil.isConnected(mActivity)) {
                ToastUtil.show(mActivity, StringRes.noNetwork, 500);
                return;
            }
            // The dialog is optional, and the download below starts whether or not it is shown.
            if (AppConfig.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    public void startDownload() {
        buttonProgressView.setProgress(0);
        // A copy of the URL list is passed, so a later rebuild of urls does not change the list
        // the download is using.
        ArrayList<String> arrayList = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), arrayList, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String id) {

            }

            @Override
            public void onDownloadProgress(String id, long currentBytes, long totalBytes) {
                // Progress is shown as a percentage; for example, 512 of 2048 bytes gives 512 /
                // 2048 * 100 = 25.
                buttonProgressView.setProgress((float) currentBytes / totalBytes * 100);
            }

            @Override
            public void onDownloadEnd(String id, int state) {
                // initData runs first so the layout follows the new state, and then the outcome is
                // reported: state 2 shows the download prompt and state 1 shows a failure toast.
                initData();
                if (state == 2) {
                    DownloadManager.showDownloadPrompt(mActivity);
                } else if (state == 1) {
                    ToastUtil.show(mActivity, StringRes.downloadFailed, 500);
                }
            }
        });
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent backgroundChangeEvent) {
        // Keeps the grid's checked cell in step with whatever background is now on the view.
        bgImageAdapter.refreshSelection();
    }
}
