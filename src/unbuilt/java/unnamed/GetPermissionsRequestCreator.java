/*
 * Converts a GetPermissionsRequest to and from a Parcel as two numbered fields, a version code and
 * a DriveId, using SafeParcelWriter and SafeParcelReader; createFromParcel() and newArray() are
 * the Parcelable.Creator entry points.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.GetPermissionsRequest;

public class GetPermissionsRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(GetPermissionsRequest getPermissionsRequest, Parcel parcel, int i) {
        // Both field writes belong between this call and finishObjectHeader, which needs the
        // position returned here.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getPermissionsRequest.versionCode);
        SafeParcelWriter.writeParcelable(parcel, 2, getPermissionsRequest.driveId, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public GetPermissionsRequest readFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // versionCode stays 0 and driveId stays null when their fields are absent.
        int versionCode = 0;
        DriveId driveId = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field 1 is the version code and field 2 the DriveId, the same ids writeToParcel
            // uses; any other id is skipped.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    driveId = (DriveId) SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A read that ran past end leaves the position beyond it and throws ParcelReadException.
        if (parcel.dataPosition() == end) {
            return new GetPermissionsRequest(versionCode, driveId);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public GetPermissionsRequest[] createArray(int i) {
        return new GetPermissionsRequest[i];
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
