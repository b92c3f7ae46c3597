/*
 * Shows the filters of the filter set currently being viewed, each with a thumbnail, a name, a
 * frame in the set's color, and a download progress view. The frame is shown only on the selected
 * filter, and only while the selected set is the viewed set. Filters arrive later through
 * setFilters, and the list is empty until then. Tapping the selected filter reports a reselection.
 * Tapping a downloadable filter that is not yet fetched starts a download. Any other tap first
 * makes the viewed set the selected set if needed, then selects the filter. Each holder listens
 * for its own download and, on success, may select the filter from the UI handler.
 */
package com.prisario.photoeditor.adapter;

import app.resources.ColorRes;
import resources.LayoutIds;
import app.resources.StringRes;
import resources.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.component.ToolFactory;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadTracker;
import com.lb.library.NetworkUtil;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

import photo.filter.base.DownloadableFilter;
import photo.filter.base.Filter;
import downloader.DownloadListener;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private AppCompatActivity activity;
    /**
     * Supplies per-set info (the frame color, indexed by set) and display names looked up by
     * thumbnail resource id.
     */
    private ToolFactory filterManager;
    private List<Filter> filters;
    private FilterSelectListener listener;

    public FilterAdapter(AppCompatActivity activity, ToolFactory filterManager, FilterSelectListener selectListener) {
        this.activity = activity;
        this.filterManager = filterManager;
        this.listener = selectListener;
    }

    @Override
    public int getItemCount() {
        // The list is null before setFilters is first called, so the list reports no items rather
        // than failing.
        return filters == null ? 0 : filters.size();
    }

    public void refreshAllCheckStates() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads);
        else
            holder.setUpBorder(position);
    }

    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(activity).inflate(LayoutIds.editorTabFilterItem,
                parent, false));
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        // A full rebind is needed because the whole list is replaced and positions may no longer
        // match.
        notifyDataSetChanged();
    }

    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView mFilterThumb;
        private TextView mFilterName;
        private DownloadProgressView mProgressView;
        private ImageView frame;
        /**
         * The URL of the bound downloadable filter, or null for a built-in one. Each download
         * callback compares its key with this value.
         */
        private String downloadUrl;

        FilterHolder(View itemView) {
            super(itemView);
            mFilterThumb = itemView.findViewById(ViewIds.icon);
            frame = itemView.findViewById(ViewIds.frameLayout);
            mFilterName = itemView.findViewById(ViewIds.title);
            mProgressView = itemView.findViewById(ViewIds.downloadProgress);
            itemView.setOnClickListener(this);
        }

        private void setUpBorder(int position) {
            // Both conditions must hold. For example, if the filter at index 2 of set 1 is
            // selected, item 2 is framed while set 1 is viewed; while set 3 is viewed, no item is
            // framed. If the selected filter is not in the list, indexOf returns -1, which matches
            // no position.
            if (filters.indexOf(listener.getSelectedFilter()) == position && listener.getSelectedSetIndex() == listener.getCurrentSetIndex()) {
                frame.setVisibility(View.VISIBLE);
                mFilterName.setTextColor(ContextCompat.getColor(activity, ColorRes.selectedColor));
            } else {
                frame.setVisibility(View.GONE);
                mFilterName.setTextColor(ContextCompat.getColor(activity, ColorRes.normalColor));
            }
        }

        public void bind(int position) {
            // The frame takes the color of the set being viewed, not of the selected set.
            frame.setBackgroundColor((filterManager.getToolInfos().get(listener.getCurrentSetIndex())).getColor());
            setUpBorder(position);
            Filter filter = filters.get(position);
            int downloadState;
            if (filter instanceof DownloadableFilter) {
                String url = ((DownloadableFilter) filter).getDownloadUrl();
                this.downloadUrl = url;
                downloadState = DownloadManager.getState(url, ((DownloadableFilter) filter).getFilePath());
                // Registration is skipped when the filter has no URL, so a null key is never
                // registered.
                if (this.downloadUrl != null) {
                    DownloadManager.addListener(this.downloadUrl, this);
                }
            } else {
                // built-in filters count as downloaded
                downloadState = 3;
                this.downloadUrl = null;
            }
            mProgressView.setState(downloadState);
            int iconRes = filter.getThumbResId();
            mFilterThumb.setImageResource(iconRes);
            // The name is looked up by the thumbnail id, so two filters sharing a thumbnail also
            // share a name.
            mFilterName.setText(filterManager.getToolName(iconRes));
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A negative value is RecyclerView.NO_POSITION, which occurs when the item has been
            // removed or is waiting for layout; the tap is ignored then.
            if (position < 0) {
                return;
            }
            Filter filter = filters.get(position);
            // getSelectedFilter must return a non-null filter here, because equals is called on
            // it.
            if (listener.getSelectedFilter().equals(filter) && listener.getSelectedSetIndex() == listener.getCurrentSetIndex()) {
                listener.onReselectFilter();
                return;
            }
            if (filter instanceof DownloadableFilter) {
                DownloadableFilter downloadableFilter = (DownloadableFilter) filter;
                int state = DownloadManager.getState(downloadableFilter.getDownloadUrl(), downloadableFilter.getFilePath());
                // 1 and 2: a download is already pending or running
                if (state == 2 || state == 1)
                    return;
                // State 0 means nothing has been fetched yet. The click ends here either way: with
                // a toast when offline, or with the download started and this holder as its
                // callback.
                if (state == 0) {
                    if (!NetworkUtil.isConnected(activity))
                        ToastUtil.show(activity, StringRes.network_unavailable, 500);
                    else {
                        mProgressView.setState(1);
                        DownloadManager.download(downloadableFilter.getDownloadUrl(), downloadableFilter.getFilePath(), false, this);
                    }
                    return;
                }
            }
            // Switching the selected set to the viewed set first makes both indices equal, so
            // setUpBorder frames the newly selected filter.
            if (listener.getSelectedSetIndex() != listener.getCurrentSetIndex())
                listener.onSelectSet(listener.getCurrentSetIndex());
            listener.onSelectFilter(filter);
            // Every item is refreshed so that the frame and text color move away from the previous
            // selection.
            refreshAllCheckStates();
        }

        @Override
        public void onDownloadStart(@NonNull String key) {
            if (downloadUrl != null && downloadUrl.equals(key)) {
                mProgressView.setState(2);
                mProgressView.setProgress(0);
            }
        }

        @Override
        public void onDownloadEnd(@NonNull String key, int state) {
            if (downloadUrl != null && downloadUrl.equals(key)) {
                // state 2 reports a failed download, 0 a finished one
                if (state == 2) {
                    mProgressView.setState(0);
                    DownloadManager.showDownloadPrompt(activity);
                } else if (state == 0) {
                    // Automatic selection after a download happens only while DownloadTracker
                    // still reports the key as pending.
                    mProgressView.setState(3);
                    // The selection is posted to the UI handler because this callback may not run
                    // on the main thread; getAdapterPosition is read when it runs, so the position
                    // and the bound URL are checked again before selecting.
                    if (DownloadTracker.getInstance().isPending(key))
                        UiHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                int position = getAdapterPosition();
                                if (position == RecyclerView.NO_POSITION || filters == null
                                        || position >= filters.size() || !key.equals(downloadUrl))
                                    return;
                                // Follows the same order as onClick: the set is switched first,
                                // then the filter is selected.
                                if (listener.getSelectedSetIndex() != listener.getCurrentSetIndex())
                                    listener.onSelectSet(listener.getCurrentSetIndex());
                                listener.onSelectFilter(filters.get(position));
                                refreshAllCheckStates();
                            }
                        });
                } else
                    mProgressView.setState(0);
            }
        }

        @Override
        public void onDownloadProgress(@NonNull String key, long soFarBytes, long totalBytes) {
            if (downloadUrl != null && downloadUrl.equals(key)) {
                mProgressView.setState(2);
                // A fraction of the total; for example, 3 of 12 bytes gives 0.25. The float cast
                // avoids integer division.
                mProgressView.setProgress(soFarBytes / (float) totalBytes);
            }
        }
    }

    /**
     * The owner keeps two indices, the set that holds the selected filter and the set being
     * viewed. The adapter only compares them and asks the owner to change them.
     */
    public interface FilterSelectListener {
        int getSelectedSetIndex();

        int getCurrentSetIndex();

        void onSelectFilter(Filter filter);

        void onSelectSet(int index);

        void onReselectFilter();

        Filter getSelectedFilter();
    }
}
