/*
 * Shows one downloadable group of collage background images. Until the group's files are ready it
 * shows a preview image and a download button; once they are, it shows a five-column grid whose
 * picks become the collage background. onBindView builds the remote URLs and local image paths
 * from the group bean, wires up the grid, then calls initData, which asks DownloadManager for the
 * group's state and switches the views to match. A download, started from the button or from
 * initData, reports progress to the button and calls initData again when it ends. Picking an image
 * sets it on the activity's collage view and posts BackgroundChangeEvent, whose handler refreshes
 * the grid's selection.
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

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgImageAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.NetworkUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import event.BackgroundChangeEvent;
import downloader.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import transform.CollageTransform;

import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.FileUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import res.IdRes;
import res.LayoutIds;
import res.StringRes;

import bus.EventBus;
import bus.Subscribe;

public class CollageBgImageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which create stores the group bean and onBindView reads it back.
     */
    private static final String KEY_GROUP_BEAN = "key_group_bean";
    private ResourceBean.GroupBean groupBean;
    private CollageActivity mActivity;
    private ImageView preview;
    private ButtonProgressView buttonProgressView;
    private RecyclerView recyclerView;
    private BgImageAdapter bgImageAdapter;
    /**
     * Local folder for this group, made of DownloadConfig.SAVE_DIR followed by the group name; it
     * is used together with urls for both state checks and downloads.
     */
    private String saveFolderPath;
    /**
     * Full download URLs, one per data list entry, each made of BASE_URL plus the entry's relative
     * url.
     */
    private final List<String> urls = new ArrayList<>();
    private DialogResourceDownload dialogDownload;
    /**
     * Local paths of the group's images from FileUtils; the grid shows them, and the selection is
     * found by matching the collage's current image path against this list.
     */
    private List<String> imagePaths;

    /**
     * Factory that packs the group bean into the arguments, so the bean is kept when the fragment
     * is re-created and onBindView can read it.
     */
    public static CollageBgImageFragment create(ResourceBean.GroupBean groupBean) {
        CollageBgImageFragment fragment = new CollageBgImageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GROUP_BEAN, groupBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewLayoutId() {
        return LayoutIds.fragment_collage_bg_image;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 39 is the request code that onClick passes to ShopDetailsActivity; on return the
        // download state is read again so the views match any change.
        if (requestCode == 39) {
            initData();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a CollageActivity, or the cast throws ClassCastException;
        // collageParentView is reached through this reference.
        mActivity = (CollageActivity) context;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        groupBean = getArguments().getParcelable(KEY_GROUP_BEAN);
        saveFolderPath = DownloadConfig.SAVE_DIR + groupBean.getGroup_name();
        // The list is cleared before filling, so a second bind of the same fragment does not
        // append duplicate URLs.
        urls.clear();
        for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            urls.add(DownloadConfig.BASE_URL + dataListBean.getUrl());
        }
        imagePaths = FileUtils.getImagePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);

        preview = view.findViewById(IdRes.preview);
        preview.setOnClickListener(this);

        buttonProgressView = view.findViewById(IdRes.button_progress);
        buttonProgressView.setOnClickListener(this);
        recyclerView = view.findViewById(IdRes.recycler_view);
        int space = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgImageAdapter = new BgImageAdapter(mActivity, new BgImageAdapter.Callback() {
            @Override
            public int getSelectedPosition() {
                // indexOf gives -1 when the collage's current image path is not one of this
                // group's paths, so no item matches.
                return imagePaths.indexOf(mActivity.collageParentView.getImagePath());
            }

            @Override
            public void onImageSelected(int position, String path) {
                // Loads the chosen file as a bitmap into the collage view through
                // CollageTransform, records its path so getSelectedPosition can find it, then
                // posts the event that tells the other background pickers.
                ImageLoader.loadBitmap(mActivity, path, new CollageTransform(mActivity.collageParentView));
                mActivity.collageParentView.setImagePath(path);
                EventBus.getDefault().post(new BackgroundChangeEvent());
            }
        });
        recyclerView.setAdapter(bgImageAdapter);
        // Marks the current selection before any paths are set; the handler ignores its argument,
        // so passing null is fine here.
        onSelectedBg(null);
        initData();
    }

    private void initData() {
        // Each state picks a layout. 3 shows the grid with the local paths; every other state
        // shows the preview and the button. Of those, 1 resets the progress to 0, 2 starts a
        // download at once, and any other value puts the button in state 0, which onClick treats
        // as ready to download.
        int state = DownloadManager.getState(groupBean.getGroup_name(), saveFolderPath, urls);
        switch (state) {
            default:
                preview.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(), preview, 8);
                buttonProgressView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                buttonProgressView.setState(0);
                break;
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
        }
    }

    @Override
    public void onClick(View v) {
        // A preview click opens the shop page only when isPro is true; otherwise it does nothing.
        // Any other click comes from the progress button, which acts only in state 0.
        if (v.getId() == IdRes.preview) {
            if (AppConfig.getInstance().getEditorConfig().isPro()) {
                ShopDetailsActivity.openActivity(CollageBgImageFragment.this, 0, groupBean, 39);
                return;
            }
        } else if (buttonProgressView.getState() == 0) {
            // Without a network the download is not started and a short toast is shown instead.
            if (!NetworkUtil.isConnected(mActivity)) {
                ToastUtil.show(mActivity, StringRes.no_network, 500);
                return;
            }
            // The dialog is optional and is shown alongside the download, not instead of it.
            if (AppConfig.showDownloadDialog) {
                dialogDownload = DialogResourceDownload.create(groupBean);
                dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
            }
            startDownload();
        }
    }

    @Subscribe
    public void onSelectedBg(BackgroundChangeEvent backgroundChangeEvent) {
        bgImageAdapter.refreshSelection();
    }

    public void startDownload() {
        // Resets the button before any progress callbacks arrive.
        buttonProgressView.setProgress(0);
        // The download gets its own copy, so clearing and refilling urls in onBindView leaves the
        // list given to DownloadManager unchanged.
        List<String> urls1 = new ArrayList<>(urls);
        DownloadManager.download(groupBean.getGroup_name(), urls1, saveFolderPath, new DownloadListener() {
            @Override
            public void onDownloadStart(String tag) {

            }

            @Override
            public void onDownloadProgress(String tag, long downloadByte, long totalByte) {
                // Casting to float before dividing makes this work: 512 of 2048 bytes gives 0.25 *
                // 100 = 25. Integer division would stay at 0 until the end.
                buttonProgressView.setProgress((float) (downloadByte) / totalByte * 100);
            }

            @Override
            public void onDownloadEnd(String tag, int state) {
                // The state is read again first, so the views switch to the grid or back to the
                // button before any message appears. End state 2 shows the download prompt, and
                // end state 1 shows a failure toast.
                initData();
                if (state == 2) {
                    DownloadManager.showDownloadPrompt(mActivity);
                } else if (state == 1) {
                    ToastUtil.show(mActivity, StringRes.download_failed, 500);
                }
            }
        });
    }
}
