/*
 * Shows bitmap pen styles as a RecyclerView grid and draws a rounded stroke over the style that
 * BitmapSelectListener reports as selected. A style's thumbnail comes from one of three places: a
 * remote URL, the unzipped folder of a downloaded style, or the bundled root path. Clicking a
 * downloadable style that is not yet on disk starts a download instead of selecting it. The holder
 * is also the download listener, so it moves its progress view through the states and unzips the
 * archive on success. After a selection, every item is rebound with the "check" payload, so only
 * borders and download state are redrawn and thumbnails are not reloaded.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import resources.LayoutIds;
import app.resources.StringRes;
import resources.ViewIds;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.Constants;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.draw.BitmapPenStyle;
import com.prisario.gallery.view.square.SquareFrameLayout;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;

import downloader.DownloadListener;

import java.util.List;

public class DrawBitmapAdapter extends RecyclerView.Adapter<DrawBitmapAdapter.BitmapHolder> {

    private AppCompatActivity activity;
    /**
     * Built once in the constructor and shared by every holder as the foreground of whichever item
     * is selected.
     */
    private GradientDrawable checkedForeground;
    private List<BitmapPenStyle> styles;
    private BitmapSelectListener listener;

    public DrawBitmapAdapter(AppCompatActivity activity, List<BitmapPenStyle> styles, BitmapSelectListener listener) {
        this.activity = activity;
        this.styles = styles;
        this.listener = listener;
        checkedForeground = new GradientDrawable();
        // Sizes are given in dp and converted to pixels for the device density, so the 2dp stroke
        // and 4dp corners look the same on any screen.
        checkedForeground.setStroke(DensityUtils.dp2px(activity, 2.0f), ContextCompat.getColor(activity, ColorRes.selectedColor));
        checkedForeground.setCornerRadius(DensityUtils.dp2px(activity, 4.0f));
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    /**
     * A non-empty payload sends each rebind to the three-argument onBindViewHolder. That path only
     * calls refreshCheckState and skips the thumbnail loading in bind.
     */
    public void refreshAllCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull BitmapHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BitmapHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. The superclass then calls the two-argument
        // overload, which calls bind.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.refreshCheckState(position);
    }

    @Override
    public BitmapHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BitmapHolder(LayoutInflater.from(activity).inflate(LayoutIds.editorTabDrawItem,
                parent, false));
    }

    class BitmapHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private SquareFrameLayout frameLayout;
        private ImageView thumb;
        private DownloadProgressView downloadProgressView;
        /**
         * Set only by bind. onClick and refreshCheckState read it, so they rely on bind having run
         * for this holder first.
         */
        private BitmapPenStyle bitmapPenStyle;

        public BitmapHolder(View itemView) {
            super(itemView);
            frameLayout = itemView.findViewById(ViewIds.frameLayout);
            thumb = itemView.findViewById(ViewIds.thumb);
            downloadProgressView = itemView.findViewById(ViewIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            bitmapPenStyle = styles.get(position);
            if (bitmapPenStyle.isDownloadable()) {
                // When the state is 3 (downloaded), the local files can be used; any other state
                // shows the remote thumbnail.
                int state = DownloadManager.getState(bitmapPenStyle.getDownloadUrl(), bitmapPenStyle.getZipPath());
                if (state != 3) {
                    ImageLoader.loadImage(activity, DownloadConfig.BASE_URL + bitmapPenStyle.getThumbName(), thumb, 5);
                } else {
                    // The zip is present but not extracted. The remote thumbnail is shown while
                    // unzipping runs in the background, and a later bind finds the folder and
                    // loads its local icon instead.
                    if (!FileUtils.exists(bitmapPenStyle.getFolderName())) {
                        ImageLoader.loadImage(activity, DownloadConfig.BASE_URL + bitmapPenStyle.getThumbName(), thumb, 5);
                        ZipUtils.unzipAsync(bitmapPenStyle.getZipPath(), bitmapPenStyle.getFolderName());
                    } else
                        ImageLoader.loadImage(activity, bitmapPenStyle.getFolderName().concat("/icon"), thumb, 5);
                }
            } else
                ImageLoader.loadImage(activity, Constants.bitmapRootPath.concat(bitmapPenStyle.getFolderName()).concat("/icon"), thumb, 5);

            // Also registers this holder for download callbacks and sets the border, so a full
            // bind and a payload bind end in the same check state.
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            if (bitmapPenStyle.isDownloadable()) {
                int state = DownloadManager.getState(bitmapPenStyle.getDownloadUrl(), bitmapPenStyle.getZipPath());
                // 1 and 2: a download is already pending or running
                if (state == 2 || state == 1)
                    return;
                // State 0 means nothing has been fetched yet. If the device is offline a toast is
                // shown; otherwise the view is set to pending and this holder is passed as the
                // callback. In both cases the click does not select the style.
                if (state == 0) {
                    if (!NetworkUtil.isConnected(activity))
                        ToastUtil.show(activity, StringRes.network_unavailable, 500);
                    else {
                        downloadProgressView.setState(1);
                        DownloadManager.download(bitmapPenStyle.getDownloadUrl(), bitmapPenStyle.getZipPath(), true, this);
                    }
                    return;
                }
                // Downloaded but not yet unzipped: the click is ignored so that a style with no
                // extracted files is never handed to the listener.
                if (!ZipUtils.isUnzipped(bitmapPenStyle.getZipPath(), bitmapPenStyle.getFolderName()))
                    return;
            }
            listener.onSelect(bitmapPenStyle);
            // Every item is refreshed, not only this one, so the previously selected item loses
            // its border.
            refreshAllCheckStates();
        }

        @Override
        public void onDownloadStart(@NonNull String key) {
            // The holder may have been rebound to another style since the download began. Matching
            // the key against the current style's URL drops callbacks meant for other styles.
            if (bitmapPenStyle != null && bitmapPenStyle.getDownloadUrl() != null && bitmapPenStyle.getDownloadUrl().equals(key)) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadEnd(@NonNull String key, int result) {
            if (bitmapPenStyle != null && bitmapPenStyle.getDownloadUrl() != null && bitmapPenStyle.getDownloadUrl().equals(key)) {
                // result 2 reports a failed download, 0 a finished one
                if (result == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadPrompt(activity);
                } else if (result == 0) {
                    downloadProgressView.setState(3);
                    // The thumbnail stays remote until the next bind finds the extracted folder.
                    ZipUtils.unzipAsync(bitmapPenStyle.getZipPath(), bitmapPenStyle.getFolderName());
                } else
                    downloadProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(@NonNull String key, long soFarBytes, long totalBytes) {
            if (bitmapPenStyle != null && bitmapPenStyle.getDownloadUrl() != null && bitmapPenStyle.getDownloadUrl().equals(key)) {
                downloadProgressView.setState(2);
                // The progress is a fraction of the total; for example, 512 of 2048 bytes gives
                // 0.25. The float cast avoids integer division, which would give 0 until the
                // download completes.
                downloadProgressView.setProgress(soFarBytes / (float) totalBytes);
            }
        }

        public void refreshCheckState(int position) {
            if (bitmapPenStyle.isDownloadable()) {
                int state = DownloadManager.getState(bitmapPenStyle.getDownloadUrl(), bitmapPenStyle.getZipPath());
                downloadProgressView.setState(state);
                // Registers this holder for the style's URL on every refresh. Progress from a
                // download that is already running then reaches whichever holder currently shows
                // the style.
                DownloadManager.addListener(bitmapPenStyle.getDownloadUrl(), this);
                // the progress view is hidden once the resource is downloaded (state 3)
                downloadProgressView.setVisibility(state == 3 ? View.GONE : View.VISIBLE);
            } else
                downloadProgressView.setVisibility(View.GONE);
            // The border depends only on equality with the listener's selection, so the position
            // argument is not used.
            frameLayout.setForeground(bitmapPenStyle.equals(listener.getSelected()) ? checkedForeground : null);
        }
    }

    /**
     * Implemented by the owner, which keeps the selected style. The adapter only reports clicks
     * and reads the selection back for borders.
     */
    public interface BitmapSelectListener {
        void onSelect(BitmapPenStyle penStyle);

        BitmapPenStyle getSelected();
    }
}
