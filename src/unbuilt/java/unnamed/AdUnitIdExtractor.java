/*
 * Implements AdUnitIdProvider by returning the request parcel's azI field unchanged.
 */
package unnamed;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;

public final class AdUnitIdExtractor implements AdUnitIdProvider {
    @Override
    public String getAdUnitId(AdRequestInfoParcel adRequestInfoParcel) {
        return adRequestInfoParcel.azI;
    }
}
