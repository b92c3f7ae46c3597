/*
 * One shared instance keeps a ConcurrentHashMap from config id to the current loader, so
 * registering, forgetting and cancelling may come from different threads. Each id holds at most
 * one loader.
 */
package app.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the running config loads by id, so that a screen can cancel its own loads.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Map<String, OnlineConfigLoader2<?, ?>> loaders = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts loading the config; a load still running under the same id is cancelled.
     */
    public <A, B> void register(OnlineConfig<A, B> config) {
        OnlineConfigLoader2<A, B> loader = new OnlineConfigLoader2<>(config);
        // The new loader is in the map before the old one is cancelled, so the id never points at
        // a cancelled load.
        OnlineConfigLoader2<?, ?> old = loaders.put(config.getConfigId(), loader);
        if (old != null) {
            old.cancel();
        }
        loader.load();
    }

    /**
     * Forgets a finished load.
     */
    public void unregister(String id) {
        // Unlike unload, this does not cancel the loader.
        loaders.remove(id);
    }

    /**
     * Cancels the load with this id, so its listener is not called any more.
     */
    public void unload(String id) {
        OnlineConfigLoader2<?, ?> loader = loaders.remove(id);
        if (loader != null) {
            loader.cancel();
        }
    }
}
