/*
 * Outcome of a task: either a result with its metadata or a TrackerBase error, built only through
 * success and failure. isSuccess tests error == null, so success(null, ...) still counts as
 * success. handled is the only mutable field.
 */
package unnamed;

public class TaskResult {
    public final Object result;
    public final TaskMetadata metadata;
    public final TrackerBase error;
    public boolean handled = false;

    private TaskResult(TrackerBase error) {
        this.result = null;
        this.metadata = null;
        this.error = error;
    }

    private TaskResult(Object result, TaskMetadata metadata) {
        this.result = result;
        this.metadata = metadata;
        this.error = null;
    }

    public static TaskResult success(Object result, TaskMetadata metadata) {
        return new TaskResult(result, metadata);
    }

    public static TaskResult failure(TrackerBase error) {
        return new TaskResult(error);
    }

    public boolean isSuccess() {
        return this.error == null;
    }

}
