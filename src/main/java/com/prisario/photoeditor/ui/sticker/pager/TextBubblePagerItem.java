/*
 * A pager page that lists text-bubble backgrounds in a five-column grid and applies the tapped one
 * to the sticker view's current text sticker. Each cell gets a rounded background tinted by one of
 * four colours, cycling by position, plus an icon. selectedBubble is shared by the page and every
 * holder and holds a bubble drawable resource. A tap applies the bubble through setOperation,
 * refreshes the text menu and redraws only the check marks through a "check" payload. initData
 * syncs the selection from the current sticker at construction and on refreshData.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import app.resources.ColorRes;
import app.resources.ResourceIdsDrawable;
import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.utils.BubbleResources;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtils;

import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.List;

import operation.OperationManager;
import operation.StickerEditRecord;

public class TextBubblePagerItem extends BasePagerItem {

    private BgAdapter bubbleAdapter;
    private StickerView stickerView;
    private StickerTextMenuView textMenuView;
    /**
     * Compared against each holder's drawableRes to decide which cell shows the selected
     * foreground.
     */
    private int selectedBubble;
    /**
     * When true, every bubble change goes through StickerEditRecord and is added to
     * OperationManager.
     */
    private boolean recordHistory;

    public TextBubblePagerItem(AppCompatActivity activity, StickerTextMenuView textMenuView, StickerView stickerView, boolean recordHistory) {
        super(activity);
        this.textMenuView = textMenuView;
        this.stickerView = stickerView;
        this.recordHistory = recordHistory;
        // initView must come first, because initData calls refreshChecks on the adapter that
        // initView creates.
        initView();
        initData();
    }

    private void initData() {
        // With no current text sticker, the previous selection is kept and the checks are not
        // redrawn.
        if (stickerView.getCurrentTextSticker() != null) {
            selectedBubble = stickerView.getCurrentTextSticker().getBubbleRes();
            bubbleAdapter.refreshChecks();
        }
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsPrimary.primary_sticker_text_bubble, null);
        RecyclerView bgRecyclerView = mContentView.findViewById(ResourceIds.bg_recycler_view);
        int spacing = DensityUtils.dp2px(mActivity, 4);
        bgRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true, true));
        bgRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        bgRecyclerView.setAdapter(bubbleAdapter = new BgAdapter());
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
    public void refreshData() {
        initData();
    }

    private class BgAdapter extends RecyclerView.Adapter<BgHolder> {
        /**
         * The item count comes from bubbleColors, and bind indexes bubbleImages by the same
         * position, so the two arrays are expected to line up entry for entry.
         */
        private final int[] bubbleColors = BubbleResources.getBubbleDrawables();
        private final int[] bubbleImages = BubbleResources.getBubbleIcons();

        @NonNull
        @Override
        public BgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BgHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.primary_sticker_text_bubble_color_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return bubbleColors.length;
        }

        @Override
        public void onBindViewHolder(@NonNull BgHolder holder, int position) {
            holder.bind(position);
        }


        @Override
        public void onBindViewHolder(@NonNull BgHolder holder, int position, List<Object> payloads) {
            // Empty payloads fall back to a full bind; the "check" payload sent by refreshChecks
            // only updates the selection foreground, leaving the colours and icon untouched.
            if (payloads.isEmpty()) super.onBindViewHolder(holder, position, payloads);
            else holder.refreshCheckState();
        }

        private void refreshChecks() {
            // All items are notified with a payload, so onBindViewHolder takes the light path
            // instead of rebinding colour and icon.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }


    private class BgHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int drawableRes;
        private ImageView mImageView;
        private final GradientDrawable drawable;

        public BgHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(ResourceIds.mIcon);
            itemView.setOnClickListener(this);
            // One GradientDrawable per holder, with 4dp corners, recoloured on each bind rather
            // than recreated.
            drawable = new GradientDrawable();
            drawable.setCornerRadius(DensityUtils.dp2px(mActivity, 4));
        }

        public void bind(int position) {
            int color;
            // The colour cycles through four entries by position; for example, position 6 gives 6
            // % 4 = 2, so the cell uses bubbleColor2.
            switch (position % 4) {
                case 1:
                    color = mActivity.getResources().getColor(ColorRes.bubbleColor1);
                    break;
                case 2:
                    color = mActivity.getResources().getColor(ColorRes.bubbleColor2);
                    break;
                case 3:
                    color = mActivity.getResources().getColor(ColorRes.bubbleColor3);
                    break;
                case 0:
                    color = mActivity.getResources().getColor(ColorRes.bubbleColor0);
                    break;
                default:
                    color = Color.WHITE;
                    break;
            }
            drawable.setColor(color);
            itemView.setBackground(drawable);
            // This stores the bubble resource that a tap applies and that refreshCheckState
            // compares against selectedBubble.
            drawableRes = bubbleAdapter.bubbleColors[position];
            mImageView.setImageResource(bubbleAdapter.bubbleImages[position]);
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            if (stickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = stickerView.getCurrentTextSticker();
                // Tapping the bubble the sticker already has does nothing, so no history record is
                // created.
                if (drawableRes != textSticker.getBubbleRes()) {
                    setOperation(textSticker, new Runnable() {
                        @Override
                        public void run() {
                            // setBubbleRes returns the sticker, so updateLayout can be chained to
                            // recompute its layout with the new bubble.
                            textSticker.setBubbleRes(drawableRes).updateLayout();
                        }
                    });
                    textMenuView.refreshBackgroundData();
                    // The selection is updated only after the change has been applied, and then
                    // every cell's check state is redrawn.
                    selectedBubble = drawableRes;
                    bubbleAdapter.refreshChecks();
                }
            }
        }

        public void refreshCheckState() {
            ((FrameLayout) itemView).setForeground(drawableRes == selectedBubble ? ContextCompat.getDrawable(mActivity, ResourceIdsDrawable.bubble_selected) : null);
        }
    }

    /**
     * Without history, the change is applied and the view redrawn. With history, the sticker is
     * snapshotted before and after the change, so the record can restore either state.
     * recordBefore must precede the run and recordAfter must follow it.
     */
    public void setOperation(final TextSticker textSticker, Runnable operationRunnable) {
        if (!recordHistory) {
            operationRunnable.run();
            stickerView.invalidate();
        } else {
            StickerEditRecord stickerEditRecord = new StickerEditRecord(textSticker);
            stickerEditRecord.recordBefore();
            operationRunnable.run();
            stickerView.invalidate();
            stickerEditRecord.recordAfter();
            OperationManager.getInstance().addOperation(stickerEditRecord);
        }
    }


}
