/*
 * Callbacks that a FileTask makes around each item it processes; success tells whether that item's
 * operation worked.
 */
package listener;

import android.content.Context;

import app.file.callback.FileItemSource;
import file.FileTaskItem;

/** Per-item callbacks of a FileTask, called on the task's thread before and after each item. */
public interface FileOperationListener {
    void onItemStart(Context context, FileTaskItem<? extends FileItemSource> item);

    void onItemFinished(Context context, FileTaskItem<? extends FileItemSource> item, boolean success);
}
