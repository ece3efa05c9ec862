/*
 * Gives three separate time readings behind one interface: wall-clock milliseconds, elapsed
 * realtime, and a nanosecond counter.
 */
package unnamed;

public interface Clock {

    long currentTimeMillis();

    long elapsedRealtime();

    long nanoTime();
}
