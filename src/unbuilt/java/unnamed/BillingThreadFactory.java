/*
 * Creates threads through the platform's default factory and renames each one with a sequential
 * number.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class BillingThreadFactory implements ThreadFactory {

  private final ThreadFactory defaultFactory;
  private final AtomicInteger threadCount;

  BillingThreadFactory(ThreadFactoryHost host) {
    this.defaultFactory = Executors.defaultThreadFactory();
    this.threadCount = new AtomicInteger(1);
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    Thread thread = defaultFactory.newThread(runnable);
    // getAndIncrement is atomic, so concurrent calls never share a number: the first thread is
    // PlayBillingLibrary-1, the next PlayBillingLibrary-2.
    thread.setName("PlayBillingLibrary-" + threadCount.getAndIncrement());
    return thread;
  }
}
