/*
 * Shows the given stickers in a four-column grid and deletes the chosen ones' files after a
 * confirmation dialog. open() parks the list in KeyValueStore, and interceptBeforeSetContentView
 * builds the adapter from it before bindView attaches that adapter. The adapter owns the selected
 * set, which changes through row taps, the select-all toggle and deletions. After each change,
 * onSelectedStickersChanged syncs the select-all icon and the delete button's state and count.
 * Deletion removes the files on a background executor, then updates the grid on the UI thread and
 * passes the deleted items to BeautyDataHelper.
 */
package com.prisario.camera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.beauty.BeautyDataHelper;
import app.camera.common.DialogStyles;
import app.camera.common.ImageLoader;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.ColorUtil2;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.ListUtil;
import com.lb.library.ToastUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.KeyValueStore;
import com.lb.library.StatusBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import photo.camera.beauty.makeup.camera.R;

public class FURemoveStickerActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_EDIT_STICKERS = "KEY_EDIT_STICKERS";
    private static final String KEY_DATA_FOR_PAGE = "KEY_DATA_FOR_PAGE";
    private TextView mDeleteBtn;
    private ImageView mSelectAllView;
    private StickerAdapter mStickerAdapter;

    private void doDeleteOperation() {
        // The selection is copied so that taps made while files are being deleted do not change
        // which items the loop and the later removal see.
        final List<StickerItem> toDelete = new ArrayList<>(mStickerAdapter.selectedItems);
        executor.BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Each file delete result is ignored, so an item leaves the grid even when its
                // file could not be removed.
                for (StickerItem item : toDelete) {
                    //noinspection ResultOfMethodCallIgnored
                    new File(item.getPath()).delete();
                }
                // Adapter changes must happen on the main thread, so the removal is posted back
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerAdapter.removeItems(toDelete);
                    }
                });
            }
        });
    }

    private void onSelectedStickersChanged() {
        int total = ListUtil.size(mStickerAdapter.items);
        int selectedSize = ListUtil.size(mStickerAdapter.selectedItems);
        // Select-all shows as checked only when every item is selected and the list is not empty,
        // so an empty grid never shows it checked.
        mSelectAllView.setSelected(total == selectedSize && total > 0);
        mDeleteBtn.setSelected(selectedSize > 0);
        // The label is reset first and the count appended only when something is selected. For
        // example, 3 selected gives the delete text followed by (3), and none gives the bare text.
        mDeleteBtn.setText(R.string.delete);
        if (mDeleteBtn.isSelected()) {
            mDeleteBtn.append("(" + selectedSize + ")");
        }
    }

    public static void open(Context context, List<StickerItem> editStickers) {
        Intent intent = new Intent(context, FURemoveStickerActivity.class);
        // The list goes through KeyValueStore rather than the intent, and
        // interceptBeforeSetContentView reads it back under KEY_EDIT_STICKERS.
        KeyValueStore.put(KEY_EDIT_STICKERS, editStickers);
        context.startActivity(intent);
    }

    private void showDeleteStickersDialog() {
        CommenMaterialDialog.DialogParams builder = DialogStyles.build(this);
        builder.title = getString(R.string.delete);
        builder.message = getString(R.string.remove_selected_sticker_message);
        builder.negativeButtonText = getString(R.string.cancel);
        builder.positiveButtonText = getString(R.string.dialog_ok);
        // Confirming closes all open dialogs before the deletion starts.
        builder.positiveButtonListener = (di, i) -> {
            CommenBaseDialog.dismissAll();
            doDeleteOperation();
        };
        CommenMaterialDialog.showCommenDialog(this, builder);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this, true);
        changeNavigationBarColor(-1, true);
        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.sticker_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(this, 16)));
        // mStickerAdapter was created in interceptBeforeSetContentView, so it already exists when
        // it is attached here.
        recyclerView.setAdapter(mStickerAdapter);


        int grayColor = androidx.core.content.ContextCompat.getColor(this, R.color.gray);
        int blackColor = androidx.core.content.ContextCompat.getColor(this, R.color.black_primary);
        int editColorAccent = androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent);

        // delete
        mDeleteBtn = findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        // The delete text colour is built from gray and the accent colour and follows the button's
        // selected state. onSelectedStickersChanged sets that state whenever at least one sticker
        // is chosen.
        mDeleteBtn.setTextColor(ColorUtil2.createColorStateList(grayColor, editColorAccent));
        ViewUtil.setBackground(mDeleteBtn, DrawableUtil.createSelector(0, 0x1A000000));
        // select all
        mSelectAllView = findViewById(R.id.select_all);
        mSelectAllView.setOnClickListener(this);
        ImageViewCompat.setImageTintList(mSelectAllView, ColorUtil2.createColorStateList(blackColor, editColorAccent));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_remove_sticker;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        List<StickerItem> editStickers = (List<StickerItem>) KeyValueStore.get(KEY_EDIT_STICKERS, true);
        if (editStickers == null) {
            // Without a stored list, this returns true before the adapter is created.
            return true;
        }
        mStickerAdapter = new StickerAdapter(editStickers);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteBtn) {
            // With nothing selected, only a toast is shown; otherwise deletion waits for the
            // dialog's confirmation.
            if (ListUtil.size(mStickerAdapter.selectedItems) > 0) {
                showDeleteStickersDialog();
            } else {
                ToastUtil.show(this, R.string.nothing_selected);
            }
        } else if (v == mSelectAllView) {
            mStickerAdapter.toggleSelectAll();
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {
        private final List<StickerItem> items;
        /**
         * An insertion-ordered set of chosen items; membership decides each row's overlay when it
         * is fully bound.
         */
        private final Set<StickerItem> selectedItems;

        public StickerAdapter(List<StickerItem> items) {
            this.items = items;
            selectedItems = new LinkedHashSet<>();
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(items);
        }

        public void select(StickerItem image) {
            selectedItems.add(image);
            onSelectedStickersChanged();
        }

        public void toggleSelectAll() {
            // If every item is already selected, the selection is cleared; otherwise all items are
            // selected. For example, 5 of 5 selected gives none, and 2 of 5 gives all 5.
            boolean selectedOrInverted = !(selectedItems.size() == items.size() && items.size() > 0);
            selectedItems.clear();
            if (selectedOrInverted) {
                selectedItems.addAll(items);
            }
            // The payload lets the partial bind flip only the overlay instead of reloading
            // thumbnails; an empty list gives a range of zero items.
            notifyItemRangeChanged(0, getItemCount(), selectedOrInverted ? "all" : "none");
            onSelectedStickersChanged();
        }

        public void removeItems(List<StickerItem> deleted) {
            // The selection and the list both drop the deleted items before the counts refresh,
            // and the whole grid is redrawn because positions shift.
            selectedItems.removeAll(deleted);
            items.removeAll(deleted);
            onSelectedStickersChanged();
            notifyDataSetChanged();
            // BeautyDataHelper receives only the deleted items, not the remaining list.
            BeautyDataHelper.getInstance().setStickers(deleted);
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
            StickerItem item = items.get(position);
            holder.bindView(item, selectedItems.contains(item));
        }

        @Override
        public void onBindViewHolder(@NonNull StickerHolder holder, int position, @NonNull List<Object> payloads) {
            boolean selected;
            // "none" is tested before "all", so when both payloads are queued for a row the
            // overlay is hidden. Any other payload falls back to the full bind through the
            // superclass.
            if (payloads.contains("none"))
                selected = false;
            else if (payloads.contains("all"))
                selected = true;
            else {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.notifySelectedChanged(selected);
        }

        @NonNull
        @Override
        public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.remove_sticker_item_view, null, false);
            return new StickerHolder(view);
        }

        public void deselect(StickerItem image) {
            selectedItems.remove(image);
            onSelectedStickersChanged();
        }
    }

    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private View mSelectView;
        private boolean mSelected;
        private StickerItem mStickerItem;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_thumb);
            mSelectView = itemView.findViewById(R.id.sticker_select);
            itemView.setOnClickListener(this);
        }

        private void notifySelectedChanged(boolean selected) {
            mSelected = selected;
            // Only the overlay visibility changes; the thumbnail is left as loaded.
            ViewUtil.setGone(mSelectView, !selected);
        }

        public void bindView(StickerItem stickerItem, boolean selected) {
            mStickerItem = stickerItem;
            // The holder keeps the item and its state so that a later tap knows which item to
            // toggle and in which direction.
            mSelected = selected;
            ImageLoader.loadSticker(mImageView, stickerItem, 2);
            ViewUtil.setGone(mSelectView, !selected);
        }

        @Override
        public void onClick(View v) {
            // mSelected mirrors whether the adapter's set holds this item. The adapter is updated
            // first, then the overlay flips to match.
            if (mSelected) {
                mStickerAdapter.deselect(mStickerItem);
            } else {
                mStickerAdapter.select(mStickerItem);
            }
            notifySelectedChanged(!mSelected);
        }
    }
}
