/*
 * Immutable record of device, audio, network, screen and battery readings.
 * DeviceInfoCollector.toSnapshot builds it, and DeviceInfoCache caches it per Context through
 * CacheEntry. Every field is public and final and is set once by the package-private constructor,
 * so a snapshot never changes after it is created; a refresh makes a new one.
 */
package unnamed;

public final class DeviceSnapshot {
    public final int audioMode;
    public final boolean hasMapsIntent;
    public final boolean hasBrowserIntent;
    public final String networkOperator;
    public final String countryCode;
    public final boolean isTestDevice;
    public final boolean isTablet;
    public final boolean musicActive;
    public final boolean speakerphoneOn;
    public final String language;
    public final String marketAppVersion;
    public final int musicVolume;
    /**
     * The collector sets -2 when the app lacks ACCESS_NETWORK_STATE, and -1 when that permission
     * is held but no network is active; otherwise it holds the active NetworkInfo type.
     */
    public final int activeNetworkType;
    public final int cellNetworkType;
    public final int phoneType;
    public final int ringerMode;
    public final int ringVolume;
    public final float density;
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Battery level divided by scale from the battery broadcast, for example 50/100 gives 0.5; it
     * is -1.0 when no battery broadcast was returned.
     */
    public final double batteryLevel;
    public final boolean isCharging;
    public final boolean isNetworkMetered;
    /**
     * Ordinal of the active network's detailed state, or -1 when it was not read.
     */
    public final int networkDetailedState;
    /**
     * Set only when the snapshot was refreshed from an earlier one; the collector constructor that
     * takes only a Context leaves it null.
     */
    public final String buildFingerprint;

    /**
     * Arguments are positional in field order, so DeviceInfoCollector.toSnapshot must pass them in
     * exactly this order; many share int, boolean or String, so a swap still compiles.
     */
    DeviceSnapshot(
        int audioMode,
        boolean hasMapsIntent,
        boolean hasBrowserIntent,
        String networkOperator,
        String countryCode,
        boolean isTestDevice,
        boolean isTablet,
        boolean musicActive,
        boolean speakerphoneOn,
        String language,
        String marketAppVersion,
        int musicVolume,
        int activeNetworkType,
        int cellNetworkType,
        int phoneType,
        int ringerMode,
        int ringVolume,
        float density,
        int screenWidth,
        int screenHeight,
        double batteryLevel,
        boolean isCharging,
        boolean isNetworkMetered,
        int networkDetailedState,
        String buildFingerprint) {
        this.audioMode = audioMode;
        this.hasMapsIntent = hasMapsIntent;
        this.hasBrowserIntent = hasBrowserIntent;
        this.networkOperator = networkOperator;
        this.countryCode = countryCode;
        this.isTestDevice = isTestDevice;
        this.isTablet = isTablet;
        this.musicActive = musicActive;
        this.speakerphoneOn = speakerphoneOn;
        this.language = language;
        this.marketAppVersion = marketAppVersion;
        this.musicVolume = musicVolume;
        this.activeNetworkType = activeNetworkType;
        this.cellNetworkType = cellNetworkType;
        this.phoneType = phoneType;
        this.ringerMode = ringerMode;
        this.ringVolume = ringVolume;
        this.density = density;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.batteryLevel = batteryLevel;
        this.isCharging = isCharging;
        this.isNetworkMetered = isNetworkMetered;
        this.networkDetailedState = networkDetailedState;
        this.buildFingerprint = buildFingerprint;
    }
}
