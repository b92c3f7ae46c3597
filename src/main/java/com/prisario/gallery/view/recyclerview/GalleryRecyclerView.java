/*
 * Keeps an optional empty view and the list in opposite visibility by observing whichever adapter
 * is set. Inserts, removals and full changes recount the items, and a full change can also snap
 * the list to position 0.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gallery list: swaps itself with an empty view when its adapter is empty, and can jump back to the top when its data is replaced. */
public class GalleryRecyclerView extends RecyclerView {

    private View mEmptyView;
    private boolean mAlwaysScrollToTop;
    /**
     * The adapter this observer is registered on, kept so the registration can be undone when the
     * adapter is swapped.
     */
    private Adapter<?> mObservedAdapter;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only a full change (notifyDataSetChanged) scrolls; range inserts and removals keep
            // the scroll position.
            if (mAlwaysScrollToTop) scrollToPosition(0);
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Without unregistering, changes to a discarded adapter would still toggle the empty view.
        if (mObservedAdapter != null) mObservedAdapter.unregisterAdapterDataObserver(mObserver);
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) adapter.registerAdapterDataObserver(mObserver);
        checkEmpty();
    }

    /** From now on the empty view shows instead of the list whenever the adapter has no items. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    public void setAlwaysScrollToTop(boolean alwaysScrollToTop) {
        mAlwaysScrollToTop = alwaysScrollToTop;
    }

    public void setFastScrollVisibility(boolean visible) {
        setVerticalScrollBarEnabled(visible);
    }

    private void checkEmpty() {
        if (mEmptyView == null) return;
        // A null adapter counts as empty. When no empty view is set, the list's own visibility is
        // never touched.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
