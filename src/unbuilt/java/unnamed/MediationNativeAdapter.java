/*
 * Native ad request taking a NativeMediationRequest, which adds native options, start-muted and
 * return-URL choices to the common parameters.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Mediation adapter for native ads.
 */
public interface MediationNativeAdapter extends MediationAdapterBase {
    void requestNativeAd(
            Context context,
            MediationNativeListener listener,
            Bundle serverParameters,
            NativeMediationRequest params,
            Bundle extras);
}
