/*
 * Pairs a DeviceSnapshot with the clock time it was created, so DeviceInfoCache can tell when it
 * is stale.
 */
package unnamed;

class CacheEntry {
  public final long createdAt;
  public final DeviceSnapshot info;
  final DeviceInfoCache owner;

  public CacheEntry(DeviceInfoCache owner, DeviceSnapshot info) {
    this.owner = owner;
    createdAt = AppComponents.getClock().currentTimeMillis();
    this.info = info;
  }

  /**
   * Expired once creation time plus the flag's expiry is strictly before now: created at 1000 with
   * a 500 expiry, it counts as expired from 1501. The flag is read on each call.
   */
  public boolean hasExpired() {
    return createdAt + ((Long) FeatureFlags.deviceInfoCacheExpiryMillis.get()).longValue() < AppComponents.getClock().currentTimeMillis();
  }
}
