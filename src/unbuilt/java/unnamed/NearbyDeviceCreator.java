/*
 * Writes a NearbyDevice into a Parcel as a tagged object and reads one back. Field 1 is a nested
 * NearbyDeviceId, field 1000 the version code and field 2 a URL string. The reader loops over
 * field headers up to the object end and picks each value by its id, so the order in which fields
 * were written does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.devices.NearbyDevice;
import com.google.android.gms.nearby.messages.devices.NearbyDeviceId;

public class NearbyDeviceCreator implements Parcelable.Creator {
    public static void writeToParcel(NearbyDevice nearbyDevice, Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        // The nested id is passed the caller's flags.
        SafeParcelWriter.writeParcelable(parcel, 1, nearbyDevice.Ux(), flags, false);
        SafeParcelWriter.writeInt(parcel, 1000, nearbyDevice.aAD);
        SafeParcelWriter.writeString(parcel, 2, nearbyDevice.getUrl(), false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readNearbyDevice(parcel);
    }

    public NearbyDevice readNearbyDevice(Parcel parcel) {
        String url = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        NearbyDeviceId nearbyDeviceId = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // The nested id is rebuilt through NearbyDeviceId.CREATOR; if field 1 is
                    // absent the device gets a null id, and a missing version code stays 0.
                    nearbyDeviceId = (NearbyDeviceId) SafeParcelReader.createParcelable(parcel, header, NearbyDeviceId.CREATOR);
                    break;
                case 2:
                    url = SafeParcelReader.createString(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped; if reading stops anywhere other than end, an
                    // exception is thrown.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new NearbyDevice(versionCode, nearbyDeviceId, url);
    }

    @Override
    public Object[] newArray(int size) {
        return newNearbyDeviceArray(size);
    }

    public NearbyDevice[] newNearbyDeviceArray(int size) {
        return new NearbyDevice[size];
    }
}
