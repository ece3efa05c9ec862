package unnamed;

import android.support.v4.util.LruCache;

/**
 * An LruCache with a maximum size of 0.
 */
public final class ZeroSizeCache extends LruCache {

    protected ZeroSizeCache() { super(0); }
}
