/*
 * Shows background groups as tiles whose picture is loaded from DownloadConfig.BASE_URL joined to
 * each group's group_bg_url. setGroups copies the list, and the selected index lives in the
 * GroupSelectListener. A tap reports the group and refreshes every tile's mark through the "check"
 * payload. A long press asks the listener for the group's details and leaves the selection
 * unchanged.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIdsPrimary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Row of background picture groups, by their group picture: a tap selects a group, a long press opens its details. */
public class BgImageGroupAdapter extends RecyclerView.Adapter<BgImageGroupAdapter.GroupHolder> {
    private final AppCompatActivity activity;
    private final GroupSelectListener listener;
    /**
     * Filled by copying in setGroups, so the caller's list can change without affecting these
     * rows.
     */
    private final List<GroupBean> groups = new ArrayList<>();

    public BgImageGroupAdapter(AppCompatActivity activity, GroupSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setGroups(List<GroupBean> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
    }

    /** Redraws only the selection marks. */
    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full bind that reloads the picture; any payload only redraws the
        // mark.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.refreshCheckState(position);
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(ResourceIdsPrimary.bgMatteItem, parent, false));
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ImageView imageView;

        GroupHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(int position) {
            // Plain string joining with no separator added: a group_bg_url of a/b.png loads
            // BASE_URL followed directly by a/b.png.
            ImageLoader.loadImage(activity, DownloadConfig.BASE_URL + groups.get(position).getGroup_bg_url(), imageView);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A row that is leaving the list reports NO_POSITION (-1), so the tap is ignored.
            if (position >= 0) {
                listener.onGroupSelected(position, groups.get(position));
                refreshSelection();
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (position >= 0) {
                listener.onGroupDetails(groups.get(position));
            }
            // True consumes the long press so no click follows it; for a dropped row, false lets
            // the event carry on.
            return position >= 0;
        }

        void refreshCheckState(int position) {
            // Compared with the listener's index, so the listener must update it in
            // onGroupSelected before refreshSelection runs.
            imageView.setForeground(listener.getSelectedIndex() == position
                    ? ContextCompat.getDrawable(activity, ResourceIdsDrawable.selectedMark) : null);
        }
    }

    public interface GroupSelectListener {
        int getSelectedIndex();

        void onGroupSelected(int position, GroupBean group);

        void onGroupDetails(GroupBean group);
    }
}
