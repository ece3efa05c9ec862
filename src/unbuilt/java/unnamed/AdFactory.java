/*
 * Builds interstitial ad managers that share one ad configuration, version info and extras holder,
 * all running on a MutableContextWrapper around the application context.
 */
package unnamed;

import android.content.Context;
import android.content.MutableContextWrapper;

import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public class AdFactory {
    private final AdUnitConfig adSettings;
    private MutableContextWrapper contextWrapper;
    private final AdExtras extrasHolder;
    private final VersionInfoParcel versionInfo;

    AdFactory(Context context, AdUnitConfig adSettings, VersionInfoParcel versionInfo, AdExtras extrasHolder) {
        // Keeps only the application context, wrapped so that MutableContextWrapper.setBaseContext
        // can replace its base later.
        this.contextWrapper = new MutableContextWrapper(context.getApplicationContext());
        this.adSettings = adSettings;
        this.versionInfo = versionInfo;
        this.extrasHolder = extrasHolder;
    }

    /**
     * Makes a sibling factory over the wrapper's current base context, with a fresh wrapper of its
     * own and the same other three objects.
     */
    public AdFactory copyWithBaseContext() {
        return new AdFactory(this.contextWrapper.getBaseContext(), this.adSettings, this.versionInfo, this.extrasHolder);
    }

    MutableContextWrapper getContextWrapper() {
        return this.contextWrapper;
    }

    /**
     * Each manager gets a new default AdSizeParcel, the given string and this factory's shared
     * wrapper.
     */
    public InterstitialAdManager createAdManager(String str) {
        return new InterstitialAdManager(this.contextWrapper, new AdSizeParcel(), str, this.adSettings, this.versionInfo, this.extrasHolder);
    }
}
