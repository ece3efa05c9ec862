/*
 * Holds the stats service component name and integer level values; after levelNone each is a
 * distinct power of two, and the fields are not final.
 */
package unnamed;

import android.content.ComponentName;

public final class StatsConstants {

  public static final ComponentName statsServiceComponent =
      new ComponentName("com.google.android.gms", "com.google.android.gms.common.stats.GmsCoreStatsService");

  public static int levelNone    = 0;
  public static int levelPartial = 1;
  public static int levelFull    = 2;
  public static int levelCpu     = 4;
  public static int levelScreen  = 8;
  public static int levelProximity = 16;
  public static int levelAll     = 32;

  /**
   * Same value as levelPartial.
   */
  public static int levelDefault = 1;

}
