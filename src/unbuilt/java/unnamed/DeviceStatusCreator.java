/*
 * Parcels DeviceStatus as six numbered fields and rebuilds it as its Parcelable.Creator. Field 5
 * is a nested ApplicationMetadata, written with the flags n2 and read back through
 * ApplicationMetadata.CREATOR; the other fields are numbers and a boolean.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.DeviceStatus;

public class DeviceStatusCreator
implements Parcelable.Creator {
    public static void write(DeviceStatus deviceStatus, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, deviceStatus.getVersionCode());
        SafeParcelWriter.a(parcel, 2, deviceStatus.yP());
        SafeParcelWriter.a(parcel, 3, deviceStatus.yQ());
        SafeParcelWriter.c(parcel, 4, deviceStatus.yR());
        SafeParcelWriter.a(parcel, 5, deviceStatus.yT(), n2, false);
        // Field 6 comes from yS and field 4 from yR; the read side puts field 6 last in the
        // constructor, after the metadata.
        SafeParcelWriter.c(parcel, 6, deviceStatus.yS());
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public DeviceStatus[] createArray(int n2) {
        return new DeviceStatus[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public DeviceStatus readFromParcel(Parcel parcel) {
        int n2 = 0;
        int n3 = SafeParcelReader.an(parcel);
        // Absent fields fall back to false, 0.0, 0 and null; a missing field 5 leaves no
        // ApplicationMetadata at all.
        boolean bl2 = false;
        double d2 = 0.0;
        int n4 = 0;
        ApplicationMetadata applicationMetadata = null;
        int n5 = 0;
        block8 : while (parcel.dataPosition() < n3) {
            int n6 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n6)) {
                default: {
                    SafeParcelReader.b(parcel, n6);
                    continue block8;
                }
                case 1: {
                    n5 = SafeParcelReader.g(parcel, n6);
                    continue block8;
                }
                case 2: {
                    d2 = SafeParcelReader.n(parcel, n6);
                    continue block8;
                }
                case 3: {
                    bl2 = SafeParcelReader.c(parcel, n6);
                    continue block8;
                }
                case 4: {
                    n4 = SafeParcelReader.g(parcel, n6);
                    continue block8;
                }
                case 5: {
                    applicationMetadata = (ApplicationMetadata) SafeParcelReader.a(parcel, n6, ApplicationMetadata.CREATOR);
                    continue block8;
                }
                // Field 6 falls out of the switch to the int read below; all other cases continue
                // the loop.
                case 6: 
            }
            n2 = SafeParcelReader.g(parcel, n6);
        }
        // Stopping beyond the end offset n3 throws ParcelReadException.
        if (parcel.dataPosition() != n3) {
            throw new ParcelReadException("Overread allowed size end=" + n3, parcel);
        }
        // Constructor order matches field numbers 1 to 6: version, double, boolean, int, metadata,
        // int.
        return new DeviceStatus(n5, d2, bl2, n4, applicationMetadata, n2);
    }
}
