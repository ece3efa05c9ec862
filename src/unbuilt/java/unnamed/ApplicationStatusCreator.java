/*
 * Parcels ApplicationStatus as a version int in field 1 and a string in field 2, and reads the
 * same layout back as its Parcelable.Creator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.ApplicationStatus;

public class ApplicationStatusCreator
implements Parcelable.Creator {
    public static void write(ApplicationStatus applicationStatus, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, applicationStatus.getVersionCode());
        SafeParcelWriter.a(parcel, 2, applicationStatus.yO(), false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public ApplicationStatus[] createArray(int n2) {
        return new ApplicationStatus[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public ApplicationStatus readFromParcel(Parcel parcel) {
        int n2 = SafeParcelReader.an(parcel);
        int n3 = 0;
        String string = null;
        // Fields are taken in whatever order they appear until the position reaches the end offset
        // n2; if field 2 never appears, the status is built with a null string.
        block5 : while (parcel.dataPosition() < n2) {
            int n4 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n4)) {
                default: {
                    SafeParcelReader.b(parcel, n4);
                    continue block5;
                }
                case 1: {
                    n3 = SafeParcelReader.g(parcel, n4);
                    continue block5;
                }
                // Case 2 falls through to the string read after the switch.
                case 2: 
            }
            string = SafeParcelReader.p(parcel, n4);
        }
        // Overshooting the end offset throws ParcelReadException instead of returning.
        if (parcel.dataPosition() != n2) {
            throw new ParcelReadException("Overread allowed size end=" + n2, parcel);
        }
        return new ApplicationStatus(n3, string);
    }
}
