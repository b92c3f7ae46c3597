/*
 * Pages watermark groups, where each page is a four-column RecyclerView grid filled by a new
 * WatermarkItemAdapter, and holds the selection state those grids share. selectedWatermark and
 * selectedPosition name the chosen item and its page, and pendingWatermark names the item waiting
 * for its download. When the selection moves, refreshSelection rebinds the old and new pages with
 * payload 1. Each such page then sends payload 1 to its items, which redraw their borders, and
 * re-checks whether it needs the border decoration.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.overlay.WatermarkBottomOverlay;
import com.prisario.camera.watermarks.WatermarkItem;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.lb.library.AppContext;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class WatermarkPagerAdapter extends RecyclerView.Adapter<WatermarkPagerAdapter.PagerHolder> {
    /**
     * Both decorations are single instances shared by every page. gridDecoration, built with 64
     * dp, goes on each page, while borderDecoration, built with 48 dp, is added only to the page
     * holding an editable selection.
     */
    private final SpaceItemDecoration gridDecoration = new SpaceItemDecoration(0, false, true, 0, DensityUtils.dp2px(AppContext.getInstance().getApplication(), 64.0F));
    private final SpaceItemDecoration borderDecoration = new SpaceItemDecoration(0, false, true, 0, DensityUtils.dp2px(AppContext.getInstance().getApplication(), 48.0F));
    private final BaseActivity activity;
    private final WatermarkBottomOverlay overlay;
    private final View bottomView;
    private List<WatermarkGroup> groups;
    /**
     * Page index of the selected watermark, or -1 before any selection is made.
     */
    private int selectedPosition = -1;
    private WatermarkItem selectedWatermark;
    private WatermarkItem pendingWatermark;

    public WatermarkPagerAdapter(BaseActivity activity, WatermarkBottomOverlay overlay, View bottomView) {
        this.activity = activity;
        this.overlay = overlay;
        this.bottomView = bottomView;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public CharSequence getPageTitle(int position) {
        // Known group names map to localized titles, and any other name is shown as is. The
        // position is not range-checked, so a bad index throws from List.get.
        String key = groups.get(position).getName();
        if ("Travel".equals(key)) {
            return activity.getResources().getString(R.string.watermark_travel);
        } else if ("Food".equals(key)) {
            return activity.getResources().getString(R.string.watermark_food);
        } else if ("Daily".equals(key)) {
            return activity.getResources().getString(R.string.watermark_daily);
        } else if ("Date".equals(key)) {
            return activity.getResources().getString(R.string.watermark_date);
        } else if ("Work".equals(key)) {
            return activity.getResources().getString(R.string.watermark_work);
        } else return key;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public WatermarkItem getPendingWatermark() {
        return pendingWatermark;
    }

    public WatermarkItem getSelectedWatermark() {
        return selectedWatermark;
    }

    public WatermarkBottomOverlay getOverlay() {
        return overlay;
    }

    public void refreshSelection(int oldPosition) {
        // A negative old position, as when nothing was selected before, skips the first rebind.
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition, 1);
        }
        boolean hasSelect = selectedWatermark != null && selectedWatermark.isEditable();
        // The bottom view shows only when the selected page is the one on screen and its watermark
        // is editable; otherwise it is made INVISIBLE, which keeps its space in the layout.
        if (selectedPosition == overlay.getWatermarkViewPager().getCurrentItem()) {
            bottomView.setVisibility(hasSelect ? View.VISIBLE : View.INVISIBLE);
        } else {
            bottomView.setVisibility(View.INVISIBLE);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition, 1);
        }
    }

    @Override
    public void onBindViewHolder(PagerHolder holder, int position) {
        holder.bindGroup(groups.get(position), position);
    }

    @Override
    public void onBindViewHolder(PagerHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.bind(position);
        }
    }

    @Override
    public PagerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PagerHolder(LayoutInflater.from(activity).inflate(R.layout.watermark_pager, parent,false ));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setGroups(List<WatermarkGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /**
     * Stamps the page index onto the item before storing it.
     */
    public void setPendingWatermark(WatermarkItem watermarkItem, int position) {
        watermarkItem.setPagePosition(position);
        pendingWatermark = watermarkItem;
    }

    public void setSelectedWatermark(WatermarkItem selectedWatermark) {
        this.selectedWatermark = selectedWatermark;
    }


    class PagerHolder extends RecyclerView.ViewHolder{
        private final RecyclerView recyclerView;

        public PagerHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView;
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false));
            // With no item animator, the payload rebinds redraw borders in place without change
            // animations.
            recyclerView.setItemAnimator(null);
            recyclerView.addItemDecoration(gridDecoration);
        }

        public void bindGroup(WatermarkGroup group, int position) {
            // A fresh item adapter is made on every full bind and wired to the overlay as its
            // select listener, so the overlay receives unzip and selection results.
            WatermarkItemAdapter watermarkAdapter = new WatermarkItemAdapter(group, activity, WatermarkPagerAdapter.this);
            watermarkAdapter.setSelectListener(overlay);
            recyclerView.setAdapter(watermarkAdapter);
            updateDecoration(position);
        }

        public void updateDecoration(int position) {
            // Removing first keeps the shared decoration from being added twice when a page is
            // rebound. For example, with an editable selection on page 1, only page 1 gets it
            // back.
            recyclerView.removeItemDecoration(borderDecoration);
            if (selectedWatermark != null && selectedWatermark.isEditable() && selectedPosition == position) {
                recyclerView.addItemDecoration(borderDecoration);
            }
        }

        public void bind(int position) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                // Sends payload 1 to every watermark on this page, which WatermarkItemAdapter
                // turns into a border redraw.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
                updateDecoration(position);
            }
        }
    }
}
