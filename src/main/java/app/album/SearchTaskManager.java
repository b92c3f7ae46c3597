/*
 * Two flags guarded by the instance lock collapse bursts of requests. While a search runs, any
 * number of further requests set one pending flag, and finishSearch then starts exactly one more
 * run. If finishSearch is never called, running stays true and every later request only waits.
 */
package app.album;

import executor.BackgroundExecutor;

/** Runs one search at a time in the background; a search asked for while one runs starts once that one is finished. */
public class SearchTaskManager {

    /** Does the search off the UI thread and calls finishSearch when its results are shown. */
    public interface SearchListener {
        void searchData();
    }

    private final SearchListener listener;
    private boolean running;
    private boolean pending;

    public SearchTaskManager(SearchListener listener) {
        this.listener = listener;
    }

    public synchronized void startSearch() {
        if (running) {
            pending = true;
            return;
        }
        running = true;
        BackgroundExecutor.getExecutor().execute(listener::searchData);
    }

    public synchronized void finishSearch() {
        running = false;
        if (pending) {
            pending = false;
            startSearch();
        }
    }
}
