package app.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import l9.g_2;
import l9.i_2;

import store.TaskStore;

import task.ActiveTask;

import z8.e_2;
import z8.f_2;
import z8.q_2;

/**
 * Singleton tracking active tasks by id; the concurrent map allows adds and reads from several
 * threads.
 */
public final class ActiveTaskRegistry {
    public static final RegistryCompanion companion;
    private static volatile ActiveTaskRegistry instance;
    private final ConcurrentHashMap<Long, ActiveTask> activeTasks;
    private final e_2 storeLazy;

    static {
        companion = new RegistryCompanion(null);
    }

    private ActiveTaskRegistry() {
        this.storeLazy = f_2.a(CoreStoreInitializer.INSTANCE);
        this.activeTasks = new ConcurrentHashMap<>();
    }

    public ActiveTaskRegistry(g_2 marker) {
        this();
    }

    public static final ActiveTaskRegistry getInstance() {
        return ActiveTaskRegistry.instance;
    }

    private final TaskStore getStore() {
        Object v = this.storeLazy.getValue();
        return (TaskStore)v;
    }

    public static final void setInstance(ActiveTaskRegistry activeTaskRegistry) {
        ActiveTaskRegistry.instance = activeTaskRegistry;
    }

    /**
     * Each task's JSON is written to the store before the map is emptied. Tasks added during the
     * loop may be cleared without being flushed.
     */
    public final void flushAll() {
        for(Map.Entry<Long, ActiveTask> entry: this.activeTasks.entrySet()) {
            ((Number)entry.getKey()).longValue();
            ActiveTask activeTask = entry.getValue();
            this.getStore().flush(activeTask.getTaskJson());
        }
        this.activeTasks.clear();
    }

    /**
     * Returns a new snapshot list, so callers may change it without affecting the registry; empty
     * when no tasks are active.
     */
    public final List<ActiveTask> getTasks() {
        ArrayList<ActiveTask> tasks = new ArrayList<>();
        for(Map.Entry<Long, ActiveTask> entry: this.activeTasks.entrySet()) {
            tasks.add(entry.getValue());
        }
        return tasks;
    }

    public static final class RegistryCompanion {
        private RegistryCompanion() {
        }

        public RegistryCompanion(g_2 marker) {
            this();
        }

        /**
         * Double-checked creation on the volatile field, matching SdkCore's singleton.
         */
        public final ActiveTaskRegistry getInstance() {
            if(ActiveTaskRegistry.getInstance() == null) {
                synchronized(this) {
                    if(ActiveTaskRegistry.getInstance() == null) {
                        ActiveTaskRegistry.setInstance(new ActiveTaskRegistry(null));
                    }
                    q_2 unit = q_2.a;
                }
            }
            ActiveTaskRegistry registry = ActiveTaskRegistry.getInstance();
            if(registry == null) {
                i_2.o();
            }
            return registry;
        }
    }

}
