/*
 * Fills one watermark group's page with thumbnails and takes each watermark through download,
 * unzip and selection. Each holder reads DownloadStateManager, and listens to it, under the item's
 * name and the "watermark" type, and mirrors the state in its DownloadProgressView. After a
 * successful download it unzips the archive in the background and reports to the
 * WatermarkSelectListener. The selection itself lives in the shared WatermarkPagerAdapter, which
 * this adapter updates on click and reads when drawing borders. setSelectListener has to be called
 * before any tap, since the listener is passed straight into the unzip and selection calls.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.watermarks.WatermarkItem;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.camera.watermarks.WatermarkUnzipper;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.StorageUtils;
import com.lb.library.DebugConfig;

import app.download.DownloadStateManager;

import downloader.DownloadListener;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class WatermarkItemAdapter extends RecyclerView.Adapter<WatermarkItemAdapter.WatermarkHolder> {
    /**
     * Taken once from the group when the adapter is built; a null list counts as zero items.
     */
    private final List<WatermarkItem> watermarks;
    private final Activity activity;
    private final WatermarkPagerAdapter pagerAdapter;
    private WatermarkSelectListener listener;

    public WatermarkItemAdapter(WatermarkGroup watermarkGroup, Activity activity, WatermarkPagerAdapter pagerAdapter) {
        watermarks = watermarkGroup.getItems();
        this.activity = activity;
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public int getItemCount() {
        return watermarks == null ? 0 : watermarks.size();
    }

    @Override
    public void onBindViewHolder(WatermarkHolder holder, int position) {
        holder.bindView(watermarks.get(position));
    }

    @Override
    public void onBindViewHolder(WatermarkHolder holder, int position, List<Object> payloads) {
        // A non-empty payload, sent when the pager adapter redraws a page, only updates the
        // selection border. An empty one goes through the base class to the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.setUpBorder();
        }
    }

    @Override
    public WatermarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatermarkHolder(LayoutInflater.from(activity).inflate(R.layout.water_mark_item_view, parent, false));
    }


    public class WatermarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private final AppCompatImageView thumbView;
        private final DownloadProgressView mDownloadProgressView;
        private WatermarkItem watermark;

        public WatermarkHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.image_view);
            mDownloadProgressView = itemView.findViewById(R.id.watermark_progress);
            itemView.setOnClickListener(this);
        }

        public void bindView(WatermarkItem watermark) {
            this.watermark = watermark;
            Glide.with(activity.getApplicationContext()).load(watermark.getThumbUrl()).placeholder(R.drawable.watermark_default_icon).into(thumbView);
            // The state is read and shown right away, so a recycled holder shows the new item's
            // download state before any listener event arrives.
            int state = DownloadStateManager.getState(watermark.getName(), "watermark");
            DownloadStateManager.addListener(watermark.getName(), "watermark", this);
            mDownloadProgressView.setState(state);
            setUpBorder();
        }

        @Override
        public void onClick(View v) {
            String name = watermark.getName();
            int state = DownloadStateManager.getState(name, "watermark");
            // Taps are ignored for states 1 and 2. State 0 starts a download, and any other state
            // selects the watermark.
            if (state == 2 || state == 1) {
                return;
            }
            // pendingPosition is the page on screen now, and selectedPosition is the page of the
            // previous selection; both are read before the selection changes below.
            int pendingPosition = pagerAdapter.getOverlay().getWatermarkViewPager().getCurrentItem();
            int selectedPosition = pagerAdapter.getSelectedPosition();
            if (state == 0) {
                if (!NetworkUtil.isConnected(activity)) {
                    ToastUtil.show(activity, R.string.p_network_request_exception, Toast.LENGTH_SHORT);
                    return;
                }

                // The pending item and the old selected page are stored before the download
                // starts, so onDownloadEnd can hand that page to the unzip through
                // DownloadStateManager.getPosition.
                pagerAdapter.setPendingWatermark(watermark, pendingPosition);
                DownloadStateManager.savePosition(name, selectedPosition);
                mDownloadProgressView.setState(1);
                DownloadStateManager.download(name, "watermark", this);
            } else {
                // The new selection and its page are stored first, so borders redrawn later in
                // this branch already see the new choice.
                pagerAdapter.setSelectedWatermark(watermark);
                pagerAdapter.setSelectedPosition(pendingPosition);
                // Unpacked files sit under the root path plus "/mark" and the id. When that folder
                // is missing, the zip is unpacked again and the unzipper reports to the listener;
                // otherwise the listener is told at once.
                String unzipFile = DownloadStateManager.getRootPath() + "/mark" + watermark.getId();
                if (!StorageUtils.exists(unzipFile)) {
                    watermark.setPagePosition(pendingPosition);
                    WatermarkUnzipper.unzipInBackground(DownloadStateManager.getZipPath(watermark), unzipFile, listener, selectedPosition);
                } else {
                    listener.onWatermarkItemSelected(watermark);
                    // Redraws the page of the old selection and then the page of the new one. For
                    // example, with a selection on page 2 and a tap on page 0, page 2 loses its
                    // border and page 0 gains it.
                    pagerAdapter.refreshSelection(selectedPosition);
                }

                if (DebugConfig.debug)
                    ToastUtil.show(activity, watermark.getId() + "");
            }

        }

        @Override
        public void onDownloadEnd(String downloadId, int errorCode) {
            // The id is matched by suffix against the item currently bound, so events for a
            // watermark this recycled holder no longer shows are ignored.
            if (downloadId != null && watermark != null && downloadId.endsWith(watermark.getName())) {

                if (errorCode == 2 || errorCode != 0) {
                    // Any non-zero error code returns the view to state 0, from which a tap starts
                    // a new download.
                    mDownloadProgressView.setState(0);
                } else {
                    mDownloadProgressView.setState(3);
                    String file = DownloadStateManager.getZipPath(watermark);
                    int selectPosition = DownloadStateManager.getPosition(watermark.getName());
                    // On success the archive is unpacked into the root path, with the page that
                    // was saved when the download began.
                    WatermarkUnzipper.unzipInBackground(file, DownloadStateManager.getRootPath(), listener, selectPosition);
                }
            }
        }

        @Override
        public void onDownloadProgress(String downloadId, long currentSize, long totalSize) {
            if (downloadId != null && watermark != null && downloadId.endsWith(watermark.getName())) {
                mDownloadProgressView.setState(2);
                // Progress is passed as a fraction; for example, 300 of 1200 bytes gives 0.25. A
                // totalSize of 0 yields NaN or infinity from the float division rather than an
                // exception.
                mDownloadProgressView.setProgress((float) currentSize / totalSize);
            }
        }

        @Override
        public void onDownloadStart(String downloadId) {
            if (downloadId != null && watermark != null && downloadId.endsWith(watermark.getName())) {
                mDownloadProgressView.setState(2);
                mDownloadProgressView.setProgress(0);
            }
        }

        public void setUpBorder() {
            Drawable drawable;
            FrameLayout itemView;
            // The selected watermark is matched by reference. The item view has to be a
            // FrameLayout, whose foreground draws the border over the thumbnail or is cleared with
            // null.
            if (watermark == pagerAdapter.getSelectedWatermark()) {
                itemView = (FrameLayout) this.itemView;
                drawable = ContextCompat.getDrawable(activity, R.drawable.shape_sticker_selected);
            } else {
                itemView = (FrameLayout) this.itemView;
                drawable = null;
            }
            itemView.setForeground(drawable);
        }
    }

    public void setSelectListener(WatermarkSelectListener listener) {
        this.listener = listener;
    }

    public interface WatermarkSelectListener {
        void onWatermarkItemSelected(WatermarkItem watermark);

        void unziped(String unzipFile, int selectPosition);
    }

}
