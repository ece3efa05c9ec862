/*
 * Reads device state from Android system services into fields, and toSnapshot copies them into a
 * DeviceSnapshot. The one-argument constructor reads audio, telephony, connectivity, battery,
 * locale, handlers for map and web links, test-device and tablet flags, market app version and
 * display metrics. The two-argument constructor re-reads audio, network, battery and the build
 * fingerprint, but copies locale, handler, device-type, version and screen fields from an earlier
 * snapshot. Only the two-argument path sets the fingerprint.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DeviceInfoCollector {
    private int audioMode;
    private boolean hasMapsIntent;
    private boolean hasBrowserIntent;
    private String networkOperator;
    private String countryCode;
    private boolean isTestDevice;
    private boolean isTablet;
    private boolean musicActive;
    private boolean speakerphoneOn;
    private String language;
    private String marketAppVersion;
    private int musicVolume;
    private int activeNetworkType;
    private int cellNetworkType;
    private int phoneType;
    private int ringerMode;
    private int ringVolume;
    private float density;
    private int screenWidth;
    private int screenHeight;
    private double batteryLevel;
    private boolean isCharging;
    private boolean isNetworkMetered;
    private int networkDetailedState;
    private String buildFingerprint;

    /**
     * The screen fields stay 0 when resources or display metrics are null.
     */
    public DeviceInfoCollector(Context context) {
        PackageManager packageManager = context.getPackageManager();
        collectAudioInfo(context);
        collectTelephonyInfo(context, packageManager);
        collectBatteryInfo(context);
        Locale locale = Locale.getDefault();
        // Only whether some activity resolves a VIEW intent for each URI is kept, not which one.
        hasMapsIntent =
            resolveIntent(packageManager, "geo:0,0?q=donuts") != null;
        hasBrowserIntent =
            resolveIntent(packageManager, "http://www.google.com") != null;
        countryCode = locale.getCountry();
        isTestDevice = ConfigManager.getInstance().isTestDevice();
        isTablet = ContextUtil.isTablet(context);
        language = locale.getLanguage();
        marketAppVersion = getMarketAppVersion(packageManager);
        Resources resources = context.getResources();
        if (resources != null) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null) {
                density = displayMetrics.density;
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            }
        }
    }

    /**
     * deviceSnapshot must be non-null; its copied fields are treated as unchanged since it was
     * taken.
     */
    public DeviceInfoCollector(Context context, DeviceSnapshot deviceSnapshot) {
        PackageManager packageManager = context.getPackageManager();
        collectAudioInfo(context);
        collectTelephonyInfo(context, packageManager);
        collectBatteryInfo(context);
        collectBuildInfo(context);
        hasMapsIntent = deviceSnapshot.hasMapsIntent;
        hasBrowserIntent = deviceSnapshot.hasBrowserIntent;
        countryCode = deviceSnapshot.countryCode;
        isTestDevice = deviceSnapshot.isTestDevice;
        isTablet = deviceSnapshot.isTablet;
        language = deviceSnapshot.language;
        marketAppVersion = deviceSnapshot.marketAppVersion;
        density = deviceSnapshot.density;
        screenWidth = deviceSnapshot.screenWidth;
        screenHeight = deviceSnapshot.screenHeight;
    }

    /**
     * Defaults are set first. Without ACCESS_NETWORK_STATE the values stay -2, false and -1; with
     * the permission but no active network the type becomes -1.
     */
    private void collectTelephonyInfo(Context context, PackageManager packageManager) {
        TelephonyManager telephonyManager =
            (TelephonyManager) context.getSystemService("phone");
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService("connectivity");
        networkOperator = telephonyManager.getNetworkOperator();
        cellNetworkType = telephonyManager.getNetworkType();
        phoneType = telephonyManager.getPhoneType();
        activeNetworkType = -2;
        isNetworkMetered = false;
        networkDetailedState = -1;
        if (AppComponents.getPackageHelper()
            .hasPermission(
                packageManager,
                context.getPackageName(),
                "android.permission.ACCESS_NETWORK_STATE")) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                activeNetworkType = networkInfo.getType();
                // The stored number is the enum ordinal, so it depends on the order of
                // NetworkInfo.DetailedState.
                networkDetailedState = networkInfo.getDetailedState().ordinal();
            } else {
                activeNetworkType = -1;
            }
            // isActiveNetworkMetered needs API 16; on older releases the flag stays false.
            if (Build.VERSION.SDK_INT >= 16) {
                isNetworkMetered = connectivityManager.isActiveNetworkMetered();
            }
        }
    }

    private void collectAudioInfo(Context context) {
        AudioManager audioManager =
            (AudioManager) context.getSystemService("audio");
        audioMode = audioManager.getMode();
        musicActive = audioManager.isMusicActive();
        speakerphoneOn = audioManager.isSpeakerphoneOn();
        // Stream 3 is AudioManager.STREAM_MUSIC and stream 2 is STREAM_RING.
        musicVolume = audioManager.getStreamVolume(3);
        ringerMode = audioManager.getRingerMode();
        ringVolume = audioManager.getStreamVolume(2);
    }

    private void collectBatteryInfo(Context context) {
        // A null receiver returns the sticky battery broadcast without registering anything.
        Intent batteryIntent =
            context.registerReceiver(
                null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        if (batteryIntent != null) {
            int status = batteryIntent.getIntExtra("status", -1);
            // Float division: level 45 on scale 100 gives 0.45, while missing extras give -1 / -1
            // = 1.0.
            batteryLevel =
                (float) batteryIntent.getIntExtra("level", -1)
                    / batteryIntent.getIntExtra("scale", -1);
            // 2 = charging, 5 = full
            isCharging =
                status == 2 || status == 5;
        } else {
            batteryLevel = -1.0D;
            isCharging = false;
        }
    }

    private void collectBuildInfo(Context context) {
        buildFingerprint = Build.FINGERPRINT;
    }

    /**
     * Flag 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities accepting the default
     * category count; returns null when none resolves.
     */
    private static ResolveInfo resolveIntent(PackageManager packageManager, String uri) {
        return packageManager.resolveActivity(
            new Intent("android.intent.action.VIEW", Uri.parse(uri)), 65536);
    }

    /**
     * Finds the app that handles a market details link and joins its versionCode and package name,
     * so version 42 of package p.q gives "42.p.q". Returns null when nothing resolves, there is no
     * activity info, or the package lookup fails.
     */
    private static String getMarketAppVersion(PackageManager packageManager) {
        String result = null;
        ResolveInfo resolveInfo =
            resolveIntent(packageManager, "market://details?id=com.google.android.gms.ads");
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                try {
                    PackageInfo packageInfo =
                        packageManager.getPackageInfo(activityInfo.packageName, 0);
                    if (packageInfo != null) {
                        result =
                            String.valueOf(packageInfo.versionCode)
                                + "."
                                + activityInfo.packageName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // package not found; result stays null
                }
            }
        }
        return result;
    }

    /**
     * Copies the current values; later changes to this collector do not affect the returned
     * snapshot.
     */
    public DeviceSnapshot toSnapshot() {
        return new DeviceSnapshot(
            audioMode,
            hasMapsIntent,
            hasBrowserIntent,
            networkOperator,
            countryCode,
            isTestDevice,
            isTablet,
            musicActive,
            speakerphoneOn,
            language,
            marketAppVersion,
            musicVolume,
            activeNetworkType,
            cellNetworkType,
            phoneType,
            ringerMode,
            ringVolume,
            density,
            screenWidth,
            screenHeight,
            batteryLevel,
            isCharging,
            isNetworkMetered,
            networkDetailedState,
            buildFingerprint);
    }
}
