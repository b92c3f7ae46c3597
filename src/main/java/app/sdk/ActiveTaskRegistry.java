/*
 * Keeps a process-wide map of active tasks keyed by long ids, and writes each task's JSON to the
 * engine's TaskStore when flushed. RegistryCompanion.getInstance creates the single instance on
 * demand, using double-checked locking on the volatile instance field. The TaskStore is looked up
 * through CoreStoreInitializer only when flushAll first needs it. SdkCore reaches the registry
 * through RegistryInitializer and, during reset, flushes it before releasing the store.
 */
package app.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

import store.TaskStore;

import task.ActiveTask;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class ActiveTaskRegistry {
    public static final RegistryCompanion companion;
    private static volatile ActiveTaskRegistry instance;
    /**
     * A concurrent map, so getTasks and flushAll can iterate while other threads change it; the
     * iteration is weakly consistent.
     */
    private final ConcurrentHashMap<Long, ActiveTask> activeTasks;
    private final Lazy storeLazy;

    static {
        companion = new RegistryCompanion();
    }

    private ActiveTaskRegistry() {
        this.storeLazy = LazyKt.lazy(CoreStoreInitializer.INSTANCE);
        this.activeTasks = new ConcurrentHashMap<>();
    }

    public static final ActiveTaskRegistry getInstance() {
        return ActiveTaskRegistry.instance;
    }

    private final TaskStore getStore() {
        return (TaskStore) this.storeLazy.getValue();
    }

    public static final void setInstance(ActiveTaskRegistry activeTaskRegistry) {
        ActiveTaskRegistry.instance = activeTaskRegistry;
    }

    /**
     * Hands each task's JSON to the store, then empties the map; flushing an empty map does not
     * resolve the lazy store.
     */
    public final void flushAll() {
        for(Map.Entry<Long, ActiveTask> entry: this.activeTasks.entrySet()) {
            ((Number)entry.getKey()).longValue();
            ActiveTask activeTask = entry.getValue();
            this.getStore().flush(activeTask.getTaskJson());
        }
        this.activeTasks.clear();
    }

    public final List<ActiveTask> getTasks() {
        // Copies the current values into a new list, so callers can keep or change it without
        // touching the registry; order follows map iteration.
        ArrayList<ActiveTask> tasks = new ArrayList<>();
        for(Map.Entry<Long, ActiveTask> entry: this.activeTasks.entrySet()) {
            tasks.add(entry.getValue());
        }
        return tasks;
    }

    public static final class RegistryCompanion {
        private RegistryCompanion() {
        }

        /**
         * The second null check inside the lock stops two threads that both saw null from creating
         * two registries.
         */
        public final ActiveTaskRegistry getInstance() {
            if(ActiveTaskRegistry.getInstance() == null) {
                synchronized(this) {
                    if(ActiveTaskRegistry.getInstance() == null) {
                        ActiveTaskRegistry.setInstance(new ActiveTaskRegistry());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            ActiveTaskRegistry registry = ActiveTaskRegistry.getInstance();
            if(registry == null) {
                Intrinsics.throwNpe();
            }
            return registry;
        }
    }

}
