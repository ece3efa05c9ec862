package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Mediation adapter for banner ads.
 */
public interface MediationBannerAdapter extends MediationAdapterBase {
    /**
     * Requests a banner of the given size; results come back through the listener.
     */
    void requestBannerAd(
            Context context,
            MediationBannerListener listener,
            Bundle serverParameters,
            BannerSize size,
            AdRequestParams params,
            Bundle extras);

    /**
     * Returns the banner {@link View}.
     */
    View getBannerView();
}
