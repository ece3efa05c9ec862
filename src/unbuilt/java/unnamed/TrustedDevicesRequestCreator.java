/*
 * Parcels a TrustedDevicesRequest as four numbered fields and rebuilds it from the same layout:
 * the version code (1), a string (2), a byte array (3) and an IBinder (4). The writer takes the
 * binder from UE(), and the reader obtains it through ParcelReader.readIBinder, so field 4 carries
 * a binder reference.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.sharing.internal.TrustedDevicesRequest;

public class TrustedDevicesRequestCreator implements Parcelable.Creator {

    public static void writeToParcel(TrustedDevicesRequest trustedDevicesRequest, Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, trustedDevicesRequest.versionCode);
        ParcelWriter.writeString(parcel, 2, trustedDevicesRequest.caO, false);
        ParcelWriter.writeByteArray(parcel, 3, trustedDevicesRequest.caP, false);
        ParcelWriter.writeIBinder(parcel, 4, trustedDevicesRequest.UE(), false);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFromParcel(parcel);
    }

    public TrustedDevicesRequest parseFromParcel(Parcel parcel) {
        // Missing fields leave the binder, string and bytes null and the version at 0.
        IBinder iBinder = null;
        int versionCode = 0;
        int end = ParcelReader.validateObjectHeader(parcel);
        byte[] bytes = null;
        String value = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    value = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    bytes = ParcelReader.createByteArray(parcel, header);
                    break;
                case 4:
                    iBinder = ParcelReader.readIBinder(parcel, header);
                    break;
                default:
                    // Unrecognized ids are skipped, so extra fields do not break parsing.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A final position past end reveals an overread field, which is reported as a
        // ParcelReadException carrying the parcel.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // The constructor arguments follow field ids 1 to 4.
        return new TrustedDevicesRequest(versionCode, value, bytes, iBinder);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TrustedDevicesRequest[] createArray(int size) {
        return new TrustedDevicesRequest[size];
    }
}
