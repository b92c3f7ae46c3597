/*
 * Function0 singleton behind ActiveTaskRegistry's storeLazy; it asks the CoreEngine singleton for
 * its TaskStore, so the engine is created no earlier than the first flush.
 */
package app.sdk;

import core.CoreEngine;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import store.TaskStore;

final class CoreStoreInitializer extends Lambda<TaskStore> implements Function0<TaskStore> {
    public static final CoreStoreInitializer INSTANCE;

    static {
        INSTANCE = new CoreStoreInitializer();
    }

    CoreStoreInitializer() {
        super(0);
    }

    @Override
    public final TaskStore invoke() {
        return CoreEngine.Companion.getInstance().getTaskStore();
    }
}
