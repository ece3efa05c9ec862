/*
 * Converts a GetMetadataRequest to and from a Parcel as three numbered fields: a version code, a
 * DriveId and an include-parents flag. writeToParcel() wraps them in an object header, and
 * readFromParcel() reads them back by id until that object's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.internal.GetMetadataRequest;

public class GetMetadataRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(GetMetadataRequest getMetadataRequest, Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getMetadataRequest.versionCode);
        // The DriveId is written as a nested parcelable with the same i the caller passed in.
        SafeParcelWriter.writeParcelable(parcel, 2, getMetadataRequest.driveId, i, false);
        SafeParcelWriter.writeBoolean(parcel, 3, getMetadataRequest.includeParents);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public GetMetadataRequest readFromParcel(Parcel parcel) {
        // If a field is missing, the request is built with false, a null DriveId or 0.
        boolean includeParents = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        DriveId driveId = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Matching is by field id, so the order of fields in the parcel does not matter.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    driveId = (DriveId) SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                    break;
                case 3:
                    includeParents = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so extra fields do not stop the read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Returns only if the reads ended exactly at the object's bound.
        if (parcel.dataPosition() == end) {
            return new GetMetadataRequest(versionCode, driveId, includeParents);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public GetMetadataRequest[] createArray(int i) {
        return new GetMetadataRequest[i];
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
