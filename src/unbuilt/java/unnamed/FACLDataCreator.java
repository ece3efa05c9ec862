/*
 * Parcels FACLData as five numbered fields, with a nested FACLConfig in field 2, and rebuilds it
 * as its Parcelable.Creator. readFromParcel gathers the fields in any order until the end offset,
 * then calls the constructor in field order 1 to 5.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.firstparty.shared.FACLConfig;
import com.google.android.gms.auth.firstparty.shared.FACLData;

public class FACLDataCreator
implements Parcelable.Creator {
    public static void write(FACLData fACLData, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, fACLData.version);
        // Only the nested FACLConfig receives the flags n2.
        SafeParcelWriter.a(parcel, 2, fACLData.aLg, n2, false);
        SafeParcelWriter.a(parcel, 3, fACLData.aLh, false);
        SafeParcelWriter.a(parcel, 4, fACLData.aLi);
        SafeParcelWriter.a(parcel, 5, fACLData.aLj, false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public FACLData[] createArray(int n2) {
        return new FACLData[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public FACLData readFromParcel(Parcel parcel) {
        FACLConfig fACLConfig = null;
        // Defaults when a field is missing: version 0, a null config, null strings and false.
        boolean bl2 = false;
        int n2 = SafeParcelReader.an(parcel);
        String string = null;
        String string2 = null;
        int n3 = 0;
        block7 : while (parcel.dataPosition() < n2) {
            int n4 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n4)) {
                default: {
                    SafeParcelReader.b(parcel, n4);
                    continue block7;
                }
                case 1: {
                    n3 = SafeParcelReader.g(parcel, n4);
                    continue block7;
                }
                case 2: {
                    fACLConfig = (FACLConfig) SafeParcelReader.a(parcel, n4, FACLConfig.CREATOR);
                    continue block7;
                }
                case 3: {
                    // Field 3 lands in string2 and field 5 in string, so the constructor lists
                    // string2 before bl2 and string last.
                    string2 = SafeParcelReader.p(parcel, n4);
                    continue block7;
                }
                case 4: {
                    bl2 = SafeParcelReader.c(parcel, n4);
                    continue block7;
                }
                // Field 5 falls out of the switch to the string read below; the other cases
                // continue the loop.
                case 5: 
            }
            string = SafeParcelReader.p(parcel, n4);
        }
        // Overshooting the end offset throws ParcelReadException.
        if (parcel.dataPosition() != n2) {
            throw new ParcelReadException("Overread allowed size end=" + n2, parcel);
        }
        return new FACLData(n3, fACLConfig, string2, bl2, string);
    }
}
