/*
 * Writes and reads LocationResult as a parcel with a typed list of Location in field 1 and the
 * version code in field 1000, wrapped in an object header whose end position bounds reading.
 */
package unnamed;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public class LocationResultCreator
        implements Parcelable.Creator {
    public static void writeToParcel(LocationResult result, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // The list comes from Ql and is written before the version code; the reader does not
        // depend on this order.
        ParcelWriter.writeTypedList(parcel, 1, result.Ql(), false);
        ParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createLocationResult(parcel);
    }

    public LocationResult createLocationResult(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        // When field 1 never appears, the result gets LocationResult.bSg as its list instead of
        // null.
        List locations = LocationResult.bSg;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    locations = ParcelReader.createTypedList(parcel, header, Location.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped without failing.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Reading must finish exactly at the header's end; overrunning it throws
        // ParcelReadException with that end.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new LocationResult(versionCode, locations);
    }

    public LocationResult[] newLocationResultArray(int size) {
        return new LocationResult[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newLocationResultArray(size);
    }
}
