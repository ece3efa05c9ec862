/*
 * Converts a GetChangesRequest to and from a Parcel with SafeParcelWriter and SafeParcelReader.
 * writeToParcel() stores five numbered fields inside an object header, and readFromParcel() reads
 * field headers up to that header's end and passes the values to the request's constructor.
 * createFromParcel() and newArray() are the Parcelable.Creator entry points.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.ChangeSequenceNumber;
import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.internal.GetChangesRequest;

import java.util.ArrayList;

public class GetChangesRequestCreator implements Parcelable.Creator {
    public static void writeToParcel(GetChangesRequest getChangesRequest, Parcel parcel, int i) {
        // Every field write must sit between this call and finishObjectHeader, which takes the
        // position returned here.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, getChangesRequest.versionCode);
        // The nested ChangeSequenceNumber is written with the same i the caller passed in.
        SafeParcelWriter.writeParcelable(parcel, 2, getChangesRequest.changeSequenceNumber, i, false);
        SafeParcelWriter.writeInt(parcel, 3, getChangesRequest.maxResults);
        SafeParcelWriter.writeTypedList(parcel, 4, getChangesRequest.spaces, false);
        SafeParcelWriter.writeBoolean(parcel, 5, getChangesRequest.includeDeleted);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public GetChangesRequest readFromParcel(Parcel parcel) {
        ArrayList spaces = null;
        boolean includeDeleted = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int maxResults = 0;
        ChangeSequenceNumber changeSequenceNumber = null;
        int versionCode = 0;
        // Reads until dataPosition reaches end, the bound returned by validateObjectHeader.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Fields are matched by id, so their order does not matter, a repeated id keeps its
            // last value, and an absent one keeps its default of 0, null or false.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    changeSequenceNumber = (ChangeSequenceNumber) SafeParcelReader.createParcelable(parcel, header, ChangeSequenceNumber.CREATOR);
                    break;
                case 3:
                    maxResults = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    spaces = SafeParcelReader.createTypedList(parcel, header, DriveSpace.CREATOR);
                    break;
                case 5:
                    includeDeleted = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position past end means a field read overran the object, so ParcelReadException is
        // thrown instead of returning a half-read request.
        if (parcel.dataPosition() == end) {
            return new GetChangesRequest(versionCode, changeSequenceNumber, maxResults, spaces, includeDeleted);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public GetChangesRequest[] createArray(int i) {
        return new GetChangesRequest[i];
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
