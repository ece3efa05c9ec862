/*
 * Parcels TokenData as six numbered fields and rebuilds it as its Parcelable.Creator. Field 3 is
 * read as a boxed Long, so a parcel without it gives the constructor null rather than 0, and field
 * 6 is a list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.TokenData;

import java.util.ArrayList;

public class TokenDataCreator
implements Parcelable.Creator {
    public static void write(TokenData tokenData, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, tokenData.aAD);
        SafeParcelWriter.a(parcel, 2, tokenData.xp(), false);
        SafeParcelWriter.a(parcel, 3, tokenData.xq(), false);
        SafeParcelWriter.a(parcel, 4, tokenData.xr());
        SafeParcelWriter.a(parcel, 5, tokenData.xs());
        SafeParcelWriter.b(parcel, 6, tokenData.xt(), false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public TokenData[] createArray(int n2) {
        return new TokenData[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public TokenData readFromParcel(Parcel parcel) {
        // Defaults for missing fields: a null list, false for both booleans, a null Long and
        // string, and version 0.
        ArrayList arrayList = null;
        boolean bl2 = false;
        int n2 = SafeParcelReader.an(parcel);
        boolean bl3 = false;
        Long l2 = null;
        String string = null;
        int n3 = 0;
        block8 : while (parcel.dataPosition() < n2) {
            int n4 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n4)) {
                default: {
                    SafeParcelReader.b(parcel, n4);
                    continue block8;
                }
                case 1: {
                    n3 = SafeParcelReader.g(parcel, n4);
                    continue block8;
                }
                case 2: {
                    string = SafeParcelReader.p(parcel, n4);
                    continue block8;
                }
                case 3: {
                    l2 = SafeParcelReader.j(parcel, n4);
                    continue block8;
                }
                case 4: {
                    // Field 4 goes to bl3 and field 5 to bl2; the constructor takes bl3 first,
                    // keeping field order.
                    bl3 = SafeParcelReader.c(parcel, n4);
                    continue block8;
                }
                case 5: {
                    bl2 = SafeParcelReader.c(parcel, n4);
                    continue block8;
                }
                // Field 6 falls out of the switch to the list read below; the other cases continue
                // the loop.
                case 6: 
            }
            arrayList = SafeParcelReader.D(parcel, n4);
        }
        // Stopping beyond the end offset n2 throws ParcelReadException.
        if (parcel.dataPosition() != n2) {
            throw new ParcelReadException("Overread allowed size end=" + n2, parcel);
        }
        // Example: a parcel holding only fields 1 and 2 yields TokenData(version, string, null,
        // false, false, null).
        return new TokenData(n3, string, l2, bl3, bl2, arrayList);
    }
}
