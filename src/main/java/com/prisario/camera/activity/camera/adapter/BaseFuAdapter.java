/*
 * Shared base for list pickers: a RecyclerView adapter that holds a list, one selected item, an
 * optional overlay theme and a saved scroll position, plus a holder base class that subclasses
 * fill in. Changes reach the rows as string payloads: "state" from setSelectedItem and
 * refreshState, "theme" from setTheme, and "language" from refreshLanguage. The payload-aware
 * onBindViewHolder routes each payload to the matching holder hook instead of rebinding. A full
 * bind goes through bindItem, which stores the item, lets the subclass fill its views, then
 * reapplies state and theme. Holders read the adapter's items, selectedItem, theme and
 * clickListener fields directly, so both layers share that state.
 */
package com.prisario.camera.activity.camera.adapter;

import android.content.res.ColorStateList;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ColorUtil2;
import com.lb.library.ListUtil;

import java.util.List;

import callback.ItemCallback;
import ui.style.OverlayTheme;
import ui.style.ThemeHelper;
import ui.style.ThemeableOverlay;

public abstract class BaseFuAdapter<E, T extends BaseFuAdapter.BaseFuHolder<E>> extends RecyclerView.Adapter<T> {
    protected final LayoutInflater inflater;
    protected List<E> items;
    protected final ItemCallback<E> clickListener;
    protected final int viewType;
    protected E selectedItem;
    /**
     * Holds the first visible row's adapter position in x and its left edge in pixels in y. x
     * stays -1 until saveScrollAnchor runs, which stops prepareRecyclerView from scrolling.
     */
    private final Point scrollAnchor;
    /**
     * Null until setTheme is called, and holders skip theming while it is null.
     */
    protected OverlayTheme theme;

    public BaseFuAdapter(LayoutInflater inflater, int viewType, ItemCallback<E> clickListener) {
        this.inflater = inflater;
        this.viewType = viewType;
        this.clickListener = clickListener;
        this.scrollAnchor = new Point(-1, -1);
    }

    @Override
    public int getItemCount() {
        return ListUtil.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the type passed to the constructor, so one adapter never mixes row types.
        return viewType;
    }

    public E getSelectedItem() {
        return selectedItem;
    }

    public List<E> getItems() {
        return items;
    }

    /**
     * Notifies rows 0 to getItemCount() - 1. With no rows nothing is sent, and a null payload
     * makes RecyclerView rebind the rows fully instead of partially.
     */
    public void notifyWithPayload(Object payload) {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            if (payload == null) {
                notifyItemRangeChanged(0, itemCount);
            } else {
                notifyItemRangeChanged(0, itemCount, payload);
            }
        }
    }

    public void refreshLanguage() {
        notifyWithPayload("language");
    }

    public void refreshState() {
        notifyWithPayload("state");
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        // Payloads are checked in the order state, theme, language, and only the first match is
        // applied. Any other payload list, including an empty one, falls back to the superclass,
        // which calls the two-argument onBindViewHolder for a full bind.
        if (payloads.contains("state")) {
            holder.onStateChanged();
        } else if (payloads.contains("theme")) {
            holder.onThemeChanged();
        } else if (payloads.contains("language")) {
            holder.onLanguageChanged();
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void saveScrollAnchor(RecyclerView recyclerView) {
        // Requires a LinearLayoutManager; the cast throws for any other layout manager.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        // With no attached child, the anchor becomes position 0 with offset 0. Example: a first
        // child at position 4 with left -30 stores (4, -30), and prepareRecyclerView later calls
        // scrollToPositionWithOffset(4, -30).
        int position = 0, left = 0;
        View view = manager.getChildAt(0);
        if (view != null) {
            position = manager.getPosition(view);
            left = view.getLeft();
        }
        scrollAnchor.x = position;
        scrollAnchor.y = left;
    }

    /** Puts the recycler back at the anchor saved by saveScrollAnchor; call before this adapter is set on it. */
    public void prepareRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager != null && scrollAnchor.x >= 0) {
            manager.scrollToPositionWithOffset(scrollAnchor.x, scrollAnchor.y);
        }
    }

    public void setSelectedItem(E selectedItem) {
        // Only a state payload is sent, so rows rerun onStateChanged against the new selection
        // without reloading icons or text.
        this.selectedItem = selectedItem;
        notifyWithPayload("state");
    }

    public void setItems(List<E> items) {
        this.items = items;
        // Sends a full change notification, so every row is rebound through bindItem.
        notifyDataSetChanged();
    }

    public void setTheme(OverlayTheme theme) {
        this.theme = theme;
        notifyWithPayload("theme");
    }

    public abstract static class BaseFuHolder<E> extends RecyclerView.ViewHolder implements View.OnClickListener, ThemeableOverlay {

        public final BaseFuAdapter<E, ? extends BaseFuHolder<E>> adapter;
        public E item;

        public BaseFuHolder(BaseFuAdapter<E, ? extends BaseFuHolder<E>> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        /**
         * The item is stored before updateViews because every hook reads this.item. State and
         * theme are applied after the subclass has filled its views.
         */
        public final void bindItem(E item) {
            this.item = item;
            updateViews(item);

            onStateChanged();
            onThemeChanged();
        }

        public abstract void onStateChanged();

        public abstract void onLanguageChanged();

        public abstract void updateViews(E item);

        @Override
        public void explainTag(OverlayTheme theme, Object tag, View view) {
            // Both known tags get a color state list built from the theme text color for its
            // compact mode and from the theme tint. Views with any other tag are left untouched.
            if ("beautyItemImage".equals(tag)) {
                int textColor = theme.getTint();
                ColorStateList tintList = ColorUtil2.createColorStateList(theme.getTextColor(theme.isCompact()), textColor);
                ImageViewCompat.setImageTintList(((ImageView) view), tintList);
            } else if ("beautyItemText".equals(tag)) {
                int textColor = theme.getTint();
                ColorStateList tintList = ColorUtil2.createColorStateList(theme.getTextColor(theme.isCompact()), textColor);
                ((TextView) view).setTextColor(tintList);
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the bound item, the clicked view and the current adapter position.
            // RecyclerView reports NO_POSITION for that position while the row is not laid out for
            // the current data.
            adapter.clickListener.onItemClick(item, v, getAdapterPosition());
        }

        public void onThemeChanged() {
            // Without a theme nothing is tinted. A later setTheme sends a theme payload that
            // reaches this method.
            if (adapter.theme != null) {
                ThemeHelper.applyTagExplainer(itemView, adapter.theme, this);
            }
        }
    }
}
