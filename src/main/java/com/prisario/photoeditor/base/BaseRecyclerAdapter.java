/*
 * Subclasses supply the layout and holder for each view type and the full two-argument bind.
 * onCreateViewHolder inflates that layout with the activity's inflater and hands the view to
 * createViewHolder. A bind with payloads calls BaseViewHolder.refresh instead of the full bind.
 */
package com.prisario.photoeditor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter whose rows come from {@link #getLayoutId(int)} (asked with the view type, which equals
 * the position kind) and {@link #createViewHolder(View, int)}; a bind with a payload only refreshes.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected AppCompatActivity activity;

    public BaseRecyclerAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutId(int position);

    public abstract BaseViewHolder createViewHolder(View view, int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With empty payloads, the subclass's full bind runs.
            onBindViewHolder(holder, position);
        } else {
            // Any payload leads to refresh with the position; the payload values themselves are
            // not passed on.
            holder.refresh(position);
        }
    }
}
