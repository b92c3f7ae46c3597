package app.sdk;

import core.CoreEngine;

import l9.j_2;

import store.TaskStore;

/**
 * Lazily takes the task store from the shared engine, so the registry does not touch the engine
 * until it first needs the store.
 */
final class CoreStoreInitializer extends j_2 implements k9.a_2<TaskStore> {
    public static final CoreStoreInitializer INSTANCE;

    static {
        INSTANCE = new CoreStoreInitializer();
    }

    CoreStoreInitializer() {
        super(0);
    }

    @Override
    public final TaskStore a() {
        return CoreEngine.Companion.getInstance().getTaskStore();
    }
}
