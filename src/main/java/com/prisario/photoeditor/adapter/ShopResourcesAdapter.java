/*
 * Lists downloadable resource groups in the shop, one row per group, for a single resource type
 * fixed at construction. Each row shows the group's localized name, item count and preview. It
 * works out its download state from DownloadManager, using the group name as the download key and
 * a save folder derived from the type. The button uses an already downloaded group through
 * ShopActivity. Otherwise it behaves like a tap on the row and opens ShopDetailsActivity with
 * request code 0x25 from the given fragment. refreshAllItems repaints every row's download state
 * and new tag through the "check" payload.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.utils.CategoryNameUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.NewTagView;
import downloader.DownloadListener;

import java.util.ArrayList;
import java.util.List;

public class ShopResourcesAdapter
    extends RecyclerView.Adapter<ShopResourcesAdapter.ResourcesHolder> {

  private ShopActivity activity;
  private Fragment fragment;
  private List<ResourceBean.GroupBean> groups;
  /**
   * 0 selects backgrounds, while 1 and 2 both select stickers, as handled in ResourcesHolder.bind.
   */
  private int type;

  public ShopResourcesAdapter(ShopActivity activity, Fragment fragment, int type) {
    this.activity = activity;
    this.fragment = fragment;
    this.type = type;
  }

  @Override
  public int getItemCount() {
    return groups == null ? 0 : groups.size();
  }

  public void refreshAllItems() {
    notifyItemRangeChanged(0, getItemCount(), "check");
  }

  @Override
  public void onBindViewHolder(ResourcesHolder holder, int position) {
    holder.bind(position);
  }

  @Override
  public void onBindViewHolder(ResourcesHolder holder, int position,
      List<Object> payloads) {
    // Without payloads the superclass calls the two-argument onBindViewHolder for a full bind. Any
    // payload only re-checks the download state and the new tag.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads);
    } else {
      holder.refresh();
    }
  }

  @Override
  public ResourcesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ResourcesHolder(
        LayoutInflater.from(activity).inflate(ResourceIdsPrimary.itemShopResource, parent, false));
  }

  public void setGroups(List<ResourceBean.GroupBean> groups) {
    this.groups = groups;
    notifyDataSetChanged();
  }

  class ResourcesHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, DownloadListener {

    private NewTagView newTagView;
    private ImageView mGroupImagePreview;
    private TextView mGroupName;
    private TextView mGroupSize;
    private ButtonProgressView mDownload;
    private ResourceBean.GroupBean groupBean;
    /**
     * Folder for this group's files. It is set in bind from the type and group name and read by
     * refresh.
     */
    private String savePath;

    public ResourcesHolder(View itemView) {
      super(itemView);
      newTagView = itemView.findViewById(ResourceIds.newTag);
      mGroupImagePreview = itemView.findViewById(ResourceIds.groupPreview);
      mGroupName = itemView.findViewById(ResourceIds.groupName);
      mGroupSize = itemView.findViewById(ResourceIds.groupSize);
      mDownload = itemView.findViewById(ResourceIds.groupDownload);

      itemView.setOnClickListener(this);
      mDownload.setOnClickListener(this);
    }

    public void bind(int position) {
      groupBean = groups.get(position);
      String size = null;
      // A type other than 0, 1 or 2 leaves size null and savePath as it was.
      switch (type) {
        case 0:
          int count = groupBean.getDataList().size();
          size = String.format(activity.getString(StringRes.backgroundCount), count);
          savePath = DownloadManager.baseDir + "/Background/" + groupBean.getGroup_name();
          break;
        case 1:
        case 2:
          size =
              String.format(activity.getString(StringRes.stickerCount), groupBean.getDataList().size());
          savePath = DownloadManager.baseDir + "/Sticker/" + groupBean.getGroup_name();
          break;
      }

      mGroupName.setText(CategoryNameUtils.getLocalizedName(activity, groupBean.getGroup_name()));
      mGroupSize.setText(size);
      ImageLoader.loadImage(activity, DownloadConfig.BASE_URL + groupBean.getPreview_bg_url(),
          mGroupImagePreview
      );
      refresh();
    }

    @Override
    public void onClick(View view) {
      // The button reacts only in states other than 0, and only state 2 uses the group. A tap on
      // the row, or on the button in state 0, opens the details screen instead.
      if (view.getId() == ResourceIds.groupDownload
          && mDownload.getState() != 0) {
        if (mDownload.getState() == 2) {
          String name = groupBean.getGroup_name();
          activity.useResource(type, name);
        }
      } else {
        ShopDetailsActivity.openActivity(fragment, type, groupBean, 0x25);
      }
    }

    @Override
    public void onDownloadStart(String downloadPath) {

    }

    @Override
    public void onDownloadEnd(String downloadPath, int status) {
      // Group downloads are keyed by group name, so the name is compared rather than a URL, and
      // other groups' events are ignored.
      if (!groupBean.getGroup_name().equals(downloadPath)) {
        return;
      }
      // Statuses 1 and 2 put the button back to state 0. Status 0 sets state 2, the same state
      // refresh shows for a finished group, and hides the new tag.
      if (status == 2 || status == 1) {
        mDownload.setState(0);
      } else if (status == 0) {
        mDownload.setState(2);
        newTagView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onDownloadProgress(String downloadPath, long count, long total) {

    }

    public void refresh() {
      // Each item URL is the base URL plus the item's relative url. DownloadManager checks the
      // group against this list and savePath.
      List<String> urls = new ArrayList<>();
      for (ResourceBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
        urls.add(DownloadConfig.BASE_URL + dataListBean.getUrl());
      }
      int groupDownloadState =
          DownloadManager.getState(groupBean.getGroup_name(), savePath, urls);

      boolean isDownloadSuccess = false;

      // Group state 3 shows the button in state 2. States 0 and 2 also register this holder for
      // the group's events, so onDownloadEnd can update the row. Any other state only resets the
      // button.
      if (groupDownloadState == 3) {
        mDownload.setState(2);
        isDownloadSuccess = true;
      } else if (groupDownloadState == 0 || groupDownloadState == 2) {

        DownloadManager.addListener(groupBean.getGroup_name(), this);

        mDownload.setState(0);
      } else {
        mDownload.setState(0);
      }
      // groups uploaded within the last 30 days count as new
      boolean isNew = (System.currentTimeMillis() - groupBean.getUploadTime()) < 2592000000L;
      // The tag shows only for a new group that is not yet downloaded.
      newTagView.setVisibility(isNew && !isDownloadSuccess ? View.VISIBLE : View.GONE);
    }
  }
}
