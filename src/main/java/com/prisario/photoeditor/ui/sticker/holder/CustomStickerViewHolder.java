/*
 * Shows the user's own sticker files from the CustomSticker directory as a four-column grid whose
 * first cell is an add tile. When there are no files, a standalone add button replaces the grid.
 * Both add controls open photo selection for a single picture. refresh lists the directory with
 * the highest numeric name first and hands the files to the inner adapter, which switches between
 * button and grid. A long press flips a shared deleteMode flag that every sticker cell reads to
 * show its delete button; deleting a file rereads the directory, and hiding the row ends delete
 * mode.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import app.resources.ResourceIds;
import app.resources.ResourceIdsPrimary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.manager.PhotoSelectListener;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.utils.Constants;
import com.prisario.photoeditor.utils.FileUtils;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.prisario.photoeditor.view.recycler.CanScrollGridLayoutManager;

import com.lb.library.StorageUtils;

import event.DownloadMessage;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import bus.EventBus;

public class CustomStickerViewHolder extends BaseViewHolder {
    private CustomStickerAdapter adapter;
    private View addButton;
    /**
     * Shared by every CustomStickerHolder and read only when a cell binds or gets the delete
     * payload, so a change shows only after a payload notify.
     */
    private boolean deleteMode;
    private CanScrollGridLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public CustomStickerViewHolder(View view, AppCompatActivity mActivity) {
        super(view, mActivity);
        recyclerView = view.findViewById(ResourceIds.custom_sticker_recycler);
        addButton = view.findViewById(ResourceIds.custom_sticker_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectParams().setMaxCount(1).setSelectType(6).setPhotoSelectListener(new PhotoSelectListener()));
            }
        });
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new CanScrollGridLayoutManager(this.mActivity, 4);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new CustomStickerAdapter();
        this.recyclerView.setAdapter(this.adapter);
        ((VisibleFrameLayout) view).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityListener() {
            public void onVisibilityChanged(int visibility) {
                // 8 and 4 are View.GONE and View.INVISIBLE. When the row is hidden, delete mode
                // ends and the sticker cells from position 1 onward rebind with the payload to
                // hide their delete buttons; the add tile at 0 is not touched.
                if (visibility == 8 || visibility == 4) {
                    deleteMode = false;
                    adapter.notifyItemRangeChanged(1, (adapter.getItemCount() - 1), CustomStickerAdapter.CUSTOM_STICKER_ITEM_SHOW_OPERATION);
                }
            }
        });
        this.deleteMode = false;
    }

    /**
     * The group item is ignored; the contents are read from disk on every bind.
     */
    public void bind(int position, Object item) {
        refresh(position);
    }

    public void refresh(int position) {
        File directory = new File(Constants.getDirPath("CustomSticker"));
        // With no directory yet, the adapter gets null, which leaves only the add tile and shows
        // the standalone add button.
        if (!directory.exists()) {
            this.adapter.setFiles(null);
            return;
        }
        List<File> files = FileUtils.listFiles(directory, false);
        // Every file name must parse as a long; names are ordered largest first, so files named
        // 200 and 1500 come out as 1500, 200.
        Collections.sort(files, new Comparator<File>() {
            public int compare(File file1, File file2) {
                return Long.parseLong(file1.getName()) > Long.parseLong(file2.getName()) ? -1 : 1;
            }
        });
        this.adapter.setFiles(files);
    }

    /**
     * Grid cell at position 0 that opens photo selection, the same action as the standalone add
     * button.
     */
    private class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomAddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
        }

        public void onClick(View v) {
            PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectParams().setMaxCount(1).setSelectType(6).setPhotoSelectListener(new PhotoSelectListener()));
        }
    }

    private class CustomStickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<File> files;

        /**
         * One extra item for the add tile: three files give 4 items, and null gives 1.
         */
        public int getItemCount() {
            return this.files != null ? this.files.size() + 1 : 1;
        }

        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        public void setFiles(List<File> files) {
            this.files = files;
            notifyDataSetChanged();
            // More than one item means at least one file, so the grid shows and the add button
            // hides; otherwise only the add button is visible.
            if (getItemCount() > 1) {
                addButton.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                return;
            }
            addButton.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        /**
         * With the delete payload a sticker cell updates only its delete button and skips
         * reloading the image; an empty payload list falls back to a full bind.
         */
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else if (getItemViewType(position) != 0) {
                ((CustomStickerHolder) holder).showDeleteBtn();
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (getItemViewType(viewType) == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.item_custom_add, parent, false));
            }

            return new CustomStickerHolder(LayoutInflater.from(mActivity).inflate(ResourceIdsPrimary.item_sticker, parent, false));

        }

        /**
         * Payload passed with notifyItemRangeChanged so that cells refresh only their delete
         * button.
         */
        public static final String CUSTOM_STICKER_ITEM_SHOW_OPERATION = "DELETE_BTN";
    }

    /**
     * Sticker cell; adapter position p shows files entry p - 1, because the add tile occupies
     * position 0.
     */
    private class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final View stickerDeleteBtn;
        private final AppCompatImageView stickerItemThumb;

        public CustomStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(ResourceIds.sticker_delete);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = itemView.findViewById(ResourceIds.sticker_thumb);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            showDeleteBtn();
            // Offset by one for the add tile: position 1 loads the first file.
            ImageLoader.loadImage(mActivity, adapter.files.get(position - 1).getPath(), stickerItemThumb);
        }

        public void showDeleteBtn() {
            stickerDeleteBtn.setVisibility(deleteMode ? View.VISIBLE : View.INVISIBLE);
        }

        public void onClick(View v) {
            int id = v.getId();
            // The adapter position is read at tap time, so the file matches the cell's current
            // place, again minus one for the add tile.
            File file = (File) adapter.files.get(getAdapterPosition() - 1);
            if (id == ResourceIds.sticker_delete) {
                StorageUtils.delete(file);
                // After a delete, the directory is listed again and the whole grid rebinds;
                // refresh does not use its position argument.
                refresh(0);
                return;
            }
            // A tap on the image posts the file path with code 0 on the event bus; built-in
            // stickers post code 1 instead.
            EventBus.getDefault().post(new DownloadMessage(0, file.getPath()));
        }

        public boolean onLongClick(View v) {
            // Flips delete mode for every cell at once, then rebinds positions 1 to the end with
            // the payload. Returning true consumes the press, so no click follows.
            deleteMode = !deleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, CustomStickerAdapter.CUSTOM_STICKER_ITEM_SHOW_OPERATION);
            return true;
        }
    }
}
