// Stands for the beauty engine SDK's active task, which the registry flushes to the task store as JSON.
package task;

public final class ActiveTask {
    private final String taskJson;

    public ActiveTask(String taskJson) {
        this.taskJson = taskJson;
    }

    public String getTaskJson() {
        return taskJson;
    }
}
