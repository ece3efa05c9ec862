/*
 * Holds three immutable values for one entry: a name, a size in bytes and a time.
 */
package unnamed;

class CacheEntry3 {
    public final String name;
    public final long sizeBytes;
    public final long time;

    public CacheEntry3(String name, long sizeBytes, long time) {
        super();
        this.name = name;
        this.sizeBytes = sizeBytes;
        this.time = time;
    }
}
