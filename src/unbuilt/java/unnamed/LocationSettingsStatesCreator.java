/*
 * Writes and reads LocationSettingsStates as six boolean parcel fields numbered 1 to 6 plus the
 * version code in field 1000, inside an object header that bounds the read loop. The getters do
 * not line up with field numbers alphabetically: Qp is field 1, Qr 2, Qt 3, Qq 4, Qs 5 and Qu 6.
 * The reader passes the booleans to the constructor in field-id order, so changing any mapping
 * means changing both sides together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationSettingsStates;

public class LocationSettingsStatesCreator
        implements Parcelable.Creator {
    public static void writeToParcel(LocationSettingsStates states, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // The version code is written second, as field 1000; the reader matches by id, so its
        // position here does not matter.
        ParcelWriter.writeBoolean(parcel, 1, states.Qp());
        ParcelWriter.writeInt(parcel, 1000, states.getVersionCode());
        ParcelWriter.writeBoolean(parcel, 2, states.Qr());
        ParcelWriter.writeBoolean(parcel, 3, states.Qt());
        ParcelWriter.writeBoolean(parcel, 4, states.Qq());
        ParcelWriter.writeBoolean(parcel, 5, states.Qs());
        ParcelWriter.writeBoolean(parcel, 6, states.Qu());
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createLocationSettingsStates(parcel);
    }

    public LocationSettingsStates createLocationSettingsStates(Parcel parcel) {
        boolean field6 = false;
        int end = ParcelReader.validateObjectHeader(parcel);
        boolean field5 = false;
        boolean field4 = false;
        boolean field3 = false;
        boolean field2 = false;
        boolean field1 = false;
        int versionCode = 0;
        // Every boolean starts as false, so a parcel missing a field reads that flag as false.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    field1 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    field2 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    field4 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    field5 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    field6 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Ids outside 1 to 6 and 1000 are skipped.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Overrunning the declared end throws ParcelReadException carrying the end position.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Constructor order is the version code, then field1 to field6.
        return new LocationSettingsStates(versionCode, field1, field2, field3, field4, field5, field6);
    }

    public LocationSettingsStates[] newLocationSettingsStatesArray(int size) {
        return new LocationSettingsStates[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newLocationSettingsStatesArray(size);
    }
}
