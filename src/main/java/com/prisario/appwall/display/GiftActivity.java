/*
 * Shows the app wall list and keeps it current. onCreate fills it from the manager's gift source
 * and then listens for changes; each change copies the whole list again into a local list that the
 * adapter reads. A click looks the gift up by position in that copy and hands it to
 * AppWallManager.openGift. bindGift is shared with GiftDisplayActivity, which uses the same item
 * layout.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import observer.DataObservable;
import photo.camera.beauty.makeup.camera.R;

/**
 * The app wall screen: the list of gift apps (icon, title, detail); a tap opens the app or its store
 * page. An empty list shows a line saying so.
 */
public class GiftActivity extends Activity implements DataObservable.OnDataChangedListener {

    /**
     * The adapter's only data; because it is refilled on each change, click positions match the
     * rows drawn.
     */
    private final List<GiftEntity> gifts = new ArrayList<>();
    private final GiftAdapter adapter = new GiftAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appwall_activity_gift);
        ListView listView = findViewById(R.id.appwall_list);
        // The empty view shows by itself whenever the adapter reports no items.
        listView.setEmptyView(findViewById(R.id.appwall_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> AppWallManager.getInstance().openGift(gifts.get(position)));
        // Fills once before listening, since a list that was loaded earlier brings no new change
        // event.
        onDataChanged();
        AppWallManager.getInstance().addDataChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Without this the manager singleton would keep a reference to this screen after it
        // closes.
        AppWallManager.getInstance().removeDataChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onDataChanged() {
        gifts.clear();
        // A finder that copies the whole list.
        gifts.addAll(AppWallManager.getInstance().getGiftSource().findGift(ArrayList::new));
        // The list view rebinds its rows through getCount and getView from the refilled list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills a view of layout appwall_item_gift with the gift.
     */
    static void bindGift(View view, GiftEntity gift) {
        ((TextView) view.findViewById(R.id.appwall_item_title)).setText(gift.getTitle());
        ((TextView) view.findViewById(R.id.appwall_item_detail)).setText(gift.getDetail());
        // Glide ties the load to the view, so a recycled row's earlier load is replaced by this
        // one.
        ImageView icon = view.findViewById(R.id.appwall_item_icon);
        Glide.with(icon).load(gift.getIconPath()).into(icon);
    }

    private final class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public GiftEntity getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row uses the one item layout, so any recycled view offered can be rebound.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.appwall_item_gift, parent, false);
            bindGift(view, gifts.get(position));
            return view;
        }
    }
}
