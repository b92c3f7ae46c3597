/*
 * Lets the user recolor the current text sticker in a StickerView, choosing one of four targets
 * (text, background, border, shadow) with tab buttons and picking a color from a horizontal list,
 * with a seek bar for the amount that goes with that target. The constructor builds the views,
 * then initData syncs the list, seek bar and scroll position with the sticker. The chosen tab is
 * kept in mCurrentSelectedColorBtn, and the seek bar listener, the list holders and initData all
 * branch on it. Each edit is captured in a StickerEditRecord, taken before and after the change.
 * When addOperationStack is set, the record is pushed to OperationManager so it can be undone.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import app.resources.ColorRes;
import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.RtlUtil;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.ColorGradientButton;
import com.prisario.photoeditor.view.TextViewIndicator;
import com.prisario.photoeditor.view.seekbar.SeekBar;
import com.prisario.photoeditor.view.seekbar.SeekBarChangeListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.ScreenUtil;
import com.lb.library.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import operation.OperationManager;
import operation.StickerEditRecord;

import color.ColorEntity;
import gradient.ColorManager;
import color.ColorType;

public class TextColorPagerItem extends BasePagerItem implements View.OnClickListener {

    /**
     * Source of the sticker being edited; every handler reads getCurrentTextSticker() again and
     * does nothing when it returns null.
     */
    private StickerView mStickerView;
    /**
     * Horizontal layout manager for the color list; used to jump to an entry with an offset.
     */
    private LinearLayoutManager linearLayoutManager0;

    private View mTextColorBtn;
    private View mBgColorBtn;
    private View mBorderColorBtn;
    private View mShadowColorBtn;
    /**
     * The active target tab and the only selection state. It is never null after initView, because
     * setSelectedBtn(mTextColorBtn) runs there.
     */
    private View mCurrentSelectedColorBtn;

    /**
     * Indicators that jump to the plain-color part or the gradient part of the list. They are
     * shown only for targets that use the full list.
     */
    private TextViewIndicator btnColor;
    private TextViewIndicator btnGradient;

    private ImageView mSeekBarIcon;
    private SeekBar mRatioSeekBar;
    private TextView mTvRatioSize;

    private RecyclerView mColorRv;
    private ColorAdapter mColorAdapter;

    /**
     * Whether edits are pushed to OperationManager; records are still built when this is false.
     */
    private boolean addOperationStack;
    /**
     * Record held open between seek bar touch start and touch stop; reset to null once it has been
     * committed.
     */
    private StickerEditRecord operation;

    /**
     * Plain colors with an extra (0, 0) entry at index 0, used for the shadow target.
     */
    private List<ColorEntity> colorEntities = new ArrayList<>();
    /**
     * All colors from ColorManager with the same (0, 0) entry at index 0, used for the text,
     * background and border targets.
     */
    private List<ColorEntity> allColorEntities = new ArrayList<>();
    private StickerTextMenuView stickerTextMenuView;

    public TextColorPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView
            , StickerView stickerView, boolean addOperationStack) {

        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must run first: initData reads the views and the selected tab that initView
        // sets.
        initView();
        initData();
    }

    private void initData() {
        // The border target gets its own seek bar icon; the other three share the ratio icon.
        mSeekBarIcon.setImageResource(mCurrentSelectedColorBtn == mBorderColorBtn ? ResourceIdsDrawable.borderSeekBarIcon : ResourceIdsDrawable.ratioSeekBarIcon);
        if (mCurrentSelectedColorBtn == mTextColorBtn ||
                mCurrentSelectedColorBtn == mBgColorBtn ||
                mCurrentSelectedColorBtn == mBorderColorBtn) {

            btnColor.setVisibility(View.VISIBLE);
            btnGradient.setVisibility(View.VISIBLE);
            // The adapter keeps this list reference, so both lists must stay filled for the life
            // of the pager.
            mColorAdapter.setEntities(allColorEntities);
        } else {

            btnColor.setVisibility(View.GONE);
            btnGradient.setVisibility(View.GONE);
            mColorAdapter.setEntities(colorEntities);
        }

        // Without a current text sticker, only the list and icon change and the seek bar keeps its
        // last state.
        if (mStickerView.getCurrentTextSticker() != null) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            int itemWidth = ScreenUtil.getScreenWidth(mActivity) / 2;
            ColorEntity entity;
            if (mCurrentSelectedColorBtn == mTextColorBtn) {
                // The seek bar is disabled while the target holds the (0, 0) entry, which matches
                // how a holder click on that entry disables it.
                mRatioSeekBar.setEnabled(!sticker.getTextColor().equals(new ColorEntity(0, 0)));
                mRatioSeekBar.setProgress(sticker.getTextColorProgress());
                // When the sticker has no text color, the method returns before scrolling, so the
                // list keeps its place.
                if (!sticker.hasTextColor()) {
                    return;
                }
                entity = sticker.getTextColor();
            } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                mRatioSeekBar.setEnabled(!sticker.getBgColor().equals(new ColorEntity(0, 0)));
                mRatioSeekBar.setProgress(sticker.getBgColorProgress());
                entity = sticker.getBgColor();
            } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                mRatioSeekBar.setEnabled(!sticker.getBorderColor().equals(new ColorEntity(0, 0)));
                mRatioSeekBar.setProgress(sticker.getBorderProgress());
                entity = sticker.getBorderColor();
            } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                mRatioSeekBar.setEnabled(!sticker.getShadowColor().equals(new ColorEntity(0, 0)));
                mRatioSeekBar.setProgress(sticker.getShadowProgress());
                entity = sticker.getShadowColor();
            } else {
                return;
            }
            // indexOfColor returns -1 for a color not in the list; max clamps it to 0. The offset
            // of half the screen width places the matching entry's start near the middle, e.g. at
            // 540 px on a 1080 px screen.
            linearLayoutManager0.scrollToPositionWithOffset(Math.max(mColorAdapter.indexOfColor(entity), 0), itemWidth);
        }

    }

    private void initView() {

        // Inflated with no parent; attachToParent in the base class adds it to a container later.
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.textColorPager, null);
        mTextColorBtn = mContentView.findViewById(ResourceIds.textColorId);
        mBgColorBtn = mContentView.findViewById(ResourceIds.bgColorId);
        mBorderColorBtn = mContentView.findViewById(ResourceIds.borderColorId);
        mShadowColorBtn = mContentView.findViewById(ResourceIds.shadowColorId);
        btnColor = mContentView.findViewById(ResourceIds.btnColorId);
        btnColor.setOnClickListener(this);
        btnGradient = mContentView.findViewById(ResourceIds.btnGradientId);
        btnGradient.setOnClickListener(this);

        int margin = DensityUtils.dp2px(mActivity, 16.0F);

        this.mColorRv = mContentView.findViewById(ResourceIds.colorRvId);
        mColorRv.setHasFixedSize(true);
        // Adds a 16 dp gap, converted to pixels, at both ends of the list.
        mColorRv.addItemDecoration(new SpaceItemDecoration(0, true, false, margin, margin));
        linearLayoutManager0 = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mColorRv.setLayoutManager(linearLayoutManager0);
        // The adapter starts with no entities and reports 0 items until initData calls
        // setEntities.
        mColorAdapter = new ColorAdapter();
        mColorRv.setAdapter(mColorAdapter);

        mColorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Switches the indicators once the scroll passes the end of the plain-color block,
                // less half a screen. Example with 20 plain entries, 40 dp = 120 px and a 1080 px
                // screen: 20 * 120 - 540 = 1860, so any offset above 1860 px selects the gradient
                // indicator (LTR). In RTL the block size is the gradient count instead and the two
                // results swap.
                int sum = mColorRv.computeHorizontalScrollOffset();
                int calculateSum = colorEntities.size();
                int itemSize = + DensityUtils.dp2px(mActivity, 40.0F);
                int itemWidth = ScreenUtil.getScreenWidth(mActivity) / 2;

                boolean isRtl = RtlUtil.isRtl();

                if (sum > (isRtl ?
                        ((allColorEntities.size() - colorEntities.size()) * DensityUtils.dp2px(mActivity, 40.0F))
                        : (colorEntities.size() * DensityUtils.dp2px(mActivity, 40.0F))) - ScreenUtil.getScreenWidth(mActivity) / 2) {
                    btnColor.setSelected(isRtl);
                    btnGradient.setSelected(!isRtl);
                } else {
                    btnColor.setSelected(!isRtl);
                    btnGradient.setSelected(isRtl);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        // Filled here, after the adapter exists but before initData hands a list to it.
        colorEntities.addAll(ColorManager.getInstance(mActivity).getColors(ColorType.COLOR));
        // Index 0 of each list is the (0, 0) entry. The gradient jump and the scroll math depend
        // on colorEntities.size() counting it.
        colorEntities.add(0, new ColorEntity(0, 0));

        allColorEntities.addAll(ColorManager.getInstance(mActivity).getAllColors());
        allColorEntities.add(0, new ColorEntity(0, 0));

        mSeekBarIcon = mContentView.findViewById(ResourceIds.seekBarIconId);
        mRatioSeekBar = mContentView.findViewById(ResourceIds.ratioSeekBarId);
        mTvRatioSize = mContentView.findViewById(ResourceIds.tvRatioSizeId);

        mTextColorBtn.setOnClickListener(this);
        mBgColorBtn.setOnClickListener(this);
        mBorderColorBtn.setOnClickListener(this);
        mShadowColorBtn.setOnClickListener(this);
        // Selects the text target by default; initData uses this to choose the list on first run.
        setSelectedBtn(mTextColorBtn);

        mRatioSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the sticker. Programmatic setProgress calls from initData
                // or a holder click still update the label below.
                if (fromUser && mStickerView.getCurrentTextSticker() != null) {
                    TextSticker sticker = mStickerView.getCurrentTextSticker();
                    if (mCurrentSelectedColorBtn == mTextColorBtn) {
                        sticker.setTextColorProgress(progress);
                    } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                        sticker.setBgColorProgress(progress);
                    } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                        sticker.setBorderProgress(progress);
                    } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                        sticker.setShadowProgress(progress);
                    }
                    // The sticker is refreshed and the view redrawn on every drag step, so the
                    // change shows live.
                    sticker.refresh();
                    mStickerView.invalidate();
                }

                mTvRatioSize.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Takes the "before" snapshot once per drag, so a whole drag becomes one undo
                // step.
                if (addOperationStack && mStickerView.getCurrentTextSticker() != null) {
                    operation = new StickerEditRecord(mStickerView.getCurrentTextSticker());
                    operation.recordBefore();
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The null check skips the commit when the drag began with no sticker and no
                // record was opened.
                if (addOperationStack && mStickerView.getCurrentTextSticker() != null &&
                        operation != null) {
                    operation.recordAfter();
                    OperationManager.getInstance().addOperation(operation);
                    operation = null;
                }
            }
        });
    }

    /**
     * Clears the old tab's selected state first, so exactly one tab reads as selected. onClick
     * relies on this to ignore taps on the active tab.
     */
    private void setSelectedBtn(View view) {

        if (mCurrentSelectedColorBtn != null) {
            mCurrentSelectedColorBtn.setSelected(false);
        }
        mCurrentSelectedColorBtn = view;
        mCurrentSelectedColorBtn.setSelected(true);

    }

    @Override
    public void attachToParent(ViewGroup container) {
        super.attachToParent(container);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    /**
     * Binds ColorEntity items to ColorHolder views and draws one shared outline on the checked
     * item.
     */
    private class ColorAdapter extends RecyclerView.Adapter<ColorHolder> {

        private List<ColorEntity> entities;
        /**
         * One outline drawable shared by all checked items: a 2 dp stroke in the checked color
         * with 4 dp corners.
         */
        private final GradientDrawable checkDrawable = new GradientDrawable();

        public ColorAdapter() {
            int radius = DensityUtils.dp2px(mActivity, 4.0F);
            checkDrawable.setStroke(DensityUtils.dp2px(mActivity, 2.0F), ContextCompat.getColor(mActivity, ColorRes.checkedColor));
            checkDrawable.setCornerRadius(radius);
        }

        private void notifyCheckChanged() {
            // Rebinds every row with the "check" payload, so only the outline is redrawn and the
            // color views stay as they are.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position, List<Object> payloads) {
            // An empty payload means a full bind through the two-argument overload. Any payload
            // only refreshes the check state of the holder's current entity.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            return entities == null ? 0 : entities.size();
        }

        /**
         * Replaces the whole data set and triggers a full rebind; called on each tab change
         * through initData.
         */
        public void setEntities(List<ColorEntity> entities) {
            this.entities = entities;
            notifyDataSetChanged();
        }

        public int indexOfColor(ColorEntity entity) {
            // Matches by ColorEntity.equals and returns -1 when the color is absent; callers must
            // clamp the result.
            return entities.indexOf(entity);
        }

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColorHolder(LayoutInflater.from(mActivity)
                    .inflate(ResourceIdsPrimary.colorItem, parent, false));
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position) {
            holder.bind(entities.get(position));
        }
    }

    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ColorButton colorButton;
        private ColorGradientButton colorGradientButton;

        private ColorEntity colorEntity;

        public ColorHolder(View itemView) {
            super(itemView);
            colorButton = itemView.findViewById(ResourceIds.colorButtonId);
            colorGradientButton = itemView.findViewById(ResourceIds.colorGradientButtonId);
            // The gradient orientation is set once per holder, not on each bind.
            colorGradientButton.setOrientation(4);
            itemView.setOnClickListener(this);
        }

        public void bind(ColorEntity entity) {
            this.colorEntity = entity;
            // Three display cases: the (0, 0) entry and other type-0 entries use colorButton with
            // different styles, and every other type uses the gradient button with the entity's
            // color array.
            if (entity.getType() == 0 && entity.getColor() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(0);
            } else if (entity.getType() == 0) {
                colorButton.setVisibility(View.VISIBLE);
                colorGradientButton.setVisibility(View.GONE);
                colorButton.setStyle(3);
                colorButton.setColor(entity.getColor(), false);
            } else {
                colorButton.setVisibility(View.GONE);
                colorGradientButton.setVisibility(View.VISIBLE);
                colorGradientButton.setColors(entity.getColors());
            }
            // Sets the outline during full binds too, so recycled views do not keep a stale check.
            refreshCheckState(getAdapterPosition());
        }

        @Override
        public void onClick(View v) {
            // Applies the tapped entry to the active target. It opens the record before any
            // change, so recordBefore sees the old state.
            if (mStickerView.getCurrentTextSticker() != null) {
                TextSticker sticker = mStickerView.getCurrentTextSticker();
                StickerEditRecord operation = new StickerEditRecord(sticker);
                operation.recordBefore();
                if (mCurrentSelectedColorBtn == mTextColorBtn) {
                    // Tapping the color already applied returns early. The record opened above is
                    // dropped and nothing is pushed.
                    if(colorEntity.equals(sticker.getTextColor())) {
                        return;
                    }
                    // Choosing the (0, 0) entry disables the seek bar and sets the target's
                    // progress to 0. Choosing a real color re-enables it and, if progress was 0,
                    // sets a default: 100 for text and background, 50 for border and shadow.
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        sticker.setTextColorProgress(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        if (sticker.getTextColorProgress() == 0) {
                            mRatioSeekBar.setProgress(100);
                            sticker.setTextColorProgress(100);
                        }
                    }
                    // Only this branch calls refresh() on the sticker directly.
                    sticker.setTextColor(colorEntity).refresh();
                } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                    if(colorEntity.equals(sticker.getBgColor())) {
                        return;
                    }
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        sticker.setBgColorProgress(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        if (sticker.getBgColorProgress() == 0) {
                            mRatioSeekBar.setProgress(100);
                            sticker.setBgColorProgress(100);
                        }
                    }
                    sticker.setBgColor(colorEntity);
                } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                    if(colorEntity.equals(sticker.getBorderColor())) {
                        return;
                    }
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        sticker.setBorderProgress(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        if (sticker.getBorderProgress() == 0) {
                            mRatioSeekBar.setProgress(50);
                            sticker.setBorderProgress(50);
                        }
                    }
                    sticker.setBorderColor(colorEntity);
                } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                    if(colorEntity.equals(sticker.getShadowColor())) {
                        return;
                    }
                    if (colorEntity.getType() == 0 && colorEntity.getColor() == 0) {
                        mRatioSeekBar.setEnabled(false);
                        mRatioSeekBar.setProgress(0);
                        sticker.setShadowProgress(0);
                    } else {
                        mRatioSeekBar.setEnabled(true);
                        if (sticker.getShadowProgress() == 0) {
                            mRatioSeekBar.setProgress(50);
                            sticker.setShadowProgress(50);
                        }
                    }
                    sticker.setShadowColor(colorEntity);
                }
                // The redraw comes before recordAfter, and the record is pushed only when
                // addOperationStack is set.
                mStickerView.invalidate();

                operation.recordAfter();
                if (addOperationStack) {
                    OperationManager.getInstance().addOperation(operation);
                }

                // Any entry's check state may change, not just this one, so all rows are
                // refreshed.
                mColorAdapter.notifyCheckChanged();
            }
        }

        /**
         * Works out the check from the holder's bound entity, so the position argument does not
         * affect the result.
         */
        public void refreshCheckState(int position) {
            boolean isChecked = false;
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker != null) {
                sticker = mStickerView.getCurrentTextSticker();
                if (mCurrentSelectedColorBtn == mTextColorBtn) {
                    // For text, the entry must also match a color the sticker reports via
                    // hasTextColor; the other targets compare by equals alone.
                    isChecked = colorEntity.equals(sticker.getTextColor()) && sticker.hasTextColor();
                } else if (mCurrentSelectedColorBtn == mBgColorBtn) {
                    isChecked = colorEntity.equals(sticker.getBgColor());
                } else if (mCurrentSelectedColorBtn == mBorderColorBtn) {
                    isChecked = colorEntity.equals(sticker.getBorderColor());
                } else if (mCurrentSelectedColorBtn == mShadowColorBtn) {
                    isChecked = colorEntity.equals(sticker.getShadowColor());
                }
            }
            ((FrameLayout) itemView).setForeground
                    (isChecked ? mColorAdapter.checkDrawable : null);
        }
    }

    /**
     * Handles the four target tabs and the two jump indicators. Taps on the active tab, and on any
     * other view, are ignored.
     */
    @Override
    public void onClick(View v) {
        View newFocusView = null;
        int id = v.getId();
        if (id == ResourceIds.textColorId) {
            if (mTextColorBtn.isSelected()) {
                return;
            }
            newFocusView = mTextColorBtn;

        } else if (id == ResourceIds.bgColorId) {
            if (mBgColorBtn.isSelected()) {
                return;
            }
            newFocusView = mBgColorBtn;
        } else if (id == ResourceIds.borderColorId) {
            if (mBorderColorBtn.isSelected()) {
                return;
            }
            newFocusView = mBorderColorBtn;
        } else if (id == ResourceIds.shadowColorId) {
            if (mShadowColorBtn.isSelected()) {
                return;
            }
            newFocusView = mShadowColorBtn;
        } else if (id == ResourceIds.btnColorId) {
            // Jumps to the list start, where the plain colors begin.
            linearLayoutManager0.scrollToPositionWithOffset(0, 0);
            return;
        } else if (id == ResourceIds.btnGradientId) {
            // Jumps to index colorEntities.size() in the current list. Because that size includes
            // the (0, 0) entry, this is the first position past the plain block.
            linearLayoutManager0.scrollToPositionWithOffset(colorEntities.size(), 0);
            return;
        } else {
            return;
        }
        // The tab is switched first so that initData picks the list, icon and seek bar value for
        // the new target.
        setSelectedBtn(newFocusView);
        initData();

    }

    @Override
    public void refreshData() {
        initData();
    }
}
