/*
 * Shows every collage template in a 4-column grid split into groups, each led by a full-width
 * header, with a horizontal strip of 18 group tabs above it. currentIndex, shared by both lists,
 * is the zero-based selected tab. Scrolling the grid derives the tab from the first visible item
 * and recenters the strip; tapping a tab selects it and jumps the grid to that group's start. The
 * grid adapter numbers groups from 1, so the code subtracts or adds 1 when moving between the two
 * lists.
 */
package com.prisario.photoeditor.fragment.pager;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;
import app.resources.StringRes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtils;

import app.decoration.EdgeSpacingDecoration;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.List;

public class ShopLayoutFragment extends BaseFragment {

    private RecyclerView rvLayout, rvIndex;
    private GridLayoutManager layoutManager;
    private CenterLayoutManager centerLayoutManager;
    private TypeAdapter typeAdapter;
    private ShopLayoutAdapter shopLayoutAdapter;
    /**
     * Zero-based tab position; the matching ShopLayoutAdapter group number is currentIndex + 1.
     */
    private int currentIndex;

    @Override
    protected int getViewLayoutId() {
        return ResourceIdsPrimary.fragment_shop_layout;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object from) {
        return TemplateHelper.get().getAllTemplates();
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        rvLayout = view.findViewById(ResourceIds.rv_layout);
        int diver = DensityUtils.dp2px(mActivity, 8);
        rvLayout.addItemDecoration(new EdgeSpacingDecoration(diver));
        layoutManager = new GridLayoutManager(mActivity, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span all 4 columns so each group starts on a new row; templates take one
                // span, four per row.
                return shopLayoutAdapter.isPageHeader(position) ? 4 : 1;
            }
        });
        rvLayout.setLayoutManager(layoutManager);
        shopLayoutAdapter = new ShopLayoutAdapter(mActivity);
        rvLayout.setAdapter(shopLayoutAdapter);

        rvIndex = view.findViewById(ResourceIds.rv_index);
        rvIndex.addItemDecoration(new SpaceItemDecoration(diver, true, false, diver, diver));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvIndex.setLayoutManager(centerLayoutManager);
        typeAdapter = new TypeAdapter();
        rvIndex.setAdapter(typeAdapter);

        // Keep the selected index in sync with the group scrolled to the top
        rvLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // For example, a first visible item in group 3 gives index 2, the third tab.
                int index = shopLayoutAdapter.getPageIndex(firstVisiblePosition) - 1;
                // The tabs are refreshed and recentered only when the group changes, not on every
                // scroll event.
                if (currentIndex != index) {
                    currentIndex = index;
                    typeAdapter.refreshAllCheckStates();
                    centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
                }
            }
        });
        loadData();
    }


    @Override
    protected void onDataLoaded(Object from, Object data) {
        // The raw list goes to ShopLayoutAdapter, which lays out the headers and groups the
        // templates.
        shopLayoutAdapter.setTemplates((List) data);
    }


    /**
     * group is the 1-based number used by ShopLayoutAdapter.
     */
    public void scrollItemToTopByGroup(int group) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int pageStartPosition = shopLayoutAdapter.getPageStartPosition(group);
        // Skips the jump when the group's first item is already at the top.
        if (firstVisiblePosition == pageStartPosition) {
            return;
        }
        // Offset 0 puts the group's start flush with the top edge of the grid.
        layoutManager.scrollToPositionWithOffset(pageStartPosition, 0);
    }

    public class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        @Override
        public int getItemCount() {
            // The tab count is fixed at 18 and does not depend on the loaded templates.
            return 18;
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.item_layout_type, parent, false));
        }

        private void refreshAllCheckStates() {
            // The "check" payload routes to the partial bind, which only updates the selection.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ResourceIds.tv_title);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Labels are 1-based: position 0 shows "1" in the layout_group_title string.
            tvType.setText(mActivity.getString(StringRes.layout_group_title, String.valueOf(position + 1)));
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            currentIndex = getAdapterPosition();
            typeAdapter.refreshAllCheckStates();
            // Adding 1 converts the zero-based tab into the adapter's group number.
            scrollItemToTopByGroup(currentIndex + 1);
            // The strip is scrolled after the grid jump so the chosen tab ends up centered.
            centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
        }

        public void refreshCheckState(int position) {
            // Exactly one tab is selected: the one whose position equals currentIndex.
            tvType.setSelected(currentIndex == position);
        }
    }
}
