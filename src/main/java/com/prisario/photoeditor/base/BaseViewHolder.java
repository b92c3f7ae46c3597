/*
 * Abstract RecyclerView row that keeps the hosting activity for its subclasses. An adapter calls
 * bind to fill the row for an item, and may call refresh later to update state on the same view
 * without rebinding.
 */
package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a {@link BaseRecyclerAdapter}: binds one item and refreshes its state in place.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatActivity mActivity;

    public BaseViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.mActivity = activity;
    }

    /**
     * The item arrives as Object, so each subclass casts it to the type its adapter holds.
     */
    public abstract void bind(int position, Object item);

    /**
     * Updates the row's state (download, selection) without binding it again.
     */
    public void refresh(int position) {
    }
}
