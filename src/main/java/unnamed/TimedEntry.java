/*
 * Holds a type code and a timestamp, exposed read-only through two getters.
 */
package unnamed;

public class TimedEntry {
    private int type;
    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getType() {
        return this.type;
    }
}
