/*
 * A LoadTask whose run works through the item list in order on the thread that calls it. Before
 * the loop it may block. That happens when a notifier is set, confirmation is not skipped and some
 * ImageEntity source is not writable. The task then registers in a static id map, asks the
 * notifier to open the access screen, and waits on its own monitor. onAccredit, called from
 * another thread, stores the answer and wakes it. A refusal or an interrupt skips every item, but
 * the complete listener still runs, with a count of 0.
 */
package file;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.prisario.gallery.entity.ImageEntity;

import app.file.callback.FileItemSource;
import app.file.callback.FileTaskListener;
import app.storage.StorageChecker;
import app.task.LoadTask;
import listener.FileOperationListener;

/**
 * Runs file items one after another off the main thread. When a source file cannot be written and
 * confirmation is not skipped, it first asks the notifier to open the access screen and waits for
 * its answer (onAccredit). Progress goes to the notifier; the success count to the complete
 * listener, on the main thread.
 */
public class FileTask extends LoadTask {
    /**
     * Ids start at 1 and are unique within the process. Each one is the key in WAITING and is
     * passed with progress updates.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /**
     * Maps ids to tasks blocked in awaitAccess. It is guarded by its own lock, and the first
     * onAccredit for an id removes that entry.
     */
    private static final SparseArray<FileTask> WAITING = new SparseArray<>();

    private final int id = NEXT_ID.getAndIncrement();
    private final Context context;
    private final List<FileTaskItem<? extends FileItemSource>> items;
    private FileTaskListener notifier;
    private FileOperationListener listener;
    private CompleteListener completeListener;
    private boolean skipConfirm;
    /**
     * Null until an answer arrives; onAccredit sets it under the task's monitor, and that ends the
     * wait loop.
     */
    private Boolean accredited;

    public interface CompleteListener {
        void onFinished(List<FileTaskItem<? extends FileItemSource>> list, int successCount);
    }

    public FileTask(Context context, List<FileTaskItem<? extends FileItemSource>> items) {
        this.context = context;
        this.items = items;
    }

    public FileTask setNotifier(FileTaskListener notifier) {
        this.notifier = notifier;
        return this;
    }

    public void setListener(FileOperationListener listener) {
        this.listener = listener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setSkipConfirm(boolean skipConfirm) {
        this.skipConfirm = skipConfirm;
    }

    /** The access screen's answer for the waiting task with this id. */
    public static void onAccredit(int id, boolean granted) {
        FileTask task;
        synchronized (WAITING) {
            task = WAITING.get(id);
            WAITING.remove(id);
        }
        // An unknown or already answered id finds no task, so nothing happens.
        if (task != null) {
            synchronized (task) {
                task.accredited = granted;
                task.notifyAll();
            }
        }
    }

    private boolean needsAccess() {
        for (FileTaskItem<? extends FileItemSource> item : items) {
            Object source = item.getSource();
            if (source instanceof ImageEntity
                    && !StorageChecker.canWrite(new File(((ImageEntity) source).getPath()))) {
                return true;
            }
        }
        return false;
    }

    private boolean awaitAccess() {
        synchronized (WAITING) {
            // The task is registered before the screen opens, so even an immediate answer can find
            // it.
            WAITING.put(id, this);
        }
        notifier.openAccredit(context, id);
        synchronized (this) {
            // Looping on null guards against spurious wake-ups. An answer given before wait starts
            // is still seen, because it is checked under the same monitor.
            while (accredited == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt counts as a refusal; the WAITING entry stays until onAccredit
                    // is called with this id.
                    return false;
                }
            }
            return accredited;
        }
    }

    @Override
    public void run() {
        int success = 0;
        // The short-circuit order matters: needsAccess runs only with a notifier and without skip,
        // and awaitAccess runs only when some file is not writable.
        if (skipConfirm || notifier == null || !needsAccess() || awaitAccess()) {
            int total = items.size();
            for (int i = 0; i < total; i++) {
                FileTaskItem<? extends FileItemSource> item = items.get(i);
                if (listener != null) listener.onItemStart(context, item);
                boolean ok;
                // Any exception from an item counts as a failure for that item and does not stop
                // the remaining items.
                try {
                    ok = item.execute();
                } catch (Exception e) {
                    ok = false;
                }
                if (listener != null) listener.onItemFinished(context, item, ok);
                if (ok) success++;
                // Reports after each item, counting from 1. Example: three items give 1/3, 2/3 and
                // 3/3.
                if (notifier != null) notifier.updateProgress(context, id, i + 1, total);
            }
        }
        final int count = success;
        if (completeListener != null) {
            // onFinished runs on the main thread through a posted message, so it always comes
            // after this method's post.
            new Handler(Looper.getMainLooper()).post(() -> completeListener.onFinished(items, count));
        }
    }
}
