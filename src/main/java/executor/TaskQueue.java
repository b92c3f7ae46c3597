/*
 * A serial task queue. execute adds a task under the deque's lock and starts a drain loop on the
 * shared local pool only when none is running. drain polls tasks one by one, runs each outside the
 * lock, and clears running once the deque is empty, so a later execute starts a fresh loop.
 */
package executor;

import com.lb.library.DebugConfig;

import java.util.ArrayDeque;

/** Runs tasks one after another off the main thread; a new task drops the waiting tasks of its own type (type -1 is never dropped). */
public class TaskQueue {
    private final ArrayDeque<Task> tasks = new ArrayDeque<>();
    /**
     * Guarded by the tasks lock; true while a drain loop owns the queue, so at most one loop runs
     * at a time.
     */
    private boolean running;

    /** A unit of work with a type; later tasks of the same type replace it while it waits. */
    public static class Task {
        final int type;
        final Runnable runnable;

        public Task(int type, Runnable runnable) {
            this.type = type;
            this.runnable = runnable;
        }
    }

    public void execute(Task task) {
        synchronized (tasks) {
            // Example: pending types 2, 3, 2 plus a new type 2 leave 3, then the new 2. A task
            // that is already running is not affected.
            if (task.type != -1) tasks.removeIf(t -> t.type == task.type);
            tasks.add(task);
            if (running) return;
            running = true;
        }
        BackgroundExecutor.getExecutor().execute(this::drain);
    }

    private void drain() {
        while (true) {
            Task task;
            synchronized (tasks) {
                task = tasks.poll();
                if (task == null) {
                    running = false;
                    return;
                }
            }
            try {
                task.runnable.run();
            } catch (Exception e) {
                DebugConfig.logError("TaskQueue", e);
            }
        }
    }
}
