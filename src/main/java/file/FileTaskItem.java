/*
 * The base for file actions: it holds a source that never changes and leaves execute to
 * subclasses. FileTask calls execute and counts its boolean result.
 */
package file;

import app.file.callback.FileItemSource;

/** One file of a FileTask: its source, and the file action done on it. */
public abstract class FileTaskItem<T extends FileItemSource> {
    private final T source;

    protected FileTaskItem(T source) {
        this.source = source;
    }

    public T getSource() {
        return source;
    }

    /** Does the action; true when it succeeded. */
    protected abstract boolean execute();
}
