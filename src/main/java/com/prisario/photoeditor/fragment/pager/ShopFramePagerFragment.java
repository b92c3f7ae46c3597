/*
 * Shows one category of frames in a grid and lets the user download, extract and apply them.
 * create packs the frames into the arguments Bundle, and onBindView reads them back into
 * FrameAdapter. Each FrameHolder asks DownloadManager for its frame's state, registers itself as a
 * download listener, and mirrors the state on its DownloadProgressView. A tap starts a download
 * when the state is 0, is ignored while the state is 1 or 2, and otherwise applies the frame
 * through ShopActivity once the archive is extracted; built-in frames are applied at once.
 * Download callbacks update the row and are forwarded to an optional progress dialog.
 */
package com.prisario.photoeditor.fragment.pager;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.ZipUtils;
import com.prisario.photoeditor.view.editor.frame.FrameResources;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.ToastUtil;

import app.decoration.EdgeSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadListener;

public class ShopFramePagerFragment extends BaseFragment {
    /**
     * Argument key under which create stores the frame list and onBindView reads it back.
     */
    private static final String KEY_FRAME = "key_frame";
    private List<FrameBean.Frame> frames;
    private RecyclerView recyclerView;
    private FrameAdapter frameAdapter;
    /**
     * One field shared by all holders; it holds the most recently shown dialog, and callbacks
     * forward to it only while it is visible.
     */
    private DialogFrameDownload dialogDownload;

    /**
     * The list travels in the arguments Bundle, so the fragment can be recreated from its
     * arguments alone.
     */
    public static ShopFramePagerFragment create(ArrayList<FrameBean.Frame> frames) {
        ShopFramePagerFragment pagerFragment = new ShopFramePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(KEY_FRAME, frames);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_shop_frame_pager;
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // getArguments is non-null here only for fragments built through create.
        frames = getArguments().getParcelableArrayList(KEY_FRAME);
        recyclerView = view.findViewById(ResourceIds.recycler_view);
        // Span count of the grid: 3 in landscape, 2 otherwise.
        int rowsNumber = ScreenUtil.isLandscape(mActivity) ? 3 : 2;
        int diver = DensityUtils.dp2px(mActivity, 8);
        recyclerView.addItemDecoration(new EdgeSpacingDecoration(diver));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, rowsNumber);
        recyclerView.setLayoutManager(gridLayoutManager);
        frameAdapter = new FrameAdapter(mActivity);
        recyclerView.setAdapter(frameAdapter);
        // Set after the adapter is attached; notifyDataSetChanged in setFrames triggers the first
        // binding.
        frameAdapter.setFrames(frames);
    }


    private class FrameAdapter extends RecyclerView.Adapter<FrameHolder> {
        private List<FrameBean.Frame> frames;
        private LayoutInflater inflater;

        public FrameAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        public void setFrames(List<FrameBean.Frame> frames) {
            this.frames = frames;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list before setFrames gives an empty grid rather than an exception.
            return frames == null ? 0 : frames.size();
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position) {
            holder.bind(frames.get(position));
        }

        @Override
        public void onBindViewHolder(FrameHolder holder, int position, List<Object> payloads) {
            // Any payload skips the full bind, so the preview image is not reloaded and only the
            // download state is refreshed.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(inflater.inflate(ResourceIdsPrimary.item_shop_frame, parent, false));
        }

    }


    /**
     * One grid cell; it also listens for download events, so it must check that each callback's
     * URL belongs to the frame it currently shows.
     */
    private class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private FrameLayout rootView;
        private ImageView ivPreview;
        private DownloadProgressView downloadProgressView;
        private FrameBean.Frame frame;

        public FrameHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(ResourceIds.root_view);
            ivPreview = itemView.findViewById(ResourceIds.iv_preview);
            downloadProgressView = itemView.findViewById(ResourceIds.download_progress_view);
            itemView.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            // Remembered so clicks and download callbacks act on the frame this recycled holder
            // now displays.
            this.frame = frame;
            // The preview URL is DownloadConfig.BASE_URL followed by the frame's relative preview
            // path.
            ImageLoader.loadImage(mActivity, DownloadConfig.BASE_URL + frame.getPreview(), ivPreview);
            if (!FrameResources.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // Downloaded archive without an unzipped folder: unzip it again
                if (state == 3 && !FileUtils.exists(frame.getUnzipPath())) {
                    ZipUtils.unzipAsync(frame.getSavePath(), frame.getUnzipPath());
                }
            }
            // Runs last so the progress view reflects the state after any re-extraction has been
            // started.
            refreshCheckState();
        }

        public void refreshCheckState() {
            if (FrameResources.isBuiltIn(frame)) {
                downloadProgressView.setVisibility(View.GONE);
            } else {
                // The state comes from DownloadManager on every refresh, not from the view, so it
                // stays correct after recycling.
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                downloadProgressView.setState(state);
                DownloadManager.addListener(frame.getDownloadPath(), this);
                // The indicator stays visible for every state except 3.
                downloadProgressView.setVisibility(state != 3 ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (!FrameResources.isBuiltIn(frame)) {
                int state = DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath());
                // States 1 and 2 ignore the tap, so a second tap cannot start a duplicate
                // download.
                if (state == 2 || state == 1) {
                    return;
                } else if (state == 0) {
                    if (!NetworkUtil.isConnected(mActivity)) {
                        // 500 is passed as the toast duration argument.
                        ToastUtil.show(mActivity, StringRes.network_unavailable, 500);
                        return;
                    }
                    // Shows state 1 at once; onDownloadStart later switches the view to 2.
                    downloadProgressView.setState(1);
                    DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
                    // The dialog is optional per AppConfig; keeping it in the outer field lets the
                    // callbacks forward progress to it.
                    if (AppConfig.showDownloadDialog) {
                        dialogDownload = DialogFrameDownload.create(frame);
                        dialogDownload.show(mActivity.getSupportFragmentManager(), dialogDownload.getTag());
                    }
                    return;
                } else {
                    // For any other state the frame is applied only once isUnzipped reports the
                    // archive extracted; until then the tap does nothing.
                    if (!ZipUtils.isUnzipped(frame.getSavePath(), frame.getUnzipPath())) {
                        return;
                    }
                }
            }
            ((ShopActivity) mActivity).useFrame(frame);
        }

        @Override
        public void onDownloadStart(String fileUrl) {
            // The URL check discards events for another frame, since a recycled holder may still
            // be registered for a URL it no longer shows.
            if (frame != null && (frame.getDownloadPath() != null && frame.getDownloadPath().equals(fileUrl))) {
                downloadProgressView.setState(2);
                downloadProgressView.setProgress(0f);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadStart(fileUrl);
                }
            }

        }

        @Override
        public void onDownloadProgress(String fileUrl, long downloadSize, long totalSize) {
            if (frame != null && (frame.getDownloadPath() != null && frame.getDownloadPath().equals(fileUrl))) {
                downloadProgressView.setState(2);
                // Progress is a fraction, e.g. 512 of 2048 bytes gives 0.25.
                downloadProgressView.setProgress((float) downloadSize / (float) totalSize);
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadProgress(fileUrl, downloadSize, totalSize);
                }
            }
        }

        @Override
        public void onDownloadEnd(String fileUrl, int resultCode) {
            if (frame != null && (frame.getDownloadPath() != null && frame.getDownloadPath().equals(fileUrl))) {
                // Result 2 resets the row and shows the download prompt, result 0 marks state 3
                // and extracts the archive, and any other code resets to 0 so a tap can retry.
                if (resultCode == 2) {
                    downloadProgressView.setState(0);
                    DownloadManager.showDownloadPrompt(mActivity);
                } else {
                    if (resultCode == 0) {
                        downloadProgressView.setState(3);
                        ZipUtils.unzipAsync(frame.getSavePath(), frame.getUnzipPath());
                    } else {
                        downloadProgressView.setState(0);
                    }
                }
                // The dialog receives the end event for every result code, after the row has been
                // updated.
                if (dialogDownload != null && dialogDownload.isVisible()) {
                    dialogDownload.onDownloadEnd(fileUrl, resultCode);
                }
            }
        }
    }
}
