/*
 * Interstitial adapter: the request takes no size, unlike the banner request, and showing is a
 * separate call.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Mediation adapter for interstitial ads.
 */
public interface MediationInterstitialAdapter extends MediationAdapterBase {
    void requestInterstitialAd(
            Context context,
            MediationInterstitialListener listener,
            Bundle serverParameters,
            AdRequestParams params,
            Bundle extras);

    void showInterstitial();
}
