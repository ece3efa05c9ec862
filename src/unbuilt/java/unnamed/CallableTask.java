/*
 * Adapts a background task to Callable; call runs the task and always returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
  public final BackgroundTask task;

  public CallableTask(BackgroundTask task) {
    this.task = task;
  }

  @Override
  public final Object call() {
    this.task.runTask();
    return null;
  }
}
