/*
 * Creates MeasurementThread instances named with a rising number.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadFactory that creates "measurement-" threads.
 */
class MeasurementThreadFactory implements ThreadFactory {

    /**
     * The counter is static, so every factory shares one numbering; the first thread is named
     * measurement-1.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new MeasurementThread(r, "measurement-" + threadCounter.incrementAndGet());
    }
}
