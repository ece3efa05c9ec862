/*
 * Rewarded adapter split into initializeRewarded, loadRewardedAd and showRewardedAd, plus an
 * isInitialized query.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Mediation adapter for rewarded ads.
 */
public interface MediationRewardedAdapter extends MediationAdapterBase {

    void initializeRewarded(
            AdRequestParams params,
            Bundle serverParameters,
            Bundle extras
    );

    boolean isInitialized();

    /**
     * serverParameters is a String here, unlike the Bundle taken by initializeRewarded, and two
     * Bundles follow the listener.
     */
    void loadRewardedAd(
            Context context,
            AdRequestParams params,
            String serverParameters,
            RewardedAdListener listener,
            Bundle extras,
            Bundle mediationExtras
    );

    void showRewardedAd();
}
