/*
 * Subclass of BaseStore declaring accessors for a LinkedHashMap of entries and an InvokeConfig,
 * with a protected constructor.
 */
package app.base;

import app.invoke.InvokeConfig;

import store.BaseStore;

import java.util.LinkedHashMap;

public final class ConfigStore extends BaseStore {
    protected LinkedHashMap getEntries() {
        throw new AbstractMethodError();
    }


    protected InvokeConfig getConfig() {
        throw new AbstractMethodError();
    }

    protected ConfigStore(){super();}


}
