/*
 * RecyclerView that swaps its own visibility with a separate empty view according to the adapter's
 * item count. It rechecks when the adapter or empty view is set and when the observer reports a
 * full change, insertion or removal. Item change animations are turned off in every constructor.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends TouchRecyclerView {

	private View mEmptyView;    //空view

	public EmptyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((androidx.recyclerview.widget.SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
	}

	public EmptyRecyclerView(Context context) {
		super(context);
		((androidx.recyclerview.widget.SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
	}

	public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		((androidx.recyclerview.widget.SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
	}

	private void checkIfEmpty() {
		// Nothing changes until both an empty view and an adapter exist; when empty, this list
		// itself becomes GONE.
		if (mEmptyView == null || getAdapter() == null)
			return;
		int count = getAdapter().getItemCount();
		final boolean isEmpty = count == 0;
		mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}

	private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeChanged(int positionStart, int itemCount) {
			// Range changes keep the item count, so no recheck is made.
			super.onItemRangeChanged(positionStart, itemCount);
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			checkIfEmpty();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			checkIfEmpty();
		}
	};

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		final RecyclerView.Adapter oldAdapter = getAdapter();
		// The observer is moved off the old adapter so it can no longer toggle visibility.
		if (oldAdapter != null) {
			oldAdapter.unregisterAdapterDataObserver(observer);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		checkIfEmpty();
	}

	public void setEmptyView(View emptyView) {
		mEmptyView = emptyView;
		checkIfEmpty();
	}
}
