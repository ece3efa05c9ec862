/*
 * Writes an AccountChangeEventsResponse as two numbered fields, a version int and a list of
 * AccountChangeEvent, and reads the same layout back as its Parcelable.Creator. The list is
 * rebuilt item by item through AccountChangeEvent.CREATOR, so each item follows whatever layout
 * that creator reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;
import com.google.android.gms.auth.AccountChangeEventsResponse;

import java.util.ArrayList;

public class AccountChangeEventsResponseCreator
implements Parcelable.Creator {
    public static void write(AccountChangeEventsResponse accountChangeEventsResponse, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, accountChangeEventsResponse.aIN);
        SafeParcelWriter.c(parcel, 2, accountChangeEventsResponse.aBW, false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public AccountChangeEventsResponse[] createArray(int n2) {
        return new AccountChangeEventsResponse[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public AccountChangeEventsResponse readFromParcel(Parcel parcel) {
        int n2 = SafeParcelReader.an(parcel);
        int n3 = 0;
        // Stays null, not empty, when field 2 is absent from the parcel.
        ArrayList arrayList = null;
        block6 : while (parcel.dataPosition() < n2) {
            int n4 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n4)) {
                default: {
                    SafeParcelReader.b(parcel, n4);
                    continue block6;
                }
                case 1: {
                    n3 = SafeParcelReader.g(parcel, n4);
                    continue block6;
                }
                // Field 2 falls out of the switch to the list read below; field 1 and any unknown
                // number continue the loop first.
                case 2: 
            }
            arrayList = SafeParcelReader.c(parcel, n4, AccountChangeEvent.CREATOR);
        }
        // Overrunning the end offset n2 throws ParcelReadException.
        if (parcel.dataPosition() != n2) {
            throw new ParcelReadException("Overread allowed size end=" + n2, parcel);
        }
        return new AccountChangeEventsResponse(n3, arrayList);
    }
}
