/*
 * Backs a RecyclerView whose first two rows are fixed choices (no image and custom image),
 * followed by the entries from ServerImageManager, some of which render as separator lines.
 * Selection is not stored here. Each holder asks the ServerImageListener which choice is selected
 * and reports clicks back through onItemClick, so refreshAllCheckStates has to be called after the
 * selection changes to repaint the highlights. Server image rows also drive downloading. A click
 * on a row that has not been fetched starts DownloadManager, the holder receives the progress and
 * end callbacks, and a finished archive is unzipped before that image is reported as clicked.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadTracker;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.ServerImageManager;
import com.prisario.photoeditor.utils.ZipUtils;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;
import downloader.DownloadListener;


import java.util.List;

public class ServerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Callback owned by the host. It receives clicks with the adapter position (0 and 1 for the
   * fixed rows, 2 and up for server entries) and answers the selection questions each holder asks
   * when it repaints its highlight.
   */
  public interface ServerImageListener {
    void onItemClick(int which, ServerImage serverImage);

    ServerImage getSelectedImage();

    boolean isNullSelected();

    boolean isCustomSelected();

    String getCustomImagePath();
  }

  private AppCompatActivity activity;
  private ServerImageListener listener;
  private List<ServerImage> serverImages;
  /**
   * Built once in the constructor and set as the foreground of whichever rows are selected, so
   * every highlighted row shares this one drawable instance.
   */
  private GradientDrawable highlightDrawable;

  public ServerImageAdapter(AppCompatActivity activity, ServerImageListener listener) {
    this.activity = activity;
    this.listener = listener;
    this.serverImages = ServerImageManager.getInstance(activity).getServerImages();
    this.highlightDrawable = new GradientDrawable();
    // Sizes are given in dp and converted to pixels, so the 8 dp corners and 2 dp outline keep
    // their look on any screen density.
    int radius = DensityUtils.dp2px(activity, 8);
    highlightDrawable.setStroke(DensityUtils.dp2px(activity, 2), ContextCompat.getColor(activity, ColorRes.selectedStroke));
    highlightDrawable.setCornerRadius(radius);
  }

  // 0: no image, 1: custom image, 2: separator line, 3: server image
  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    } else if (position == 1) {
      return 1;
    } else if (serverImages.get(position - 2).isLine()) {
      return 2;
    } else {
      return 3;
    }
  }

  @Override
  public int getItemCount() {
    // Two extra rows for the fixed no-image and custom-image choices ahead of the server entries.
    return serverImages.size() + 2;
  }

  public void refreshAllCheckStates() {
    // The "check" payload makes the three-argument onBindViewHolder repaint only selection and
    // download state, instead of reloading thumbnails.
    notifyItemRangeChanged(0, getItemCount(), "check");
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Separator rows (type 2) have nothing to bind, so they fall through every branch.
    if (getItemViewType(position) == 0) {
      ((NullHolder) holder).bind(position);
    } else if (getItemViewType(position) == 1) {
      ((CustomImageHolder) holder).bind(position);
    } else if (getItemViewType(position) != 2) {
      ((ServerImageHolder) holder).bind(position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
      List<Object> payloads) {
    // Without payloads the superclass calls the two-argument onBindViewHolder for a full bind. Any
    // payload, such as "check", only refreshes state.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      if (getItemViewType(position) == 0) {
        ((NullHolder) holder).refreshCheckState();
      } else if (getItemViewType(position) == 1) {
        ((CustomImageHolder) holder).refreshCheckState();
      } else if (getItemViewType(position) != 2) {
        ((ServerImageHolder) holder).refreshCheckState();
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return new NullHolder(
          LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemNullImage, parent, false));
    } else if (viewType == 1) {
      return new CustomImageHolder(
          LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemCustomImage, parent, false));
    } else if (viewType == 2) {
      return new LineHolder(
          LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemImageLine, parent, false));
    } else {
      return new ServerImageHolder(
          LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemServerImage, parent, false));
    }
  }

  /**
   * Row at position 1. It shows the chosen custom picture, if there is one, under a dark mask, and
   * is highlighted while the listener reports the custom choice as selected.
   */
  class CustomImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView icon;
    private ImageView thumb;
    private GradientDrawable maskDrawable;

    public CustomImageHolder(View itemView) {
      super(itemView);
      thumb = itemView.findViewById(ResourceIds.thumb);
      icon = itemView.findViewById(ResourceIds.icon);
      itemView.setOnClickListener(this);
      GradientDrawable bgDrawable = new GradientDrawable();
      bgDrawable.setColor(ContextCompat.getColor(activity, ColorRes.thumbBackground));
      bgDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
      thumb.setBackground(bgDrawable);
      maskDrawable = new GradientDrawable();
      // Black at alpha 200 of 255 darkens the thumbnail behind the icon.
      maskDrawable.setColor(ColorUtils.setAlphaComponent(Color.BLACK, 200));
      maskDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
    }

    public void bind(int position) {
      refreshCheckState();
    }

    @Override
    public void onClick(View view) {
      int position = getAdapterPosition();
      // This row has no ServerImage, so null is passed and the position is the only thing that
      // identifies the choice.
      listener.onItemClick(position, null);
    }

    public void refreshCheckState() {
      // The thumbnail and mask are set here rather than in bind, so a "check" refresh also picks
      // up a newly chosen path. With no path, both are cleared.
      if (!TextUtils.isEmpty(listener.getCustomImagePath())) {
        ImageLoader.loadImage(activity, listener.getCustomImagePath(), thumb, 5);
        icon.setBackground(maskDrawable);
      } else {
        thumb.setImageDrawable(null);
        icon.setBackground(null);
      }
      if (listener.isCustomSelected()) {
        ((FrameLayout) itemView).setForeground(highlightDrawable);
      } else {
        ((FrameLayout) itemView).setForeground(null);
      }
    }
  }

  /**
   * Row at position 0, the no-image choice. It only toggles its highlight.
   */
  class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView icon;

    public NullHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(ResourceIds.icon);
      itemView.setOnClickListener(this);
      GradientDrawable bgDrawable = new GradientDrawable();
      bgDrawable.setColor(ContextCompat.getColor(activity, ColorRes.thumbBackground));
      bgDrawable.setCornerRadius(DensityUtils.dp2px(activity, 5));
      icon.setBackground(bgDrawable);
    }

    public void bind(int position) {
      refreshCheckState();
    }

    @Override
    public void onClick(View view) {
      int position = getAdapterPosition();
      listener.onItemClick(position, null);
    }

    public void refreshCheckState() {
      if (listener.isNullSelected()) {
        ((FrameLayout) itemView).setForeground(highlightDrawable);
      } else {
        ((FrameLayout) itemView).setForeground(null);
      }
    }
  }

  /**
   * Separator row with a faint line. It has no click handling and no bind step.
   */
  class LineHolder extends RecyclerView.ViewHolder {

    private View lineView;

    public LineHolder(View itemView) {
      super(itemView);
      lineView = itemView.findViewById(ResourceIds.line);
      GradientDrawable drawable = new GradientDrawable();
      int radius = DensityUtils.dp2px(activity, 1);
      // Alpha 50 of 255 makes the white line mostly transparent.
      drawable.setColor(ColorUtils.setAlphaComponent(Color.WHITE, 50));
      drawable.setCornerRadius(radius);
      lineView.setBackground(drawable);
    }
  }

  /**
   * Row for one server entry. It is also registered as the DownloadListener for that entry's
   * download, so the callbacks below update this row's progress view.
   */
  class ServerImageHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, DownloadListener {

    /**
     * Set in bind and replaced whenever the holder is recycled for another entry, which is why
     * each download callback compares paths before touching the view.
     */
    private ServerImage serverImage;
    private ImageView thumb;
    private DownloadProgressView downloadProgressView;

    public ServerImageHolder(View itemView) {
      super(itemView);
      thumb = itemView.findViewById(ResourceIds.thumb);
      downloadProgressView = itemView.findViewById(ResourceIds.downloadProgress);
      itemView.setOnClickListener(this);
    }

    public void bind(int position) {
      serverImage = serverImages.get(position - 2);
      // For state 3 the row prefers the thumbnail inside the unzip folder. If that folder does not
      // exist yet, it shows getThumb and starts unzipping in the background so that a later bind
      // finds it.
      int state = DownloadManager.getState(serverImage.getDownloadPath(),
          serverImage.getSavePath());
      if (state == 3) {
        boolean unzipped = FileUtils.exists(serverImage.getUnzipPath());
        if (unzipped) {
          ImageLoader.loadImage(activity,
              serverImage.getUnzipPath().concat("/thumb"), thumb, 5
          );
        } else {
          ImageLoader.loadImage(activity, serverImage.getThumb(), thumb, 5);
          ZipUtils.unzipAsync(serverImage.getSavePath(), serverImage.getUnzipPath());
        }
      } else {
        ImageLoader.loadImage(activity, serverImage.getThumb(), thumb, 5);
      }
      refreshCheckState();
    }

    @Override
    public void onClick(View view) {
      int position = getAdapterPosition();

      // The state is read again on click because the download may have moved on since bind.
      int downloadState = DownloadManager.getState(serverImage.getDownloadPath(),
          serverImage.getSavePath());

      if (downloadState == 2 || downloadState == 1) {
        // download already started
      } else if (downloadState == 0) {
        if (!NetworkUtil.isConnected(activity)) {
          ToastUtil.show(activity, StringRes.network_unavailable, 500);
        } else {
          downloadProgressView.setState(1);
          DownloadManager.download(serverImage.getDownloadPath(), serverImage.getSavePath(), true, this);
        }
      } else {
        // Any other state is selectable only once the archive is unzipped. Until then the click
        // does nothing.
        boolean unzipped = ZipUtils.isUnzipped(serverImage.getSavePath(),
            serverImage.getUnzipPath());
        if (unzipped) {
          listener.onItemClick(position, serverImage);
        }
      }
    }

    @Override
    public void onDownloadStart(String downloadPath) {
      // Holders are recycled, so each callback acts only when the path matches the entry this
      // holder currently shows.
      if (serverImage == null || serverImage.getDownloadPath() == null) {
        return;
      }
      if (serverImage.getDownloadPath().equals(downloadPath)) {
        downloadProgressView.setState(2);
        downloadProgressView.setProgress(0);
      }
    }

    @Override
    public void onDownloadEnd(String downloadPath, int status) {
      if (serverImage == null || serverImage.getDownloadPath() == null) {
        return;
      }
      if (serverImage.getDownloadPath().equals(downloadPath)) {
        // Status 2 resets the row and shows DownloadManager's prompt. Status 0 marks the row done
        // and unzips. Any other status just resets the row.
        if (status == 2) {
          downloadProgressView.setState(0);
          DownloadManager.showDownloadPrompt(activity);
        } else if (status == 0) {
          downloadProgressView.setState(3);
          // Copied to a final local because serverImage may point at another entry by the time
          // unzipping finishes.
          final ServerImage image = serverImage;
          ZipUtils.unzipAsyncWithCallback(serverImage.getSavePath(), serverImage.getUnzipPath(),
              new ZipUtils.UnzipCallback() {
                @Override
                public void onComplete() {
                  // The entry is auto-selected only while DownloadTracker still lists this path as
                  // pending. Otherwise the unzip completes without changing the selection.
                  if (!DownloadTracker.getInstance().isPending(downloadPath)) return;
                  // Posted to the UI thread, where the index is looked up afresh against the
                  // current list. The +2 turns list index 0 into adapter position 2.
                  UiHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                      int index = serverImages.indexOf(image);
                      if (index >= 0) {
                        listener.onItemClick(index + 2, image);
                      }
                    }
                  });
                }
              });
        } else {
          downloadProgressView.setState(0);
        }
      }
    }

    @Override
    public void onDownloadProgress(String downloadPath, long count, long total) {
      if (serverImage == null || serverImage.getDownloadPath() == null) {
        return;
      }
      if (serverImage.getDownloadPath().equals(downloadPath)) {
        downloadProgressView.setState(2);
        // Float division yields a fraction, for example 512 of 2048 gives 0.25.
        downloadProgressView.setProgress(count / (float) total);
      }
    }

    /**
     * Runs from bind and for "check" payloads. Each call registers this holder with
     * DownloadManager under the current entry's path, so a recycled holder listens for the entry
     * it now shows, and the progress view is hidden once the state is 3.
     */
    public void refreshCheckState() {
      int downloadState = DownloadManager.getState(serverImage.getDownloadPath(),
          serverImage.getSavePath());
      downloadProgressView.setState(downloadState);
      DownloadManager.addListener(serverImage.getDownloadPath(), this);
      downloadProgressView.setVisibility(
          downloadState == 3 ? View.GONE : View.VISIBLE);

      // Selection is decided by ServerImage.equals, not by position.
      if (serverImage.equals(listener.getSelectedImage())) {
        ((FrameLayout) itemView).setForeground(highlightDrawable);
      } else {
        ((FrameLayout) itemView).setForeground(null);
      }
    }
  }
}
