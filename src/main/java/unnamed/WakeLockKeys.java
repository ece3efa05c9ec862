package unnamed;

import android.os.PowerManager;
import android.text.TextUtils;

/**
 * Helper to compute the key for a WakeLock.
 */
public class WakeLockKeys {

  /**
   * Computes a unique identifier for this process and this PowerManager.WakeLock.
   */
  public static String buildKey(PowerManager.WakeLock wakeLock, String str) {
    StringBuilder sb = new StringBuilder();
    return sb.append(String.valueOf(((long) android.os.Process.myPid() << 32) | System.identityHashCode(wakeLock)))
        .append(TextUtils.isEmpty(str) ? "" : str).toString();
  }
  
}
