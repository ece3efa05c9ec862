/*
 * Converts a GetPermissionsResponse to and from a Parcel as a version code, a typed list of
 * Permission objects and a status code. readFromParcel() collects the fields by id until the
 * object's end and builds the response from them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Permission;
import com.google.android.gms.drive.internal.GetPermissionsResponse;

import java.util.ArrayList;

public class GetPermissionsResponseCreator implements Parcelable.Creator {
    public static void writeToParcel(GetPermissionsResponse getPermissionsResponse, Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getPermissionsResponse.versionCode);
        // The permissions list goes in as a typed list and is read back below with
        // Permission.CREATOR.
        SafeParcelWriter.writeTypedList(parcel, 2, getPermissionsResponse.permissions, false);
        SafeParcelWriter.writeInt(parcel, 3, getPermissionsResponse.statusCode);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public GetPermissionsResponse readFromParcel(Parcel parcel) {
        int statusCode = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // permissions stays null, not empty, when field 2 is absent; statusCode and versionCode
        // default to 0.
        ArrayList permissions = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Order in the parcel does not matter; a repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    permissions = SafeParcelReader.createTypedList(parcel, header, Permission.CREATOR);
                    break;
                case 3:
                    statusCode = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Stopping anywhere but end means a field overran the object, which raises
        // ParcelReadException.
        if (parcel.dataPosition() == end) {
            return new GetPermissionsResponse(versionCode, permissions, statusCode);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public GetPermissionsResponse[] createArray(int i) {
        return new GetPermissionsResponse[i];
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
