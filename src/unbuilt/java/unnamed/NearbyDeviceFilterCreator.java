/*
 * Writes a NearbyDeviceFilter into a Parcel as a tagged object and reads one back: field 1 is an
 * int type, 1000 the version code, 2 a byte array and 3 a boolean. The reader walks field headers
 * until the object end returned by validateObjectHeader, stores each value by its id and skips
 * unknown ids, so the written order need not match. Fields left out keep 0, null or false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.messages.devices.NearbyDeviceFilter;

public class NearbyDeviceFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(NearbyDeviceFilter nearbyDeviceFilter, Parcel parcel, int flags) {
        int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, nearbyDeviceFilter.cab);
        SafeParcelWriter.writeInt(parcel, 1000, nearbyDeviceFilter.aAD);
        SafeParcelWriter.writeByteArray(parcel, 2, nearbyDeviceFilter.cac, false);
        SafeParcelWriter.writeBoolean(parcel, 3, nearbyDeviceFilter.cad);
        SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readNearbyDeviceFilter(parcel);
    }

    public NearbyDeviceFilter readNearbyDeviceFilter(Parcel parcel) {
        boolean flag = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        byte[] bytes = null;
        int type = 0;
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
                case 3:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 1000:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position beyond end means a read ran past the object; the exception carries end so it
        // can be diagnosed.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // The constructor's argument order differs from the field ids: the version code comes
        // first.
        return new NearbyDeviceFilter(versionCode, type, bytes, flag);
    }

    @Override
    public Object[] newArray(int size) {
        return newNearbyDeviceFilterArray(size);
    }

    public NearbyDeviceFilter[] newNearbyDeviceFilterArray(int size) {
        return new NearbyDeviceFilter[size];
    }
}
