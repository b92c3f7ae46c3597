/*
 * Shows the stickers of one local sticker group in a four-column grid; tapping a cell posts a
 * StickerEvent with code 1 and that sticker's path on the EventBus. bind stores the group passed
 * in and hands its sticker list to the adapter, and refresh reloads the list from that same stored
 * group.
 */
package com.prisario.photoeditor.ui.sticker.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseViewHolder;
import com.prisario.photoeditor.entity.LocalSticker;
import com.prisario.photoeditor.entity.ResourceBean;

import event.StickerEvent;

import java.util.List;

import bus.EventBus;

import com.prisario.photoeditor.utils.ImageLoader;

import res.LayoutIds;
import res.ViewIds;

public class LocalStickerViewHolder extends BaseViewHolder {

    private RecyclerView stickerList;
    private LocalStickerAdapter adapter;
    /**
     * Set only by bind; refresh dereferences it, so refresh must not run before the first bind.
     */
    private ResourceBean.GroupBean groupBean;

    public LocalStickerViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView, activity);
        stickerList = itemView.findViewById(ViewIds.sticker_list);
        stickerList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        adapter = new LocalStickerAdapter();
        stickerList.setAdapter(adapter);
    }

    @Override
    public void bind(int position, Object o) {
        // The bound object must be a ResourceBean.GroupBean, or this cast throws.
        groupBean = (ResourceBean.GroupBean) o;
        // Each bind replaces the whole list and redraws every cell with notifyDataSetChanged.
        adapter.setStickers(groupBean.getLocalStickerGroup().getStickerList());
    }

    @Override
    public void refresh(int position) {
        adapter.setStickers(groupBean.getLocalStickerGroup().getStickerList());
    }

    private class LocalStickerAdapter extends RecyclerView.Adapter<DefaultStickerHolder> {
        private List<LocalSticker> stickers;

        @Override
        public int getItemCount() {
            return stickers == null ? 0 : stickers.size();
        }

        @Override
        public void onBindViewHolder(DefaultStickerHolder holder, int position) {
            // Cells receive only the path, which is all they need to load the thumbnail and to
            // post on click.
            holder.bind(stickers.get(position).getPath());
        }

        @Override
        public DefaultStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DefaultStickerHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.sticker_grid_item, parent, false));
        }

        public void setStickers(List<LocalSticker> stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }
    }

    private class DefaultStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String path;
        private AppCompatImageView stickerThumb;

        public DefaultStickerHolder(View itemView) {
            super(itemView);
            stickerThumb = itemView.findViewById(ViewIds.sticker_thumb);
            itemView.setOnClickListener(this);
        }

        public void bind(String path) {
            this.path = path;
            ImageLoader.loadImage(mActivity, path, stickerThumb);
        }

        @Override
        public void onClick(View v) {
            // Uses event code 1, as the history grid does for a tap, so both grids hand over a
            // sticker path in the same form.
            EventBus.getDefault().post(new StickerEvent(1, path));
        }
    }
}
