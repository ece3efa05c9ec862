/*
 * Converts a ListParentsRequest, made of a version code and a DriveId, to and from a Parcel
 * through SafeParcelWriter and SafeParcelReader, with createFromParcel() and newArray() as the
 * Parcelable.Creator hooks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.ListParentsRequest;

public class ListParentsRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(ListParentsRequest listParentsRequest, Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, listParentsRequest.versionCode);
        // The DriveId is nested as a parcelable and receives the same i the caller passed in.
        SafeParcelWriter.writeParcelable(parcel, 2, listParentsRequest.driveId, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public ListParentsRequest readFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        DriveId driveId = null;
        // Loops over field headers until dataPosition reaches the end returned by
        // validateObjectHeader; absent fields leave 0 and null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    driveId = (DriveId) SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                    break;
                default:
                    // Unrecognised ids are skipped, so the read keeps going.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // If the reads overran end, the request is not built and ParcelReadException is thrown.
        if (parcel.dataPosition() == end) {
            return new ListParentsRequest(versionCode, driveId);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public ListParentsRequest[] createArray(int i) {
        return new ListParentsRequest[i];
    }

    @Override
    public Object[] newArray(int i) {
        // Returns a typed array of i null slots.
        return createArray(i);
    }
}
