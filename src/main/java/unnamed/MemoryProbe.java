/*
 * Reports the JVM's free heap through Runtime.freeMemory, in a new one-element array on each call.
 * Instances come only from create, both getters read the value anew, and getCount always reports
 * one entry.
 */
package unnamed;

public final class MemoryProbe {
    Runtime runtime = Runtime.getRuntime();

    private MemoryProbe() {
    }

    public static MemoryProbe create() {
        return new MemoryProbe();
    }

    public long[] getFreeMemory() {
        long[] result = new long[1];
        result[0] = this.runtime.freeMemory();
        return result;
    }

    public long[] getFreeMemoryCopy() {
        long[] result = new long[1];
        result[0] = this.runtime.freeMemory();
        return result;
    }

    public int getCount() {
        return 1;
    }
}
