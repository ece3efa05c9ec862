package unnamed;

import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

/**
 * Tracks keys together with the time they were last added, up to a maximum capacity.
 */
public class ConnectionTracker {

    private final long durationThreshold;
    
    private final int maxCapacity;

    private final SimpleArrayMap timestamps;

    public ConnectionTracker() {
       durationThreshold = 60000L;
       maxCapacity = 10;
       timestamps = new SimpleArrayMap(10);
      }

    public ConnectionTracker(int maxCapacity, long durationThreshold) {
      timestamps = new SimpleArrayMap();
      this.durationThreshold = durationThreshold;
      this.maxCapacity = maxCapacity;
     }

    /**
     * Remove the entries whose timestamp was earlier than a duration ago.
     */
    private void evictExpired(long duration, long now) {
      for (int i = timestamps.size() - 1; i >= 0; i--) {
        if (now - (Long) timestamps.valueAt(i) > duration) {
          timestamps.removeAt(i);
        }
      }
    }

    /**
     * Add the key with current timestamp into the track. While the track is full, entries older
     * than the duration threshold are dropped and the threshold is halved.
     *
     * @param key the key of the entry which is used for tracking
     * @return the previous timestamp stored for the key, or null if the key was not tracked
     */
    public Long track(String key) {
      long now = SystemClock.elapsedRealtime();
      long duration = durationThreshold;
      Long timestamp;
      synchronized (this) {
        while (timestamps.size() >= maxCapacity) {
          evictExpired(duration, now);
          duration /= 2;
          Log.w(
              "ConnectionTracker",
              "The max capacity " + maxCapacity + " is not enough. Current durationThreshold is: "
                  + duration);
        }
        timestamp = (Long) timestamps.put(key, now);
      }
      return timestamp;
    }

    /**
     * Remove key from the track.
     *
     * @param key the key of the entry which is used for tracking
     * @return true if the key was tracked and has been removed; false otherwise.
     */
    public boolean untrack(String key) {
      boolean containsKey;
      synchronized (this) {
        containsKey = timestamps.remove(key) != null;
      }
      return containsKey;
    }
  }
