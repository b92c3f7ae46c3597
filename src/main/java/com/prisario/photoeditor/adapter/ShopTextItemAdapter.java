/*
 * Lists downloadable fonts in the shop, each with a preview image and a ButtonProgressView that
 * mirrors DownloadManager's state for that font. Clicking a row whose button is in state 0 starts
 * the download, and in state 2 hands the unzipped font to ShopActivity. A successful download is
 * unzipped in the background, and a later bind loads the preview from the unzipped files. The
 * activity passed in must be a ShopActivity for that hand-off to work.
 */
package com.prisario.photoeditor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogFontDownload;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.lb.library.ListUtil;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import java.util.List;

import downloader.DownloadListener;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import resources.ViewIds;
import resources.LayoutIds;
import app.resources.StringRes;

public class ShopTextItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The activity is used to create every holder and to inflate their rows.
     */
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private List<FontEntity> fonts;
    /**
     * Set again each time a download shows the dialog; only the most recent one is kept.
     */
    private DialogFontDownload fontDownloadDialog;

    /**
     * Listens for download events on its current font and filters them by URL, since the holder is
     * rebound to other fonts.
     */
    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final BaseActivity mActivity;
        private ImageView ivPreview;
        private FontEntity fontEntity;
        private ButtonProgressView btnDownload;

        ItemHolder(BaseActivity activity, View view) {
            super(view);
            this.mActivity = activity;
            this.ivPreview = view.findViewById(ViewIds.ivPreview);
            // Right-to-left locales align the preview to the right and others to the left, so it
            // starts at the reading edge.
            this.ivPreview.setScaleType(android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
            this.btnDownload = view.findViewById(ViewIds.btnDownload);
            view.setOnClickListener(this);
        }

        public void bind(FontEntity entity) {
            this.fontEntity = entity;
            // A font with no download path counts as state 0 without asking DownloadManager.
            int state = this.fontEntity.getDownloadPath() == null ? 0 : DownloadManager.getState(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath());
            // The server thumbnail is used unless the state is 3. In state 3 the local "preview"
            // file in the unzip folder is used if that folder exists; otherwise extraction starts
            // in the background so a later bind can find it.
            if (state != 3) {
                ImageLoader.loadImage(this.mActivity, DownloadConfig.BASE_URL + entity.getThumbPath(), this.ivPreview);
            } else if (FileUtils.exists(this.fontEntity.getUnzipPath())) {
                ImageLoader.loadImage(this.mActivity, this.fontEntity.getUnzipPath().concat("/preview"), this.ivPreview);
            } else {
                ImageLoader.loadImage(this.mActivity, DownloadConfig.BASE_URL + entity.getThumbPath(), this.ivPreview);
                ZipUtils.unzipAsync(this.fontEntity.getSavePath(), this.fontEntity.getUnzipPath());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            // Branches on the button's own state, which refreshCheckState and the download
            // callbacks keep in step with DownloadManager.
            if (this.btnDownload.getState() == 0) {
                if (!NetworkUtil.isConnected(this.mActivity)) {
                    ToastUtil.show(this.mActivity, StringRes.network_unavailable, 500);
                    return;
                }
                if (AppConfig.showDownloadDialog) {
                    fontDownloadDialog = DialogFontDownload.create(fontEntity);
                    fontDownloadDialog.show(this.mActivity.getSupportFragmentManager(), fontDownloadDialog.getTag());
                }
                // Empties the bar before the download starts, with this holder passed as its
                // listener.
                this.btnDownload.setProgress(0.0f);
                DownloadManager.download(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath(), true, this);
            } else if (this.btnDownload.getState() == 2) {
                // If the archive is not unzipped, the button goes back to state 0 so the next
                // click downloads it again.
                if (ZipUtils.isUnzipped(this.fontEntity.getSavePath(), this.fontEntity.getUnzipPath())) {
                    ((ShopActivity) this.mActivity).useFont(this.fontEntity);
                } else {
                    this.btnDownload.setState(0);
                }
            }
        }

        @Override
        public void onDownloadEnd(String str, int i) {
            // Result 2 resets the button and shows DownloadManager's prompt, result 0 starts a
            // background unzip, and any other result shows a failure toast and resets the button.
            if (this.fontEntity != null && this.fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(str)) {
                if (i == 2) {
                    this.btnDownload.setState(0);
                    DownloadManager.showDownloadPrompt(this.mActivity);
                } else if (i == 0) {
                    ZipUtils.unzipAsync(this.fontEntity.getSavePath(), this.fontEntity.getUnzipPath());
                } else {
                    ToastUtil.show(this.mActivity, StringRes.download_failed, 500);
                    this.btnDownload.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long downloaded, long total) {
            // Events for other URLs are ignored. For example, 250 of 1000 bytes shows 25.
            if (this.fontEntity != null && this.fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(url)) {
                // The button shows progress as a percentage
                this.btnDownload.setProgress(((float) downloaded) / ((float) total) * 100.0f);
            }
        }

        @Override
        public void onDownloadStart(String str) {
            if (this.fontEntity != null && this.fontEntity.getDownloadPath() != null && this.fontEntity.getDownloadPath().equals(str)) {
                // Resets the bar when this font's download begins.
                this.btnDownload.setProgress(0.0f);
            }
        }

        /**
         * Maps the manager's state onto the button: 0 resets it, 1 empties the bar, 2 only
         * registers this holder for progress events, and 3 sets the button to 2 so a click uses
         * the font.
         */
        public void refreshCheckState() {
            int state = DownloadManager.getState(this.fontEntity.getDownloadPath(), this.fontEntity.getSavePath());
            if (state == 0) {
                this.btnDownload.setState(0);
            } else if (state == 1) {
                this.btnDownload.setProgress(0.0f);
            } else if (state == 2) {
                DownloadManager.addListener(this.fontEntity.getDownloadPath(), this);
            } else if (state == 3) {
                this.btnDownload.setState(2);
            }
        }
    }

    public ShopTextItemAdapter(BaseActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // ListUtil.size lets a null list, before setFonts, read as zero rows.
        return ListUtil.size(this.fonts);
    }

    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void setFonts(List<FontEntity> list) {
        this.fonts = list;
        notifyDataSetChanged();
    }

    /**
     * onCreateViewHolder creates only ItemHolder, so the cast in the binding always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ItemHolder) viewHolder).bind(this.fonts.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemHolder(this.activity, this.inflater.inflate(LayoutIds.layoutFontItem, viewGroup, false));
    }
}
