/*
 * Converts an OnContentsResponse, made of a version code, a Contents object and an out-of-date
 * flag, to and from a Parcel with SafeParcelWriter and SafeParcelReader. readFromParcel() reads by
 * field id up to the object's end, and createFromParcel() and newArray() are the
 * Parcelable.Creator hooks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.drive.internal.OnContentsResponse;

public class OnContentsResponseCreator implements Parcelable.Creator {
    public static void writeToParcel(OnContentsResponse onContentsResponse, Parcel parcel, int i) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, onContentsResponse.versionCode);
        // Contents is written as a nested parcelable with the same i the caller passed in.
        SafeParcelWriter.writeParcelable(parcel, 2, onContentsResponse.contents, i, false);
        SafeParcelWriter.writeBoolean(parcel, 3, onContentsResponse.outOfDate);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public OnContentsResponse readFromParcel(Parcel parcel) {
        // When a field is absent, outOfDate stays false, contents stays null and versionCode stays
        // 0.
        boolean outOfDate = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Contents contents = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Ids 1 to 3 match writeToParcel; any other id is skipped.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    contents = (Contents) SafeParcelReader.createParcelable(parcel, header, Contents.CREATOR);
                    break;
                case 3:
                    outOfDate = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // A position beyond end means a read overran the object, which throws ParcelReadException.
        if (parcel.dataPosition() == end) {
            return new OnContentsResponse(versionCode, contents, outOfDate);
        }
        throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel);
    }

    public OnContentsResponse[] createArray(int i) {
        return new OnContentsResponse[i];
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
