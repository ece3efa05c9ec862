/*
 * Writes a NearbyDeviceId into a Parcel as a tagged object, with its type as field 1, the version
 * code as field 1000 and its bytes as field 2, and reads one back. readNearbyDeviceId walks field
 * headers up to the object end, stores values by field id and skips unknown ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.devices.NearbyDeviceId;

public class NearbyDeviceIdCreator implements Parcelable.Creator {
    public static void writeToParcel(NearbyDeviceId nearbyDeviceId, Parcel parcel, int flags) {
        // The position from beginObjectHeader must reach finishObjectHeader after all fields are
        // written, so that the object opened here is closed.
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, nearbyDeviceId.getType());
        SafeParcelWriter.writeInt(parcel, 1000, nearbyDeviceId.aAD);
        SafeParcelWriter.writeByteArray(parcel, 2, nearbyDeviceId.caf, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readNearbyDeviceId(parcel);
    }

    public NearbyDeviceId readNearbyDeviceId(Parcel parcel) {
        int type = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] bytes = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    type = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    bytes = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // If reading stops anywhere but end after the loop, a read overran the object, so an
        // exception is thrown instead of returning a partial id.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Absent fields give type 0, version 0 and null bytes.
        return new NearbyDeviceId(versionCode, type, bytes);
    }

    @Override
    public Object[] newArray(int size) {
        return newNearbyDeviceIdArray(size);
    }

    public NearbyDeviceId[] newNearbyDeviceIdArray(int size) {
        return new NearbyDeviceId[size];
    }
}
