/*
 * Lists search suggestions as text rows and hands a tapped suggestion to the listener.
 * setClickable dims every row to 0.2 alpha and drops taps while it is false. setItems and
 * setClickable both redraw the whole list.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.SearchAlbum;

import java.util.List;

import photo.camera.beauty.makeup.camera.R;

public class SearchRecommendAdapter extends BaseAlbumAdapter {
    private final BaseGalleryActivity activity;
    /**
     * Held by reference, not copied. It is null until setItems is called, and is counted as empty
     * until then.
     */
    private List<SearchAlbum> items;
    private final RecommendClickListener listener;
    /**
     * Read at bind time to set the dimming and again at click time to block taps.
     */
    private boolean clickable = true;

    public SearchRecommendAdapter(BaseGalleryActivity activity, RecommendClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void bindHolder(AlbumBaseHolder holder, int position, List<Object> payLoads) {
        ItemHolder itemHolder = (ItemHolder) holder;
        SearchAlbum searchEntity = items.get(position);
        itemHolder.mTextView.setText(searchEntity.getText());
        // Only the alpha follows clickable; the view stays enabled, and the click handler does the
        // blocking.
        itemHolder.itemView.setAlpha(clickable ? 1 : 0.2f);
    }

    @Override
    public AlbumBaseHolder createHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_search_history, parent, false));
    }

    public void setItems(List<SearchAlbum> searchEntities) {
        this.items = searchEntities;
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    class ItemHolder extends AlbumBaseHolder implements View.OnClickListener {
        TextView mTextView;

        ItemHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.history_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION during a layout change, so such clicks
            // are ignored.
            int position = getAdapterPosition();
            // A null listener also leaves taps with no effect.
            if (clickable && listener != null && position >= 0) {
                listener.onRecommendClick(items.get(position));
            }
        }
    }

    public interface RecommendClickListener {
        void onRecommendClick(SearchAlbum searchEntity);
    }
}
