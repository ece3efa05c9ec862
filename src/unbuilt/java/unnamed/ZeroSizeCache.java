package unnamed;

import android.support.v4.util.LruCache;

/**
 * An LruCache that holds no entries.
 */
public final class ZeroSizeCache extends LruCache {

    protected ZeroSizeCache() { super(1); }

    @Override
    protected int sizeOf(Object key, Object value) {
        return 2;
    }
}
