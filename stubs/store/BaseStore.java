// Stands for the beauty engine SDK's store base: applying builds its entries and invoker, releasing drops them.
package store;

import app.invoke.Invoker;
import java.util.LinkedHashMap;

public class BaseStore {
    private LinkedHashMap entries;
    private Invoker invoker;

    protected BaseStore() {
    }

    protected Invoker createInvoker() {
        return new Invoker();
    }

    protected LinkedHashMap createEntries() {
        return new LinkedHashMap();
    }

    public synchronized void apply() {
        invoker = createInvoker();
        entries = createEntries();
    }

    public synchronized void release() {
        invoker = null;
        entries = null;
    }
}
