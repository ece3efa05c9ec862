package unnamed;

/**
 * Mutable holder for an expiry time, an attempt count and a last-success time.
 */
public class TimingInfo {
    public long expiryTime;
    public int attempts;
    public long lastSuccessTime;
}
