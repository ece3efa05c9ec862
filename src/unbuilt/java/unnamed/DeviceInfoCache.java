/*
 * Returns a new DeviceSnapshot on every call, reusing the slow-changing fields of the last
 * snapshot for the same Context when it is recent and caching is enabled. Entries live in a
 * WeakHashMap keyed by Context, so they drop out once that Context is garbage collected.
 */
package unnamed;

import android.content.Context;

import java.util.WeakHashMap;

public final class DeviceInfoCache {
    private WeakHashMap cache = new WeakHashMap();

    public DeviceSnapshot getDeviceInfo(Context context) {
        DeviceSnapshot info;
        CacheEntry entry = (CacheEntry) this.cache.get(context);
        // A full collection runs on first use, after expiry, or when the flag is off.
        if (entry == null || entry.hasExpired() || !((Boolean) FeatureFlags.deviceInfoCacheEnabled.get()).booleanValue()) {
            info = new DeviceInfoCollector(context).toSnapshot();
        } else {
            info = new DeviceInfoCollector(context, entry.info).toSnapshot();
        }
        // Every call stores a fresh timestamp, so a partial refresh restarts the expiry window
        // even though its copied fields are older.
        this.cache.put(context, new CacheEntry(this, info));
        return info;
    }
}
