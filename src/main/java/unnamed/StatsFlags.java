/*
 * The static initializer creates two flags once: an integer level defaulting to levelNone as read
 * at class load, and a long timeout defaulting to 600000.
 */
package unnamed;

/**
 * Contains the known {@code Flags} for this module.
 */
public final class StatsFlags {

  public static Flag wakeLockLevelFlag;
  public static Flag wakeLockTimeoutFlag;

  static
  {
    wakeLockLevelFlag 
    = Flag.createInteger("gms:common:stats:wakeLocks:level",
                                                 Integer.valueOf(StatsConstants.levelNone));
    wakeLockTimeoutFlag = Flag.createLong("gms:common:stats:wakelocks:time_out_duration", Long.valueOf(600000L));
  }
  
}
