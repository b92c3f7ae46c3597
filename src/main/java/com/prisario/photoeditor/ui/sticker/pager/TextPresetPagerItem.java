/*
 * Builds the text style page of the sticker text menu: buttons for four text formats, three
 * alignments and four toggles (underline, strike-through, bold, italic), plus a three-column grid
 * of preset text configs loaded in the background. Every button and preset acts on the
 * StickerView's current text sticker and goes through setOperation, which either runs the change
 * directly or wraps it in a StickerEditRecord added to OperationManager. After each change
 * initData rereads the sticker and resets every button's selected state and the preset check
 * marks, so the controls are redrawn from the sticker rather than from the clicks themselves.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextConfigHelper;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.ColorUtil2;
import com.lb.library.DensityUtils;

import java.util.List;

import operation.OperationManager;
import operation.StickerEditRecord;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import com.prisario.photoeditor.utils.ImageLoader;

/**
 * 文本样式布局类
 */
public class TextPresetPagerItem extends BasePagerItem implements View.OnClickListener {
    /**
     * When true every change is pushed onto OperationManager as a StickerEditRecord; when false
     * changes are applied with no record.
     */
    private final boolean addOperationStack;
    /**
     * Holds a record only during one setOperation call and is null between calls.
     */
    private StickerEditRecord operation;
    private StickerTextMenuView stickerTextMenuView;
    private RecyclerView rvTextConfig;
    /**
     * Null until the background load delivers the presets, so the adapter reports zero items
     * before then.
     */
    private List<TextConfig> textConfigs;
    private TextConfigAdapter textConfigAdapter;
    private StickerView mStickerView;
    private ImageView mTextFormatDefault;
    private ImageView mTextFormatAA;
    private ImageView mTextFormatAa;
    private ImageView mTextFormataa;
    private ImageView mTextAlignmentLeft;
    private ImageView mTextAlignmentCenter;
    private ImageView mTextAlignmentRight;
    private ImageView mTextUnderline;
    private ImageView mTextStrikeThru;
    private ImageView mTextBold;
    private ImageView mTextItalic;

    public TextPresetPagerItem(AppCompatActivity context, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean addOperationStack) {
        super(context);
        this.stickerTextMenuView = stickerTextMenuView;
        mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must come first: it creates textConfigAdapter, which initData uses at its end.
        initView();
        initData();
    }

    /**
     * If no text sticker is current, the buttons keep whatever selection they had and only the
     * preset check marks are refreshed.
     */
    private void initData() {
        if (mStickerView.getCurrentTextSticker() != null) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            int textFormat = textSticker.getTextFormat();
            // Format codes map to buttons as 0 default, 1 AA, 3 Aa, 2 aa, the same mapping onClick
            // writes; a code outside these leaves all four buttons unchanged.
            if (textFormat == 0) {
                mTextFormatDefault.setSelected(true);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 1) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(true);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 3) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(true);
                mTextFormataa.setSelected(false);
            } else if (textFormat == 2) {
                mTextFormatDefault.setSelected(false);
                mTextFormatAA.setSelected(false);
                mTextFormatAa.setSelected(false);
                mTextFormataa.setSelected(true);
            }
            Layout.Alignment alignment = textSticker.getAlignment();
            // ALIGN_NORMAL and ALIGN_OPPOSITE are shown on the left and right buttons; any other
            // alignment leaves the three buttons unchanged.
            if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                mTextAlignmentLeft.setSelected(true);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(true);
                mTextAlignmentRight.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                mTextAlignmentLeft.setSelected(false);
                mTextAlignmentCenter.setSelected(false);
                mTextAlignmentRight.setSelected(true);
            }
            mTextUnderline.setSelected(textSticker.isUnderline());
            mTextStrikeThru.setSelected(textSticker.isStrikeThru());
            mTextBold.setSelected(textSticker.isBold());
            mTextItalic.setSelected(textSticker.isItalic());
        }
        // Redraws every preset cell with the check payload so only the one equal to the sticker's
        // config gets its foreground.
        textConfigAdapter.notifyCheckChanged();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.sticker_text_preset_layout, null);
        mTextFormatDefault = mContentView.findViewById(ViewIds.text_format_default);
        mTextFormatAA = mContentView.findViewById(ViewIds.text_format_AA);
        mTextFormatAa = mContentView.findViewById(ViewIds.text_format_Aa);
        mTextFormataa = mContentView.findViewById(ViewIds.text_format_aa);
        mTextFormatDefault.setOnClickListener(this);
        mTextFormatAA.setOnClickListener(this);
        mTextFormatAa.setOnClickListener(this);
        mTextFormataa.setOnClickListener(this);
        mTextAlignmentLeft = mContentView.findViewById(ViewIds.text_alignment_left);
        mTextAlignmentCenter = mContentView.findViewById(ViewIds.text_alignment_center);
        mTextAlignmentRight = mContentView.findViewById(ViewIds.text_alignment_right);
        mTextAlignmentLeft.setOnClickListener(this);
        mTextAlignmentCenter.setOnClickListener(this);
        mTextAlignmentRight.setOnClickListener(this);
        mTextUnderline = mContentView.findViewById(ViewIds.text_underline);
        mTextStrikeThru = mContentView.findViewById(ViewIds.text_strike_thru);
        mTextBold = mContentView.findViewById(ViewIds.text_bold);
        mTextItalic = mContentView.findViewById(ViewIds.text_italic);
        mTextUnderline.setOnClickListener(this);
        mTextStrikeThru.setOnClickListener(this);
        mTextBold.setOnClickListener(this);
        mTextItalic.setOnClickListener(this);
        // All eleven buttons share one tint list built from white and the primary colour, so their
        // tint follows the state flags set in initData.
        ColorStateList colorStateList = ColorUtil2.createColorStateList(Color.WHITE, ContextCompat.getColor(mActivity, ColorIds.common_primary_color));
        ImageViewCompat.setImageTintList(mTextFormatDefault, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAA, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormatAa, colorStateList);
        ImageViewCompat.setImageTintList(mTextFormataa, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentLeft, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentCenter, colorStateList);
        ImageViewCompat.setImageTintList(mTextAlignmentRight, colorStateList);
        ImageViewCompat.setImageTintList(mTextUnderline, colorStateList);
        ImageViewCompat.setImageTintList(mTextStrikeThru, colorStateList);
        ImageViewCompat.setImageTintList(mTextBold, colorStateList);
        ImageViewCompat.setImageTintList(mTextItalic, colorStateList);

        rvTextConfig = mContentView.findViewById(ViewIds.text_config_list);
        // Cells are spaced 8 dp apart, converted to pixels for the device's density.
        rvTextConfig.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 8.0f)));
        rvTextConfig.setHasFixedSize(true);
        rvTextConfig.setLayoutManager(new GridLayoutManager(mActivity, 3));
        textConfigAdapter = new TextConfigAdapter();
        rvTextConfig.setAdapter(textConfigAdapter);
        loadData();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object o) {
        return TextConfigHelper.getTextConfigs(mActivity);
    }

    @Override
    public void onClick(View v) {
        // Without a current text sticker every button click is ignored and nothing is recorded.
        if (mStickerView.getCurrentTextSticker() == null)
            return;
        TextSticker sticker = mStickerView.getCurrentTextSticker();

        Runnable runnable;
        int i = v.getId();
        if (i == ViewIds.text_format_default) {
            // Clicking an already selected format or alignment returns early, so no record of a
            // no-op change is pushed.
            if (mTextFormatDefault.isSelected()) return;
            // Format and alignment changes call updateLayout on the sticker afterwards; the four
            // toggles below do not.
            runnable = () -> sticker.setTextFormat(0).updateLayout();
        } else if (i == ViewIds.text_format_AA) {
            if (mTextFormatAA.isSelected()) return;
            runnable = () -> sticker.setTextFormat(1).updateLayout();
        } else if (i == ViewIds.text_format_Aa) {
            if (mTextFormatAa.isSelected()) return;
            runnable = () -> sticker.setTextFormat(3).updateLayout();
        } else if (i == ViewIds.text_format_aa) {
            if (mTextFormataa.isSelected()) return;
            runnable = () -> sticker.setTextFormat(2).updateLayout();
        } else if (i == ViewIds.text_alignment_left) {
            if (mTextAlignmentLeft.isSelected()) return;
            runnable = () -> sticker.setAlignment(Layout.Alignment.ALIGN_NORMAL).updateLayout();
        } else if (i == ViewIds.text_alignment_center) {
            if (mTextAlignmentCenter.isSelected()) return;
            runnable = () -> sticker.setAlignment(Layout.Alignment.ALIGN_CENTER).updateLayout();
        } else if (i == ViewIds.text_alignment_right) {
            if (mTextAlignmentRight.isSelected()) return;
            runnable = () -> sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE).updateLayout();
        } else if (i == ViewIds.text_underline) {
            // Each toggle reads the current value when the runnable runs inside setOperation, so
            // the before and after snapshots bracket the flip. Example: with underline off, a tap
            // records the sticker, sets underline on, records again, and initData then selects the
            // underline button.
            runnable = () -> {
                sticker.setUnderline(!sticker.isUnderline());
            };
        } else if (i == ViewIds.text_strike_thru) {
            runnable = () -> {
                sticker.setStrikeThru(!sticker.isStrikeThru());
            };
        } else if (i == ViewIds.text_bold) {
            runnable = () -> {
                sticker.setBold(!sticker.isBold());
            };
        } else if (i == ViewIds.text_italic) {
            runnable = () -> {
                sticker.setItalic(!sticker.isItalic());
            };
        } else {
            // Any other view id is ignored.
            return;
        }
        setOperation(sticker, runnable);
    }

    @Override
    protected void onDataLoaded(Object cacheData, Object realData) {
        // The cast assumes realData is the List<TextConfig> produced by
        // loadDataInBackgroundThread; cacheData is not used.
        textConfigs = (List<TextConfig>) realData;
        textConfigAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        // Resyncs the buttons and preset check marks with whichever text sticker is current now.
        initData();
    }

    private class TextConfigAdapter extends RecyclerView.Adapter<TextConfigHolder> {
        @Override
        public int getItemCount() {
            return textConfigs == null ? 0 : textConfigs.size();
        }

        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position, List<Object> payloads) {
            // Payload binds only redo the check mark; full binds also reload the preview image.
            if (payloads.isEmpty())
                super.onBindViewHolder(holder, position, payloads);
            else
                holder.refreshCheckState(position);
        }

        @Override
        public TextConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextConfigHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.sticker_text_config_item, parent, false));
        }
    }

    private class TextConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView thumb;
        private TextConfig textConfig;

        public TextConfigHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ViewIds.image_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The holder keeps the config it shows so its click applies that same preset.
            textConfig = textConfigs.get(position);
            ImageLoader.loadImage(mActivity, textConfig.getPreviewIcon(), thumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            if (sticker == null)
                return;
            // The config is set inside setOperation so the record's before and after snapshots
            // surround the change, and the view is invalidated to show it.
            setOperation(sticker, () -> {
                sticker.setTextConfig(textConfig);
                mStickerView.invalidate();
            });
            // After applying, the preset check marks are redrawn and the enclosing
            // StickerTextMenuView is told to refresh its data too.
            textConfigAdapter.notifyCheckChanged();
            stickerTextMenuView.refreshData();
        }

        public void refreshCheckState(int position) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            // A preset is marked only when the current sticker has a config equal to it; with no
            // sticker or no config every cell is unmarked. The marked cell gets the foreground
            // drawable, the others none, and itemView must be a FrameLayout for the cast below.
            boolean isSelect = textSticker != null && textSticker.getTextConfig() != null && textConfig.equals(textSticker.getTextConfig());
            ((FrameLayout) itemView).setForeground(isSelect ? ContextCompat.getDrawable(mActivity, DrawableIds.ic_text_config_foreground) : null);
        }
    }

    /**
     * With recording on, recordBefore runs before the change and recordAfter after both the change
     * and invalidate, so the record holds the sticker's state on each side; the record is then
     * added to OperationManager and the field cleared.
     */
    public void setOperation(TextSticker textSticker, Runnable runnable) {
        if (!addOperationStack) {
            runnable.run();
            // Invalidate so the StickerView redraws the changed sticker.
            mStickerView.invalidate();
        } else {
            operation = new StickerEditRecord(textSticker);
            operation.recordBefore();
            runnable.run();
            mStickerView.invalidate();
            operation.recordAfter();
            OperationManager.getInstance().addOperation(operation);
            operation = null;
        }
        // Runs in both modes, so buttons and preset marks reflect the sticker after every change.
        initData();
    }
}
