package unnamed;

import com.google.android.gms.nearby.messages.Strategy;

/**
 * Builds a {@link Strategy}.
 */
public class StrategyBuilder {

    /**
     * Defaults used when no setter is called; 300 seconds is five minutes.
     */
    private int medium = 3;
    private int ttlSeconds = 300;
    private int discoveryMode = 0;
    private int distance = 6;

    /**
     * Returns a Strategy object initialized with the values passed to this builder's setter methods.
     *
     * @throws IllegalStateException if the distance type is EARSHOT (2) while the discovery mode
     * is BLE only (1)
     *
     * @return a strategy corresponding to the values set via the set methods on this builder
     *
     */
    public Strategy build() {
        // Checked at build time rather than in setDistance, so the setter order never matters.
        if (distance == 2 && discoveryMode == 1) {
            throw new IllegalStateException("Cannot set EARSHOT with BLE only mode.");
        }

        return new Strategy(2, 0, ttlSeconds, discoveryMode, false, distance, medium);
    }

    /**
     * Sets the distance type.
     */
    public StrategyBuilder setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    /**
     * Sets the TTL in seconds: either {@code Integer.MAX_VALUE} for no TTL, or between 1 and
     * 86400 inclusive.
     */
    public StrategyBuilder setTtlSeconds(int ttlSeconds) {
        // Integer.MAX_VALUE passes as the no-TTL value. Zero, negatives and 86401 are rejected.
        Preconditions.checkArgument(ttlSeconds == Integer.MAX_VALUE
                || ttlSeconds > 0 && ttlSeconds <= 86400, "mTtlSeconds(%d) must either be TTL_SECONDS_INFINITE, " +
                "or it must be between 1 and TTL_SECONDS_MAX(%d) inclusive", ttlSeconds, 86400);
        this.ttlSeconds = ttlSeconds;
        return this;
    }
}
