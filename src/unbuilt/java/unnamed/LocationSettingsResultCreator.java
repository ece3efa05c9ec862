/*
 * Writes and reads LocationSettingsResult as two nested parcelables, a Status in field 1 and
 * LocationSettingsStates in field 2, plus the version code in field 1000, all inside an object
 * header. Nested objects are written with the caller's flags and read back through each type's
 * CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

public class LocationSettingsResultCreator
        implements Parcelable.Creator {
    public static void writeToParcel(LocationSettingsResult result, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // xn supplies the Status and Qo the states; each nested parcelable carries its own object
        // header inside this one.
        ParcelWriter.writeParcelable(parcel, 1, result.xn(), flags, false);
        ParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
        ParcelWriter.writeParcelable(parcel, 2, result.Qo(), flags, false);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createLocationSettingsResult(parcel);
    }

    public LocationSettingsResult createLocationSettingsResult(Parcel parcel) {
        // A missing Status or states field leaves that value null in the result.
        Status status = null;
        int end = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        LocationSettingsStates states = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    status = (Status) ParcelReader.createParcelable(parcel, header, Status.CREATOR);
                    break;
                case 2:
                    states = (LocationSettingsStates) ParcelReader.createParcelable(parcel, header, LocationSettingsStates.CREATOR);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping unknown ids keeps this reader working when extra fields appear.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Position must equal end exactly; landing past it means a nested read consumed more than
        // this object declared.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new LocationSettingsResult(versionCode, status, states);
    }

    public LocationSettingsResult[] newLocationSettingsResultArray(int size) {
        return new LocationSettingsResult[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newLocationSettingsResultArray(size);
    }
}
