/*
 * Switches visibility between itself and a separate empty view according to the adapter's row
 * count. An observer on the current adapter refreshes the switch on full changes, inserts and
 * removes. setAdapter moves that observer from the old adapter to the new one, and both setters
 * refresh at once, so either may be called first.
 */
package com.prisario.photoeditor.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view instead of itself while its adapter has no rows.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * Item changes and moves are not overridden because they leave the item count unchanged.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        refreshEmpty();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter has to lose the observer, or its later changes would keep toggling this
        // view.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        refreshEmpty();
    }

    private void refreshEmpty() {
        // Without an empty view nothing is hidden, so the list stays visible even when empty.
        if (emptyView == null) {
            return;
        }
        // A null adapter counts as empty, the same as one with no rows.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
