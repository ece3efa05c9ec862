/*
 * Writes and reads LocationSettingsRequest as parcel fields inside an object header: field 1 is a
 * typed list of LocationRequest, fields 2 and 3 are booleans, and field 1000 is the version code.
 * The reader matches by id, so the writer's order of 1, 1000, 2, 3 does not matter, and it keeps
 * defaults for missing fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;

import java.util.ArrayList;

public class LocationSettingsRequestCreator
        implements Parcelable.Creator {
    public static void writeToParcel(LocationSettingsRequest request, Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel);
        // CZ supplies the list, Qm the field 2 boolean and Qn the field 3 boolean.
        ParcelWriter.writeTypedList(parcel, 1, request.CZ(), false);
        ParcelWriter.writeInt(parcel, 1000, request.getVersionCode());
        ParcelWriter.writeBoolean(parcel, 2, request.Qm());
        ParcelWriter.writeBoolean(parcel, 3, request.Qn());
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createLocationSettingsRequest(parcel);
    }

    public LocationSettingsRequest createLocationSettingsRequest(Parcel parcel) {
        boolean field3 = false;
        int end = ParcelReader.validateObjectHeader(parcel);
        boolean field2 = false;
        // Unlike the booleans, which default to false, a missing list stays null and is passed to
        // the constructor as null.
        ArrayList requests = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    requests = ParcelReader.createTypedList(parcel, header, LocationRequest.CREATOR);
                    break;
                case 2:
                    field2 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    field3 = ParcelReader.readBoolean(parcel, header);
                    break;
                case 1000:
                    versionCode = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Ids other than 1, 2, 3 and 1000 are skipped.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Any field read that runs past the declared end is rejected here with
        // ParcelReadException.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Arguments are the version code, then fields 1, 2 and 3 in id order.
        return new LocationSettingsRequest(versionCode, requests, field2, field3);
    }

    public LocationSettingsRequest[] newLocationSettingsRequestArray(int size) {
        return new LocationSettingsRequest[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newLocationSettingsRequestArray(size);
    }
}
