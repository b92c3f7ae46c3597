/*
 * A final subclass of BaseStore with a protected constructor; both factory overrides, for the
 * invoker and the entry map, throw AbstractMethodError.
 */
package app.settings;

import java.util.LinkedHashMap;

import app.invoke.Invoker;

import store.BaseStore;

public final class SettingsStore extends BaseStore {

    protected SettingsStore() {
        super();
    }

    @Override
    protected Invoker createInvoker() {
        throw new AbstractMethodError();
    }

    @Override
    protected LinkedHashMap createEntries() {
        throw new AbstractMethodError();
    }
}
