/*
 * Runs a task and stores any thrown Throwable in errors[0] instead of passing it on. It counts
 * down the latch afterward in every case, so the waiting thread resumes and can check for an
 * error.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

final class LatchedRunnable implements Runnable {
    final Runnable runnable;
    final Throwable[] errors;
    final CountDownLatch latch;

    LatchedRunnable(Runnable runnable, Throwable[] errors, CountDownLatch latch) {
        this.runnable = runnable;
        this.errors = errors;
        this.latch = latch;
    }

    public void run() {
        try {
            this.runnable.run();
        } catch (Throwable e) {
            this.errors[0] = e;
        }

        this.latch.countDown();
    }
}
