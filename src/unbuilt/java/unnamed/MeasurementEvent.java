/*
 * Immutable record of per-app measurement state. Every change returns a new instance built through
 * the single constructor, so its checks run each time. The with methods replace one or two fields,
 * and advance moves to the next bundle index with a new timestamp.
 */
package unnamed;

import android.text.TextUtils;

class MeasurementEvent
{
    final String appId;
    final String origin;
    final String tag;
    final String sourceTag;
    final long index;
    final long lastUpdate;
    final long timestamp;
    final String action;
    final String detail;
    final boolean enabled;
    final long count;
    
    /**
     * appId must be non-empty and n must be non-negative, and an empty s2 is stored as a null tag.
     * s2 and s3 become tag and sourceTag, n and ms become index and timestamp, and count comes
     * before lastUpdate in the parameter list.
     */
    MeasurementEvent(final String appId, final String sp, final String s2, final String s3, final long n, final long ms, final String s4, final String s5, final long count, final long lastUpdate, final boolean enabled) {
        Preconditions.checkNotEmpty(appId);
        Preconditions.checkArgument(n >= 0L);
        this.appId = appId;
        this.origin = sp;
        this.tag = (TextUtils.isEmpty((CharSequence)s2) ? null : s2);
        this.sourceTag = s3;
        this.index = n;
        this.timestamp = ms;
        this.action = s4;
        this.detail = s5;
        this.count = count;
        this.lastUpdate = lastUpdate;
        this.enabled = enabled;
    }
    
    public MeasurementEvent withLastUpdate(final long n) {
        return new MeasurementEvent(this.appId, this.origin, this.tag, this.sourceTag, this.index, this.timestamp, this.action, this.detail, this.count, n, this.enabled);
    }
    
    /**
     * Replaces origin and sourceTag together; tag and every other field are carried over.
     */
    public MeasurementEvent withOrigins(final String s, final String s2) {
        return new MeasurementEvent(this.appId, s, this.tag, s2, this.index, this.timestamp, this.action, this.detail, this.count, this.lastUpdate, this.enabled);
    }
    
    public MeasurementEvent withAction(final String s, final String s2) {
        return new MeasurementEvent(this.appId, this.origin, this.tag, this.sourceTag, this.index, this.timestamp, s, s2, this.count, this.lastUpdate, this.enabled);
    }
    
    /**
     * Increments index and stores n as the new timestamp. Past Integer.MAX_VALUE the index wraps
     * to 0 and a warning is logged, so 2147483647 advances to 0.
     */
    public MeasurementEvent advance(final MeasurementLogger logger, final long n) {
        Preconditions.checkNotNull(logger);
        long lo = this.index + 1L;
        if (lo > 2147483647L) {
            logger.getWarnLog().log("Bundle index overflow");
            lo = 0L;
        }
        return new MeasurementEvent(this.appId, this.origin, this.tag, this.sourceTag, lo, n, this.action, this.detail, this.count, this.lastUpdate, this.enabled);
    }
    
    public MeasurementEvent withEnabled(final boolean b) {
        return new MeasurementEvent(this.appId, this.origin, this.tag, this.sourceTag, this.index, this.timestamp, this.action, this.detail, this.count, this.lastUpdate, b);
    }
    
    /**
     * The constructor turns an empty s into null, just as at creation.
     */
    public MeasurementEvent withTagAndCount(final String s, final long n) {
        return new MeasurementEvent(this.appId, this.origin, s, this.sourceTag, this.index, this.timestamp, this.action, this.detail, n, this.lastUpdate, this.enabled);
    }
}
