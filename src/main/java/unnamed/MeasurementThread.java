package unnamed;

import android.os.Process;

/**
 * Thread implementation that sets the thread priority to {@code THREAD_PRIORITY_BACKGROUND}.
 */
class MeasurementThread extends Thread {

    MeasurementThread(Runnable runnable, String name) {
        super(runnable, name);
    }

    @Override
    public void run() {
        // Set inside run so the priority applies to this new thread itself.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
