/*
 * Contract for getting an ad unit id string from an ad request parcel.
 */
package unnamed;

import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;

public interface AdUnitIdProvider {
    String getAdUnitId(AdRequestInfoParcel adRequestInfoParcel);
}
