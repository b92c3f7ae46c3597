/*
 * Builds the row of frame-group tabs from a FrameBean: an optional recommended tab with index -2,
 * an "all" tab with index -1, then one tab per frame type whose index is that type's position in
 * the bean's type list. Fixed tabs show a drawable icon on a rounded background, while type tabs
 * load the first frame's preview from the server. The checked tab is decided by the caller's
 * GroupSelectionCallback through getCheckedIndex, which is compared with each tab's index and
 * drawn as a stroked foreground. Clicks only report the group, so the owner must call
 * notifyCheckChanged to move the highlight.
 */
package com.prisario.photoeditor.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.FrameGroup;
import com.prisario.photoeditor.manager.AppConfig;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.view.editor.frame.FrameHelper;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import com.prisario.photoeditor.utils.ImageLoader;
import helper.TypeNameUtil;

import app.resources.ColorRes;
import app.resources.ResourceIdsDrawable;
import resources.ViewIds;
import resources.LayoutIds;
import app.resources.StringRes;

public class FrameGroupAdapter extends RecyclerView.Adapter<FrameGroupAdapter.GroupHolder> {
    private AppCompatActivity activity;
    /**
     * A corner radius in pixels converted from 5 dp (10 px at a density of 2), shared by both
     * backgrounds so they line up.
     */
    private int thumbCornerRadius;
    /**
     * Created empty so that getItemCount is zero before loadGroups runs.
     */
    private List<FrameGroup> groups = new ArrayList<>();
    /**
     * Filled rounded background placed behind the icons of the fixed -2 and -1 tabs.
     */
    private GradientDrawable iconBackground;
    /**
     * Stroke-only rounded drawable used as the foreground of the checked tab, so the thumbnail
     * stays visible under a 2 dp border.
     */
    private GradientDrawable selectedBackground;
    private GroupSelectionCallback callback;

    public interface GroupSelectionCallback {
        int getCheckedIndex();
        void onGroupSelected(FrameGroup frameGroup);
    }

    public FrameGroupAdapter(AppCompatActivity activity, GroupSelectionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.thumbCornerRadius = DensityUtils.dp2px(activity, 5.0f);
        this.iconBackground = new GradientDrawable();
        this.iconBackground.setColor(-12895429);
        this.iconBackground.setCornerRadius((float) this.thumbCornerRadius);
        this.selectedBackground = new GradientDrawable();
        this.selectedBackground.setStroke(DensityUtils.dp2px(this.activity, 2.0f), ContextCompat.getColor(this.activity, ColorRes.selectedStroke));
        this.selectedBackground.setCornerRadius((float) this.thumbCornerRadius);
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    /**
     * The "check" payload makes each row run only refreshCheck instead of reloading its icon.
     */
    public void notifyCheckChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(GroupHolder groupHolder, int i) {
        groupHolder.bind(i);
    }

    @Override
    public void onBindViewHolder(GroupHolder groupHolder, int i, List<Object> list) {
        // An empty payload list means a full bind through the base class, which calls the
        // two-argument onBindViewHolder.
        if (list.isEmpty()) {
            super.onBindViewHolder(groupHolder, i, list);
        } else {
            groupHolder.refreshCheck();
        }
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GroupHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.layoutFrameGroupItem, viewGroup, false));
    }

    /**
     * Rebuilds the whole list each call. With recommend shown and three types, positions 0 to 4
     * hold indices -2, -1, 0, 1, 2; without it, position 0 holds -1.
     */
    public void loadGroups(FrameBean frameBean) {
        this.groups.clear();
        // Index -2 and -1 are the fixed groups shown before the frame types
        if (AppConfig.getInstance().getEditorConfig().isShowRecommend()) {
            this.groups.add(new FrameGroup(-2, ResourceIdsDrawable.iconRecommend, null, this.activity.getString(StringRes.stringRecommend)));
        }
        this.groups.add(new FrameGroup(-1, ResourceIdsDrawable.iconAll, null, this.activity.getString(StringRes.stringAll)));
        for (int i = 0; i < frameBean.getTypes().size(); i++) {
            String type = ((FrameBean.Type) frameBean.getTypes().get(i)).getType();
            // The icon is the preview of the first frame of that type, so every type needs at
            // least one frame; the icon id is 0 because type tabs use a URL instead.
            this.groups.add(new FrameGroup(i, 0, DownloadConfig.BASE_URL + ((FrameBean.Frame) FrameHelper.getFramesByType(frameBean, type).get(0)).getPreview(), TypeNameUtil.getName(this.activity, type)));
        }
        notifyDataSetChanged();
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameGroup frameGroup;
        private ImageView groupIcon;
        private FrameLayout frame;
        private TextView tvGroupName;

        public GroupHolder(View view) {
            super(view);
            this.frame = view.findViewById(ViewIds.groupFrame);
            this.groupIcon = view.findViewById(ViewIds.groupIcon);
            this.tvGroupName = view.findViewById(ViewIds.groupName);
            view.setOnClickListener(this);
        }

        /**
         * A holder can be recycled between fixed and type tabs, so each branch resets the
         * background and scale type it changes.
         */
        public void bind(int i) {
            this.frameGroup = groups.get(i);
            if (this.frameGroup.getResourcesIndex() == -2 || this.frameGroup.getResourcesIndex() == -1) {
                this.frame.setBackground(iconBackground);
                // ImageLoader.clear is called on the icon before the resource is set, because a
                // recycled holder may have been loading a remote thumbnail into it.
                ImageLoader.clear(activity, this.groupIcon);
                this.groupIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                this.groupIcon.setImageResource(this.frameGroup.getIconId());
            } else {
                this.frame.setBackground(null);
                this.groupIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(activity, this.frameGroup.getIconPath(), this.groupIcon, 5);
            }
            this.tvGroupName.setText(this.frameGroup.getName());
            refreshCheck();
        }

        @Override
        public void onClick(View view) {
            // Only reports the group; the highlight changes when the owner calls
            // notifyCheckChanged.
            callback.onGroupSelected(this.frameGroup);
        }

        public void refreshCheck() {
            // The checked index is matched against the group's index, not its position, so -2 and
            // -1 select the fixed tabs.
            this.frame.setForeground(callback.getCheckedIndex() == this.frameGroup.getResourcesIndex() ? selectedBackground : null);
        }
    }
}
