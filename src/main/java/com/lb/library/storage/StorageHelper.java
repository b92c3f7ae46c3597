/*
 * Lists the paths of mounted storage volumes, always with the external storage directory first,
 * and keeps the last result in a static cache. Adding the first listener registers a media
 * broadcast receiver with the application. Each mount, unmount or shared broadcast clears the
 * cache and notifies every listener. Removing the last listener unregisters the receiver, after
 * which each getStoragePaths call queries the StorageManager again.
 */
package com.lb.library.storage;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.lb.library.AppContext;
import com.lb.library.DebugConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import v8.StorageListener;

public class StorageHelper {
    private static final List<String> volumePathsCache = new ArrayList<>(2);
    private static List<StorageListener> listeners = new ArrayList<>();

    public static List<String> getStoragePaths(Context context) {
        // The cache is only trusted while the receiver is registered to invalidate it
        if (!volumePathsCache.isEmpty() && receiver != null) {
            // A copy is returned so callers cannot change the cached list.
            return new ArrayList<>(volumePathsCache);
        }

        List<String> result = new ArrayList<>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths and getVolumeState are hidden, so they are called reflectively
            String[] paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
            if (paths != null) {
                Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
                for (String path : paths) {
                    String state = (String) getVolumeState.invoke(sm, path);
                    if (Environment.MEDIA_MOUNTED.equals(state)) {
                        result.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure leaves the result empty, so only the default path is returned
            // below.
            DebugConfig.logError("FileUtil", e);
        }

        String defaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Mounted volumes [B, D] with default D give [D, B], and an empty scan gives [D]; a
        // default missing from the scan is still inserted at the front.
        if (result.isEmpty()) {
            result.add(defaultPath);
        } else {
            result.remove(defaultPath);
            result.add(0, defaultPath);
        }
        volumePathsCache.clear();
        volumePathsCache.addAll(result);
        return result;
    }

    /**
     * Null while no receiver is registered, which also stops getStoragePaths from serving the
     * cache.
     */
    private static StorageBroadcastReceiver receiver;

    public static class StorageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing forces the next getStoragePaths call to query the volumes again.
            volumePathsCache.clear();
            for (StorageListener listener : listeners) {
                listener.onStorageChanged();
            }
        }

    }

    public static void addListener(StorageListener l) {
        // Duplicate listeners are ignored.
        if (!listeners.contains(l)) {
            listeners.add(l);
            if (receiver == null) {
                Application app = AppContext.getInstance().getApplication();
                // Without an application the listener is kept, but no receiver is registered until
                // a later addListener call finds one.
                if (app != null) {
                    receiver = new StorageBroadcastReceiver();
                    IntentFilter inf = new IntentFilter();
                    inf.addAction(Intent.ACTION_MEDIA_SHARED);
                    inf.addAction(Intent.ACTION_MEDIA_MOUNTED);
                    inf.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                    // Media broadcasts carry file URIs, and a filter without this scheme would not
                    // match them.
                    inf.addDataScheme("file");
                    app.registerReceiver(receiver, inf);
                }
            }
        }
    }

    public static void removeListener(StorageListener l) {
        // The receiver is unregistered only when the last listener goes; if no application is
        // available it stays registered.
        if (listeners.remove(l) && listeners.size() == 0 && receiver != null) {
            Application app = AppContext.getInstance().getApplication();
            if (app != null) {
                app.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

}
