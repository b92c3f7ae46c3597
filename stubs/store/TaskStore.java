// Stands for the beauty engine SDK's task store: it keeps the JSON of the tasks flushed to it until released.
package store;

import java.util.ArrayList;
import java.util.List;

public final class TaskStore extends BaseStore {
    private final List<String> flushed = new ArrayList<>();

    public TaskStore() {
        super();
    }

    public synchronized void flush(String taskJson) {
        flushed.add(taskJson);
    }

    @Override
    public synchronized void release() {
        flushed.clear();
        super.release();
    }
}
