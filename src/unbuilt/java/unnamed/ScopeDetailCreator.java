/*
 * Parcels ScopeDetail as eight numbered fields and rebuilds it as its Parcelable.Creator. Fields 2
 * to 6 are strings, field 7 a string list and field 8 a nested FACLData read through
 * FACLData.CREATOR. readFromParcel collects them in any order and passes them to the constructor
 * in field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.firstparty.shared.FACLData;
import com.google.android.gms.auth.firstparty.shared.ScopeDetail;

import java.util.ArrayList;

public class ScopeDetailCreator
implements Parcelable.Creator {
    public static void write(ScopeDetail scopeDetail, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, scopeDetail.version);
        SafeParcelWriter.a(parcel, 2, scopeDetail.description, false);
        SafeParcelWriter.a(parcel, 3, scopeDetail.aLk, false);
        SafeParcelWriter.a(parcel, 4, scopeDetail.aLl, false);
        SafeParcelWriter.a(parcel, 5, scopeDetail.aLm, false);
        SafeParcelWriter.a(parcel, 6, scopeDetail.aLn, false);
        SafeParcelWriter.b(parcel, 7, scopeDetail.aLo, false);
        // n2 is passed only to field 8, the nested FACLData.
        SafeParcelWriter.a(parcel, 8, scopeDetail.aLp, n2, false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public ScopeDetail[] createArray(int n2) {
        return new ScopeDetail[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public ScopeDetail readFromParcel(Parcel parcel) {
        int n2 = 0;
        // End offset for the read loop; the position must land on it exactly.
        int n3 = SafeParcelReader.an(parcel);
        // The strings fill in reverse: string5 holds field 2 (description on the write side) and
        // string holds field 6.
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        // Starts as an empty list rather than null, so a parcel without field 7 still yields an
        // empty list, unlike the other creators here, whose lists default to null.
        ArrayList<String> arrayList = new ArrayList<String>();
        FACLData fACLData = null;
        block9 : while (parcel.dataPosition() < n3) {
            int n4 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n4)) {
                default: {
                    SafeParcelReader.b(parcel, n4);
                    continue block9;
                }
                case 1: {
                    n2 = SafeParcelReader.g(parcel, n4);
                    continue block9;
                }
                case 2: {
                    string5 = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                case 3: {
                    string4 = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                case 4: {
                    string3 = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                case 5: {
                    string2 = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                case 6: {
                    string = SafeParcelReader.p(parcel, n4);
                    continue block9;
                }
                case 7: {
                    arrayList = SafeParcelReader.D(parcel, n4);
                    continue block9;
                }
                // Field 8 falls out of the switch to the FACLData read below.
                case 8: 
            }
            fACLData = (FACLData) SafeParcelReader.a(parcel, n4, FACLData.CREATOR);
        }
        // Reading past n3 throws ParcelReadException.
        if (parcel.dataPosition() != n3) {
            throw new ParcelReadException("Overread allowed size end=" + n3, parcel);
        }
        return new ScopeDetail(n2, string5, string4, string3, string2, string, arrayList, fACLData);
    }
}
