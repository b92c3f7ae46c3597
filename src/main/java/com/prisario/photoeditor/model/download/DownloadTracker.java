/*
 * A process-wide singleton set of download keys. DownloadManager adds a url when it starts a
 * single download, and isPending reports whether a key was started this way.
 */
package com.prisario.photoeditor.model.download;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The downloads the user started in this run, so that an item is selected once its own download ends. */
public class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();
    /**
     * Synchronized so keys can be added and checked from different threads. Nothing here removes a
     * key, so once tracked it stays pending for the life of the process.
     */
    private final Set<String> pending = Collections.synchronizedSet(new HashSet<>());

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public void track(String key) {
        pending.add(key);
    }

    public boolean isPending(String key) {
        return pending.contains(key);
    }
}
