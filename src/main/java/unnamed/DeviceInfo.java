/*
 * Answers device queries with fixed values, except for a version string that stays null until
 * setVersion is called and a distribution code taken from ShopMigrationConfig.
 */
package unnamed;

/**
 * What the game knows of the device it runs on. This build runs on the Android (ap) runtime:
 * platform code 2, distributed through Google Play, a phone-sized touch screen, no GL-only paths.
 */
public class DeviceInfo {
    /** 端末の種別（Android） */
    public static final int PLATFORM_ANDROID = 2;
    /** 配布の種別（2: Google Play） */
    public static final int DISTRIBUTION_GOOGLEPLAY = 2;

    /**
     * Null means no version has been set, which is exactly what hasVersion tests.
     */
    private static String version;

    public static boolean hasVersion() {
        return version != null;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String v) {
        version = v;
    }

    /**
     * Returns the distribution constant, not PLATFORM_ANDROID; both are 2, so callers get the same
     * number either way.
     */
    public static int getPlatform() {
        return DISTRIBUTION_GOOGLEPLAY;
    }

    /**
     * getDistributionType and getStoreType also return 2, the Google Play value.
     */
    public static int getDistributionType() {
        return DISTRIBUTION_GOOGLEPLAY;
    }

    public static int getStoreType() {
        return DISTRIBUTION_GOOGLEPLAY;
    }

    public static String getDistributionCode() {
        return ShopMigrationConfig.distributionName();
    }

    /**
     * getPlatformId, getType, getScreenMode, getStatus and getMode all return 2 through
     * PLATFORM_ANDROID.
     */
    public static int getPlatformId() {
        return PLATFORM_ANDROID;
    }

    public static int getType() {
        return PLATFORM_ANDROID;
    }

    public static int getScreenMode() {
        return PLATFORM_ANDROID;
    }

    public static int getStatus() {
        return PLATFORM_ANDROID;
    }

    public static int getMode() {
        return PLATFORM_ANDROID;
    }

    /**
     * Every boolean query from here down returns a constant; only isMobile, isTouchScreen,
     * hasPointer and isSupported answer true.
     */
    public static boolean hasGlSupport() {
        return false;
    }

    public static boolean hasUserId() {
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }

    public static boolean isMobile() {
        return true;
    }

    public static boolean isTouchScreen() {
        return true;
    }

    public static boolean hasPointer() {
        return true;
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isTablet() {
        return false;
    }

    public static boolean isWide() {
        return false;
    }

    public static boolean useWideTitle() {
        return false;
    }

    public static boolean isSmallScreen() {
        return false;
    }

    public static boolean isCompact() {
        return false;
    }

    public static boolean isLargeScreen() {
        return false;
    }

    public static boolean hasSecondaryDisplay() {
        return false;
    }

    public static boolean needsDepthOffset() {
        return false;
    }

    public static boolean usesSoftKeys() {
        return false;
    }
}
