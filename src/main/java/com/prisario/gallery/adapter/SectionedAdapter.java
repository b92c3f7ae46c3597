/*
 * Flattens sections into one RecyclerView list in which each section gives one header row plus its
 * items. Subclasses supply the section count, item counts and header/item holders. Each adapter
 * position maps to a {section, index} pair, with index -1 marking the header, and creation and
 * binding are routed by that pair. Mappings and the total row count are memoized in one
 * SparseArray, so resetPositionCache must run whenever the data changes.
 */
package com.prisario.gallery.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter的一个基类，用以支持Section
 * <br/>
 * <br/>
 * See item count in section
 *
 * @see #getItemCountInSection(int)
 */
public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Negative key, so the cached total never collides with an adapter position, which is always
     * zero or more.
     */
    private static final int CACHE_ALL_ITEM_COUNT = -10;

    protected boolean headersFirst;
    /**
     * Holds int[2] entries keyed by adapter position, plus the total count under
     * CACHE_ALL_ITEM_COUNT.
     */
    private final SparseArray<int[]> positionCache = new SparseArray<>();

    public boolean isHeaderViewType(int itemViewType) {
        // View type 1 means header and 2 means item, matching getItemViewType.
        return itemViewType == 1;
    }

    public boolean isHeaderPosition(int position) {
        return getItemViewType(position) == 1;
    }

    @Override
    public int getItemViewType(int position) {
        final int[] sectionPosition = getSectionPosition(position);
        // An index of -1 from getSectionPosition marks the section's header row.
        if (sectionPosition[1] == -1)
            return 1;
        return 2;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Replaces any existing span lookup on the grid so that header rows fill a whole row
            // while items take one column.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Only slot 0 of the cached array is used, holding the total.
        int[] itemCountArray = positionCache.get(CACHE_ALL_ITEM_COUNT);
        if (null == itemCountArray) {
            int sectionCount = getSectionCount();
            int itemCount = 0;
            for (int i = 0; i < sectionCount; ++i) {
                itemCount += getItemCountInSection(i);
            }
            itemCountArray = new int[2];
            // Adds one header row per section, so sections with 3 and 0 items give 2 + 3 = 5 rows.
            itemCountArray[0] = sectionCount + itemCount;
            positionCache.put(CACHE_ALL_ITEM_COUNT, itemCountArray);
        }

        return itemCountArray[0];
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final int[] sectionPosition = getSectionPosition(position);
        // isHeaderPosition recomputes the mapping through getItemViewType, which is answered from
        // the cache filled by the line above.
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, sectionPosition[0], null);
        } else {
            onBindItemViewHolder(holder, sectionPosition[0], sectionPosition[1], null);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        final int[] sectionPosition = getSectionPosition(position);
        if (isHeaderPosition(position)) {
            onBindHeaderViewHolder(holder, sectionPosition[0], payloads);
        } else {
            onBindItemViewHolder(holder, sectionPosition[0], sectionPosition[1], payloads);
        }
    }

    /**
     * @param section     section index
     * @param itemViewLay section 内的 item 索引
     * @param payloads    可选,更新的数据对象
     */
    abstract public void onBindItemViewHolder(VH holder, int section, int itemViewLay, List<Object> payloads);

    /**
     * 每一部分的item数量
     */
    abstract public int getItemCountInSection(int section);

    /**
     * header view
     *
     * @param payloads 可选,更新的数据对象
     */
    abstract public void onBindHeaderViewHolder(VH holder, int section, List<Object> payloads);

    abstract public VH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    abstract public VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    abstract public int getSectionCount();

    /**
     * 数据源改变时需要调用
     */
    public void resetPositionCache() {
        // Clears both the per-position mappings and the cached total before notifying, so the
        // RecyclerView's new queries rebuild them from current counts.
        positionCache.clear();
        notifyDataSetChanged();
    }

    /**
     * see {@link #headersFirst}
     *
     * @return {@param: [0]} section {@param: [1]} section item index, -1 for the header
     */
    protected int[] getSectionPosition(int position) {
        // With headersFirst set, a section's header comes after its items: counts {2, 3} give
        // items 0-1 and header 2 for section 0, then items 3-5 and header 6 for section 1.
        // Position 4 misses section 0 (offset 2, 4-0 not < 2), moves startIndex to 3, and gives
        // {1, 1}.
        int[] sectionAtAdapterPosition = positionCache.get(position);
        if (null == sectionAtAdapterPosition) {
            sectionAtAdapterPosition = new int[2];
            int sectionCount = getSectionCount();
            int startIndex = 0;
            for (int i = 0; i < sectionCount; ++i) {
                if (headersFirst) {
                    int index, count;
                    int offset = startIndex + (count = getItemCountInSection(i));
                    if ((position == offset)) {
                        sectionAtAdapterPosition[0] = i;
                        sectionAtAdapterPosition[1] = -1;
                        break;
                    }
                    if (position - startIndex < count) {
                        sectionAtAdapterPosition[0] = i;
                        index = position - startIndex;
                        sectionAtAdapterPosition[1] = index;
                        break;
                    }
                    startIndex = offset + 1;
                } else {
                    // Here the header leads its section: counts {2, 3} give header 0, items 1-2,
                    // header 3, items 4-6. Position 5 gives 5-3-1 = 1 in section 1, so {1, 1}.
                    if (position == startIndex) {
                        sectionAtAdapterPosition[0] = i;
                        sectionAtAdapterPosition[1] = -1;
                        break;
                    }
                    int itemCountInSection = getItemCountInSection(i);
                    if (position - startIndex - 1 < itemCountInSection) {
                        sectionAtAdapterPosition[0] = i;
                        sectionAtAdapterPosition[1] = position - startIndex - 1;
                        break;
                    }
                    startIndex += (itemCountInSection + 1);
                }
            }
            // A position past the last row falls through the loop and is still cached as {0, 0}.
            positionCache.put(position, sectionAtAdapterPosition);
        }
        return sectionAtAdapterPosition;
    }

    /**
     * Counts items only, without header rows, and is recomputed on every call rather than cached.
     */
    public int getAllItemCount() {
        int sectionCount = getSectionCount();
        int count = 0;
        for (int i = 0; i < sectionCount; i++) {
            count += getItemCountInSection(i);
        }
        return count;
    }
}
