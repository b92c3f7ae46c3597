/*
 * Shows one downloadable resource group (its preview banner, item count and a grid of item
 * thumbnails) and drives its download through a ButtonProgressView. The group and its type arrive
 * as intent extras from openActivity. initData derives the local save folder from them, asks
 * DownloadManager for the group's current state and sets the button to match. Tapping the button
 * either starts the download through setDownload, whose listener updates the button and any
 * visible download dialog, or, once the button is in state 2, returns the group name as the
 * result. Grid thumbnails load from the local file when it is present and from the server URL
 * otherwise.
 */
package com.prisario.photoeditor.activity;

import photo.camera.beauty.makeup.camera.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogResourceDownload;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.utils.CategoryNameUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;

public class ShopDetailsActivity extends BaseActivity {

    /**
     * Resource type from key_resource_type. 0 selects the background title and folder, 1 the
     * sticker title and 2 the decorate title. Every type except 0 saves under the Sticker folder.
     */
    private int mResourceType;
    private ResourceBean.GroupBean resource;
    private ImageView ivPreview;
    /**
     * Folder the group's files download to. It is set in initData and used both by the download
     * and by each thumbnail's local-file lookup.
     */
    private String savePath;
    private RecyclerView recyclerView;
    private ShopDetailsActivity.PreviewAdapter previewAdapter;
    private ButtonProgressView progressView;
    /**
     * Set only when the download dialog is shown; listener callbacks are forwarded to it while it
     * is visible.
     */
    private DialogResourceDownload dialogDownload;
    private TextView tvGroupName;
    private TextView tvNumber;

    public static void openActivity(AppCompatActivity activity, int resourceType, ResourceBean.GroupBean resource, int requestCode) {
        Intent intent = new Intent(activity, ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", resource);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Fragment fragment, int resourceType, ResourceBean.GroupBean resource, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ShopDetailsActivity.class);
        intent.putExtra("key_resource_type", resourceType);
        intent.putExtra("key_group_bean", resource);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailsActivity.this.onBackPressed();
            }
        });
        tvGroupName = findViewById(R.id.tvGroupName);
        tvNumber = findViewById(R.id.tvNumber);
        ivPreview = findViewById(R.id.ivPreview);
        recyclerView = findViewById(R.id.recyclerView);
        progressView = findViewById(R.id.progressView);
        // The type defaults to 0. The group bean must be present, since initData dereferences it
        // directly.
        mResourceType = getIntent().getIntExtra("key_resource_type", 0);
        resource = getIntent().getParcelableExtra("key_group_bean");
        if (mResourceType == 0) {
            toolbar.setTitle(R.string.titleBackground);
        } else if (mResourceType == 1) {
            toolbar.setTitle(R.string.titleSticker);
        } else if (mResourceType == 2) {
            toolbar.setTitle(R.string.titleDecorate);
        }
        initData();
    }

    @Override
    protected boolean isBlackStatusIcon() {
        return true;
    }

    /**
     * Builds savePath as baseDir/Background/<group> for type 0 and baseDir/Sticker/<group>
     * otherwise. bindPreview depends on it being set before the adapter binds any rows.
     */
    private void initData() {
        if (mResourceType == 0) {
            tvNumber.setText(String.format(getString(R.string.countBackground), resource.getDataList().size()));
            savePath = DownloadManager.baseDir + "/Background/" + resource.getGroup_name();
        } else {
            tvNumber.setText(String.format(getString(R.string.countSticker), resource.getDataList().size()));
            savePath = DownloadManager.baseDir + "/Sticker/" + resource.getGroup_name();
        }
        tvGroupName.setText(CategoryNameUtils.getLocalizedName(this, resource.getGroup_name()));
        // The dark preview URL wins whenever it is non-null, and it also selects the taller aspect
        // used below.
        boolean useDark = resource.getPreview_d_bg_url() != null;
        String previewUrl = useDark ? resource.getPreview_d_bg_url() : resource.getPreview_bg_url();
        // Posted so the view has been laid out and getWidth() returns its real size. The height is
        // width / 1.33 for the dark preview and width / 2.4 otherwise, so 1080 px wide gives 812
        // or 450 px.
        ivPreview.post(new Runnable() {
            @Override
            public void run() {
                int width = ivPreview.getWidth();
                int height = (int) (width / (useDark ? 1.33f : 2.4f));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivPreview.getLayoutParams();
                params.width = width;
                params.height = height;
                ivPreview.setLayoutParams(params);
                ImageLoader.loadImage(ShopDetailsActivity.this, DownloadConfig.BASE_URL + previewUrl, ivPreview, 8);
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 8), true, true));
        // Four columns in landscape, three in portrait.
        int spanCount = ScreenUtil.isLandscape(this) ? 4 : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        previewAdapter = new PreviewAdapter(resource.getDataList());
        recyclerView.setAdapter(previewAdapter);
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only button states 0 and 2 react. State 0 starts a download after a connectivity
                // check; state 2 returns the group name under key_use_group and finishes. Any
                // other state ignores the tap.
                if (progressView.getState() == 0) {
                    if (!NetworkUtil.isConnected(ShopDetailsActivity.this)) {
                        ToastUtil.show(ShopDetailsActivity.this, R.string.msgNoNetwork, 500);
                        return;
                    }
                    setDownload();
                    // The download runs either way; the AppConfig flag only decides whether the
                    // extra dialog appears.
                    if (AppConfig.showDownloadDialog) {
                        dialogDownload = DialogResourceDownload.create(resource);
                        dialogDownload.show(getSupportFragmentManager(), dialogDownload.getTag());
                    }
                } else if (progressView.getState() == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("key_use_group", resource.getGroup_name());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        // This is the same BASE_URL-prefixed list that setDownload builds, so the state query and
        // the download cover the same set of files.
        List<String> urlList = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean bean : resource.getDataList()) {
            urlList.add(DownloadConfig.BASE_URL + bean.getUrl());
        }
        // Maps the stored state onto the button. 3, the value bindPreview also treats as the file
        // being local, shows state 2, which is ready to use. 1 shows zero progress. 2 calls
        // setDownload, which hands DownloadManager.download a fresh listener. 0 shows state 0. Any
        // other value leaves the button unchanged.
        switch (DownloadManager.getState(resource.getGroup_name(), savePath, urlList)) {
            case 3:
                progressView.setState(2);
                break;
            case 1:
                progressView.setProgress(0);
                break;
            case 2:
                setDownload();
                break;
            case 0:
                progressView.setState(0);
                break;
        }
    }

    /**
     * Requests the whole group from DownloadManager with a listener that drives the button and
     * relays every callback to the dialog while it is visible. The button is reset to zero
     * progress right after the request.
     */
    private void setDownload() {
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < resource.getDataList().size(); i++) {
            urlList.add(DownloadConfig.BASE_URL + resource.getDataList().get(i).getUrl());
        }
        DownloadManager.download(resource.getGroup_name(), urlList, savePath, new DownloadListener() {
            @Override
            public void onDownloadEnd(String groupName, int state) {
                // End state 2 resets the button and shows the download prompt, 1 shows a failure
                // toast and resets the button, and 0 fills it to 100. Any other value only reaches
                // the dialog.
                if (state == 2) {
                    progressView.setState(0);
                    DownloadManager.showDownloadPrompt(ShopDetailsActivity.this);
                } else if (state == 1) {
                    ToastUtil.show(ShopDetailsActivity.this, R.string.msgDownloadFailed, 500);
                    progressView.setState(0);
                } else if (state == 0) {
                    progressView.setProgress(100);
                }
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(groupName, state);
                }
            }

            @Override
            public void onDownloadProgress(String groupName, long state, long progress) {
                // The second argument divided by the third, as a percentage: 30 of 120 gives 25.
                progressView.setProgress((float) state / progress * 100f);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(groupName, state, progress);
                }
            }

            @Override
            public void onDownloadStart(String groupName) {
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(groupName);
                }
            }
        });
        progressView.setProgress(0);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with an empty intent. Only the state-2 tap adds
        // key_use_group, which is how a caller tells a pick from simply leaving.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * The inflated item root must be an ImageView, since bindPreview casts itemView to one.
     */
    class PreviewHolder extends RecyclerView.ViewHolder {

        private String filePath;
        private String imagePath;

        public PreviewHolder(View itemView) {
            super(itemView);
            // Backgrounds fill the cell with no padding, and other types get 20 dp on every side.
            // Light groups (getLight() == 1) get a rounded gray backdrop; other groups get none.
            int padding = mResourceType == 0 ? 0 : DensityUtils.dp2px(ShopDetailsActivity.this, 20);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setBackground(resource.getLight() == 1 ? ContextCompat.getDrawable(ShopDetailsActivity.this, R.drawable.res_round_gray) : null);
        }

        public void bindPreview(String path, int position) {
            // The local name comes from DownloadManager.getFileName applied to the full URL,
            // placed inside savePath.
            filePath = savePath + "/" + DownloadManager.getFileName(path);
            // prefer the local file once it has been downloaded
            imagePath = DownloadManager.getState(path, filePath) == 3 ? filePath : path;
            // A ratio of 0 loads the image at its own shape. Otherwise the height is previewWidth
            // / ratio, so a cell 300 px wide at ratio 0.75 gets 400 px.
            if (resource.getPreviewRatio() == 0f) {
                ImageLoader.loadImage(ShopDetailsActivity.this, imagePath, (ImageView) itemView, 8);
            } else if (previewAdapter.previewWidth == 0) {
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        previewAdapter.previewWidth = itemView.getWidth();
                        ImageLoader.loadWithRatio(getShopDetailsActivity(), imagePath, (ImageView) itemView, 8, getShopDetailsActivity().resource.getPreviewRatio(), (int) (previewAdapter.previewWidth / resource.getPreviewRatio()));
                    }
                });
            } else {
                ImageLoader.loadWithRatio(ShopDetailsActivity.this, imagePath, (ImageView) itemView, 8, resource.getPreviewRatio(), (int) (previewAdapter.previewWidth / resource.getPreviewRatio()));
            }
        }

        /**
         * Returns the enclosing activity for use inside the posted runnable.
         */
        final ShopDetailsActivity getShopDetailsActivity() {
            return ShopDetailsActivity.this;
        }
    }

    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {

        private List<ResourceBean.GroupBean.DataListBean> dataList;
        private LayoutInflater inflater;
        /**
         * Cell width, measured once by a PreviewHolder; 0 means it has not been measured yet.
         */
        private int previewWidth;

        PreviewAdapter(List<ResourceBean.GroupBean.DataListBean> dataList) {
            this.dataList = dataList;
            this.inflater = getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PreviewHolder holder, int position) {
            ResourceBean.GroupBean.DataListBean item = dataList.get(position);
            // Each row receives the full server URL, built from BASE_URL and the item's relative
            // url.
            holder.bindPreview(DownloadConfig.BASE_URL + item.getUrl(), position);
        }

        @NonNull
        @Override
        public PreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShopDetailsActivity.PreviewHolder(inflater.inflate(R.layout.po_layout_shop_item_preview_details, parent, false));
        }
    }
}
