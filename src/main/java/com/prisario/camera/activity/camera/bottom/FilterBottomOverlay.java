/*
 * Filter picker panel: a horizontal list of filters from the FilterController for this page slot,
 * a row of class titles above it, and a seek bar for the selected filter's strength. Filter taps,
 * class taps and idle scrolling end in updateTitleRecycler. It maps firstVisibleItemPosition to
 * the class whose range holds it and centers that title. Attaching and FilterChangedEvent bus
 * events end in resetSeekBarState, which shows and fills the seek bar for the selected filter.
 * User drags of the bar write progress back to the controller by filter name. The bus subscription
 * lasts from onActivityCreated to onActivityDestroyed.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.FilterAdapter;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.camera.view.layoutmanager.CenterLinearLayoutManager;
import com.lb.library.ColorUtil2;
import com.lb.library.DensityUtils;
import com.lb.library.KeyValueStore;
import com.lb.library.ListUtil;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

import app.beauty.BeautyDataHelper;
import app.beauty.BeautyPresets;

import callback.ItemCallback;

import app.controller.FilterController;

import bus.Subscribe;
import event.FilterChangedEvent;
import bus.EventBus;

import effect.EffectParams;

import ui.style.OverlayTheme;

public class FilterBottomOverlay extends SeekBarBottomOverlay implements View.OnClickListener {

    private final FilterController mFilterController;
    private final LayoutInflater layoutInflater;
    private RecyclerView filterClassRecyclerView;
    protected RecyclerView filterRecyclerView;
    protected FilterAdapter mFilterAdapter;
    /**
     * Filter index that decides the highlighted class; set by taps, by idle scrolling, by class
     * taps and by a pending effect on attach.
     */
    private int firstVisibleItemPosition;
    private final ItemCallback<EffectParams> mItemClickListener = new ItemCallback<EffectParams>() {
        @Override
        public void onItemClick(EffectParams item, View view, int position) {
            // Tapping the active filter again turns it off by restoring the default filter.
            if (item.equals(mFilterController.getCurrentFilter())) {
                mFilterController.setFilter(mFilterController.getDefaultFilter());
            } else {
                mFilterController.setFilter(item);
            }
            firstVisibleItemPosition = position;
            updateTitleRecycler();
        }
    };
    private FilterClassAdapter filterClassAdapter;

    public FilterBottomOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton takenButton) {
        super(activity, controller, takenButton);
        mFilterController = BeautyDataHelper.getInstance().getSlotStyle(mDataForPage);
        layoutInflater = activity.getLayoutInflater();
        // The adapter is made here, before any view, so reset and the bus handler can use it
        // before the panel is first shown.
        mFilterAdapter = new FilterAdapter(layoutInflater, 2, mItemClickListener);
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_FILTER;
    }

    @Override
    public void attachToWindow(FrameLayout targetView, boolean animate) {
        super.attachToWindow(targetView, animate);
        Object value = KeyValueStore.get("KEY_START_FOR_EFFECT", false);
        if(value instanceof EffectParams) {
            EffectParams effect = (EffectParams) value;
            KeyValueStore.get("KEY_START_FOR_EFFECT", true);
            // Posting defers the selection and scroll until the list has been laid out. A stored
            // effect that is not in the list is still set on the controller but is not scrolled
            // to.
            filterRecyclerView.post(() -> {
                mFilterController.setFilter(effect);
                List<EffectParams> effectParams = mFilterAdapter.getItems();
                if(effectParams != null) {
                    int position = effectParams.indexOf(effect);
                    if(position >= 0) {
                        filterRecyclerView.scrollToPosition(position);
                        firstVisibleItemPosition = position;
                        updateTitleRecycler();
                    }
                }
            });
        }
        // Runs on every attach so the seek bar matches the current selection.
        resetSeekBarState();
    }

    @Override
    protected View createExpendedView() {
        View rootView = layoutInflater.inflate(R.layout.layout_filter_control, null);
        rootView.findViewById(R.id.filter_close).setOnClickListener(this);
        filterClassRecyclerView = rootView.findViewById(R.id.filter_class_recycler);
        filterClassAdapter = new FilterClassAdapter(layoutInflater);
        filterClassRecyclerView.setAdapter(filterClassAdapter);
        CenterLinearLayoutManager layoutManager = new CenterLinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        filterClassRecyclerView.setLayoutManager(layoutManager);

        filterRecyclerView = rootView.findViewById(R.id.filter_recycler);
        int space = DensityUtils.dp2px(mActivity, 3f);
        filterRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, 2 * space, 2 * space));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        // The filter list is filled once, from getFilterList(0), when the view is built.
        mFilterAdapter.setItems(mFilterController.getFilterList(0));
        filterRecyclerView.setAdapter(mFilterAdapter);
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When no tile is fully visible this is RecyclerView.NO_POSITION (-1). That
                    // lies below every class start from 0 up, so updateTitleRecycler falls back to
                    // the first class.
                    firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    updateTitleRecycler();
                }
            }
        });
        if (mTakeButton == null) {
            rootView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // Marks the controller's current filter in the adapter; the seek bar itself is filled by
        // resetSeekBarState at the end of attachToWindow.
        onFuFilterChanged(new FilterChangedEvent(mFilterController.getCurrentFilter()));
        return rootView;
    }

    @Override
    public void explainTag(OverlayTheme theme, Object tag, View view) {
        super.explainTag(theme, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(theme.getBottomOffset());
        } else if ("recoverView".equals(tag)) {
            boolean dark = theme.isCompact();
            int textColor = theme.getTextColor(dark);
            // The pressed color is the text color at alpha 102 (40%) when the theme is compact, or
            // 128 (about 50%) otherwise.
            int textPressColor = ColorUtils.setAlphaComponent(textColor, dark ? 102 : 128);
            TextViewCompat.setCompoundDrawableTintList((AppCompatTextView) view, ColorUtil2.createColorStateList(textColor, textPressColor));
            ((AppCompatTextView) view).setTextColor(ColorUtil2.createColorStateList(textColor, textPressColor));
        } else if ("icon".equals(tag)) {
            boolean dark = theme.isCompact();
            int iconColor = theme.getTextColor(dark);
            ImageViewCompat.setImageTintList((AppCompatImageView) view, ColorStateList.valueOf(iconColor));
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        mFilterAdapter.setTheme(mTheme);
        // Rebinds every class title with an empty payload, so bindView picks up the new colors.
        filterClassAdapter.notifyDataSetChanged();
    }

    @Override
    public int[] getTakeButtonLocation() {
        // [0] and [1] are 48dp and [2] is the navigation height plus 8dp, against 80dp and 50 or
        // 57dp in the base class.
        int[] location = new int[4];
        location[0] = DensityUtils.dp2px(mActivity, 48f);
        location[1] = location[0];
        location[2] = mNavigationHeight + DensityUtils.dp2px(mActivity, 8f);
        location[3] = 255;
        return location;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Paired with the unregister in onActivityDestroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateStrings() {
        // Skipped until the view exists, since the class adapter is created along with it.
        if (mRootView != null) {
            mFilterAdapter.refreshLanguage();
            filterClassAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onFuFilterChanged(FilterChangedEvent event) {
        // Events that arrive while the activity window is not visible are dropped. The seek bar is
        // refreshed here only while attached; otherwise attachToWindow refreshes it.
        if (mActivity.getWindow().getDecorView().getVisibility() == View.VISIBLE) {
            mFilterAdapter.selectItem(event.getFilter());
            if (isAttached()) {
                resetSeekBarState();
            }
        }
    }

    @Override
    public void reset() {
        // Only moves the adapter's highlight to the default filter; the controller's filter is not
        // set here.
        mFilterAdapter.selectItem(mFilterController.getDefaultFilter());
    }

    protected void resetSeekBarState() {
        EffectParams item = mFilterAdapter.getSelectedItem();
        // No selection, or the origin filter, hides the seek bar. Otherwise it runs 0 to 100, with
        // the preset mark from getEnd and the thumb from getStart.
        boolean changed = item != null && !item.isOrigin();
        setSeekBarVisible(changed);
        if (changed) {
            setSeekBarRange(0, 100);
            setSeekBarPresetValue(item.getEnd());
            setSeekBarProgress(item.getStart());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_close) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are written back. The value from getProgressF is stored under the
        // selected filter's name, then the tiles refresh their state.
        if (fromUser) {
            EffectParams item = mFilterAdapter.getSelectedItem();
            if (item != null) {
                mFilterController.setFilterProgress(item.getName(), seekBar.getProgressF());
                mFilterAdapter.refreshState();
            }
        }
    }

    /**
     * Row for one filter class title; tapping it jumps the filter list to the first filter of that
     * class.
     */
    public class FilterTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final AppCompatTextView classTitle;
        private BeautyPresets.FilterClass filterClass;

        public FilterTitleHolder(@NonNull View itemView) {
            super(itemView);
            classTitle = ((AppCompatTextView) itemView);
            classTitle.setOnClickListener(this);
        }

        public void bindView(BeautyPresets.FilterClass filterClass) {
            this.filterClass = filterClass;
            classTitle.setText(filterClass.nameResId);
            if (mTheme != null) {
                int accent = mTheme.getTint();
                // Title colors are built from the theme text color and its tint. With no theme
                // set, the layout's own colors stay.
                ColorStateList colorStateList = ColorUtil2.createColorStateList(mTheme.getTextColor(mTheme.isCompact()), accent);
                classTitle.setTextColor(colorStateList);
            }
            updateSelect();
        }

        public void updateSelect() {
            // Selected exactly when this row's adapter position equals the class adapter's
            // selected position.
            classTitle.setSelected(getAdapterPosition() == filterClassAdapter.getSelectedPosition());
        }

        /**
         * Puts the class's first filter at the list's start edge with no offset, and sets the
         * index to it so updateTitleRecycler highlights this class.
         */
        @Override
        public void onClick(View v) {
            (((LinearLayoutManager) filterRecyclerView.getLayoutManager())).scrollToPositionWithOffset(filterClass.startIndex, 0);
            firstVisibleItemPosition = filterClass.startIndex;
            updateTitleRecycler();
        }
    }

    /**
     * Picks the first class whose startIndex is at or below firstVisibleItemPosition and whose
     * next class starts above it, with the last class open-ended. This relies on startIndex
     * growing in class order. For example, with starts 0, 8 and 15, position 10 gives class 1 and
     * position 20 gives class 2. With no match, class 0 is used. The chosen title is then marked
     * and smoothly centered.
     */
    public void updateTitleRecycler() {
        int selectedPosition = 0;
        int itemCount = filterClassAdapter.getItemCount();
        List<BeautyPresets.FilterClass> classes = filterClassAdapter.getClasses();
        for (int index = 0; index < itemCount; index++) {
            BeautyPresets.FilterClass filterClass = classes.get(index);
            if (firstVisibleItemPosition >= filterClass.startIndex && (index + 1 >= itemCount || firstVisibleItemPosition < classes.get(index + 1).startIndex)) {
                selectedPosition = index;
                break;
            }
        }
        filterClassAdapter.setSelectedPosition(selectedPosition);
        CenterLinearLayoutManager layoutManager = (CenterLinearLayoutManager) filterClassRecyclerView.getLayoutManager();
        layoutManager.smoothScrollToCenter(selectedPosition);
    }

    public class FilterClassAdapter extends RecyclerView.Adapter<FilterTitleHolder> {

        private final LayoutInflater inflater;
        private final List<BeautyPresets.FilterClass> classes;
        private int selectedPosition;

        public FilterClassAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            classes = BeautyPresets.getFilterClasses();
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(classes);
        }

        @Override
        public FilterTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterTitleHolder(inflater.inflate(R.layout.filter_class_title_layout, parent, false));
        }

        /**
         * Left empty because the payload overload below handles every bind.
         */
        @Override
        public void onBindViewHolder(@NonNull FilterTitleHolder holder, int position) {

        }

        @Override
        public void onBindViewHolder(@NonNull FilterTitleHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload means a full bind. The "class" payload from setSelectedPosition
            // only refreshes the selected state.
            if (payloads.isEmpty()) {
                holder.bindView(classes.get(position));
            } else {
                holder.updateSelect();
            }
        }

        public List<BeautyPresets.FilterClass> getClasses() {
            return classes;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            // Starts at 0. Both the old and the new row are notified with a payload, so only their
            // selected state updates; selecting the current row again does nothing.
            if (this.selectedPosition != selectedPosition) {
                int lastSelectedPosition = this.selectedPosition;
                this.selectedPosition = selectedPosition;
                notifyItemChanged(lastSelectedPosition, "class");
                notifyItemChanged(selectedPosition, "class");
            }
        }
    }
}
