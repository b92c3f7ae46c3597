/*
 * Shows a list of photo frames whose preview images come from the server, and starts the download
 * of any frame that is not built in before it can be chosen. Each holder looks up its frame's
 * state in DownloadManager, registers itself as that download's listener, and updates its progress
 * view as events arrive. Which frame is checked lives with the caller's FrameSelectionCallback,
 * not here; the callback is also told of selections, either straight from a click or after a
 * finished download has been unzipped. setFrames must be called before any rows appear, and
 * notifyCheckChanged repaints only the progress view and the highlight.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.dialog.DialogFrameDownload;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadTracker;
import com.prisario.photoeditor.view.editor.frame.FrameResources;
import com.lb.library.NetworkUtil;
import com.lb.library.UiHandler;
import com.lb.library.ToastUtil;
import downloader.DownloadListener;

import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ZipUtils;
import app.resources.ResourceIdsDrawable;
import resources.ViewIds;
import resources.LayoutIds;
import app.resources.StringRes;

import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    private AppCompatActivity activity;
    private List<FrameBean.Frame> frames;
    /**
     * Set again on each download that shows the dialog and shared by all holders; only the most
     * recently created dialog is kept.
     */
    private DialogFrameDownload frameDownloadDialog;
    private FrameSelectionCallback callback;
    /**
     * Loaded once in the constructor and shared by every holder as the foreground of the checked
     * frame.
     */
    private Drawable selectedForeground;

    /**
     * The adapter keeps no selection of its own; it asks getCheckedFrame for each highlight and
     * reports clicks through onFrameSelected.
     */
    public interface FrameSelectionCallback {
        void onFrameSelected(FrameBean.Frame frame);
        FrameBean.Frame getCheckedFrame();
    }

    public FrameAdapter(AppCompatActivity activity, FrameSelectionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        selectedForeground = ContextCompat.getDrawable(activity, ResourceIdsDrawable.colorFrameSelected);
    }

    @Override
    public int getItemCount() {
        // Before setFrames is called the list is null, so the adapter shows zero rows.
        return frames == null ? 0 : frames.size();
    }

    /**
     * The "check" payload sends each row down the partial-bind path, which only refreshes state
     * and highlight and does not reload the preview or run the unzip check.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(FrameHolder frameHolder, int i) {
        frameHolder.bind(frames.get(i));
    }

    @Override
    public void onBindViewHolder(FrameHolder frameHolder, int i, List<Object> list) {
        // An empty payload list means a full bind; the base RecyclerView implementation then
        // forwards to the two-argument onBindViewHolder, which calls bind.
        if (list.isEmpty()) {
            super.onBindViewHolder(frameHolder, i, list);
        } else {
            frameHolder.refreshCheckState();
        }
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FrameHolder(activity.getLayoutInflater().inflate(LayoutIds.layoutFrameItem, viewGroup, false));
    }

    /**
     * Keeps the given list itself and rebinds every row.
     */
    public void setFrames(List<FrameBean.Frame> list) {
        this.frames = list;
        notifyDataSetChanged();
    }

    /**
     * A holder is both the click handler and a download listener, but its frame changes on each
     * rebind, so every listener method first checks that the event's URL is the current frame's
     * download path.
     */
    class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private DownloadProgressView downloadProgressView;
        private FrameLayout rootView;
        private ImageView ivPreview;
        private FrameBean.Frame frame;

        public FrameHolder(View view) {
            super(view);
            this.rootView = view.findViewById(ViewIds.frameRoot);
            this.ivPreview = view.findViewById(ViewIds.ivPreview);
            this.downloadProgressView = view.findViewById(ViewIds.downloadProgress);
            view.setOnClickListener(this);
        }

        public void bind(FrameBean.Frame frame) {
            this.frame = frame;
            this.ivPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The preview URL is the frame's preview path appended to DownloadConfig.BASE_URL.
            ImageLoader.loadImage(activity, DownloadConfig.BASE_URL + frame.getPreview(), this.ivPreview);
            // Downloaded archive that has not been extracted yet
            if (!FrameResources.isBuiltIn(frame) && DownloadManager.getState(frame.getDownloadPath(), frame.getSavePath()) == 3 && !FileUtils.exists(frame.getUnzipPath())) {
                // Extraction happens here during bind whenever the unzip path is missing, so later
                // binds of the same frame skip it once that path exists.
                ZipUtils.unzip(frame.getSavePath(), frame.getUnzipPath());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            // Built-in frames skip the whole download check and go straight to the callback.
            if (this.frame != null && !FrameResources.isBuiltIn(this.frame)) {
                // The state is read fresh from DownloadManager on each click rather than from the
                // progress view.
                int state = DownloadManager.getState(this.frame.getDownloadPath(), this.frame.getSavePath());
                // States 1 and 2 return right away, so clicks on those rows do nothing.
                if (state != 2 && state != 1) {
                    // In state 0 the click starts a download, or shows a toast when offline, and
                    // returns either way; selection then comes later from onDownloadEnd.
                    if (state == 0) {
                        if (NetworkUtil.isConnected(activity)) {
                            if (AppConfig.showDownloadDialog) {
                                frameDownloadDialog = DialogFrameDownload.create(frame);
                                frameDownloadDialog.show(activity.getSupportFragmentManager(), frameDownloadDialog.getTag());
                            }
                            // The progress view is set to 1 before the download is requested;
                            // onDownloadStart later moves it to 2.
                            downloadProgressView.setState(1);
                            DownloadManager.download(frame.getDownloadPath(), frame.getSavePath(), true, this);
                        } else {
                            ToastUtil.show(activity, StringRes.network_unavailable, 500);
                        }
                        return;
                    } else if (!ZipUtils.isUnzipped(frame.getSavePath(), this.frame.getUnzipPath())) {
                        return;
                    }
                } else {
                    return;
                }
            }
            // Reached for built-in frames and for non-built-in frames that passed the unzip check.
            callback.onFrameSelected(frame);
        }

        @Override
        public void onDownloadEnd(final String str, int i) {
            // Events for other URLs are ignored, because this holder may have been rebound to a
            // different frame while the download ran.
            if (this.frame != null && this.frame.getDownloadPath() != null && this.frame.getDownloadPath().equals(str)) {
                // Result 2 resets the view to 0 and shows DownloadManager's prompt; result 0 sets
                // the view to 3 and unzips; any other result resets the view to 0.
                if (i == 2) {
                    this.downloadProgressView.setState(0);
                    DownloadManager.showDownloadPrompt(activity);
                } else if (i == 0) {
                    this.downloadProgressView.setState(3);
                    // The frame is captured in a final local so that the selection after unzipping
                    // targets the frame that was downloaded, even if the holder has been rebound
                    // meanwhile.
                    final FrameBean.Frame downloadedFrame = this.frame;
                    ZipUtils.unzipAsyncWithCallback(this.frame.getSavePath(), this.frame.getUnzipPath(), new ZipUtils.UnzipCallback() {
                        @Override
                        public void onComplete() {
                            // Selection only fires if the tracker still holds this URL; the
                            // unzip runs off the main thread, so the callback is posted back
                            // through UiHandler.
                            if (DownloadTracker.getInstance().isPending(str)) {
                                UiHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFrameSelected(downloadedFrame);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    this.downloadProgressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadProgress(String url, long downloaded, long total) {
            // Progress is a fraction; for example, 250 of 1000 bytes gives 0.25.
            if (this.frame != null && this.frame.getDownloadPath() != null && this.frame.getDownloadPath().equals(url)) {
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(((float) downloaded) / ((float) total));
            }
        }

        @Override
        public void onDownloadStart(String str) {
            if (this.frame != null && this.frame.getDownloadPath() != null && this.frame.getDownloadPath().equals(str)) {
                // A new start resets the bar to empty in state 2.
                this.downloadProgressView.setState(2);
                this.downloadProgressView.setProgress(0.0f);
            }
        }

        /**
         * Mirrors the download state on the progress view and hides it in state 3 or for built-in
         * frames, then draws the highlight when this frame equals the callback's checked frame.
         */
        public void refreshCheckState() {
            if (!FrameResources.isBuiltIn(this.frame)) {
                int state = DownloadManager.getState(this.frame.getDownloadPath(), this.frame.getSavePath());
                this.downloadProgressView.setState(state);
                // Registers this holder for the current frame's URL on each refresh; the URL
                // checks in the listener methods filter out events for other frames.
                DownloadManager.addListener(this.frame.getDownloadPath(), this);
                DownloadProgressView downloadProgressView = this.downloadProgressView;
                // 0 is View.VISIBLE and 8 is View.GONE, so the progress view is hidden only in
                // state 3.
                int i = 0;
                if (state == 3) {
                    i = 8;
                }
                downloadProgressView.setVisibility(i);
            } else {
                this.downloadProgressView.setVisibility(View.GONE);
            }
            this.rootView.setForeground(this.frame.equals(callback.getCheckedFrame()) ? selectedForeground : null);
        }
    }
}
