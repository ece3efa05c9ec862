/*
 * Writes an OnDownloadProgressResponse to a Parcel as five numbered fields and reads it back. Ids
 * 1 and 4 are ints, 2 and 3 are longs, and 5 is a list of DriveFileRange. parse loops over field
 * headers up to an end position, so field order does not matter. createFromParcel and newArray
 * forward to parse and createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveFileRange;
import com.google.android.gms.drive.internal.OnDownloadProgressResponse;

import java.util.ArrayList;

public class OnDownloadProgressResponseCreator
        implements Parcelable.Creator {
    /**
     * parse reads id 2 as bytesLoaded and id 3 as bytesExpected, so these two ids must not be
     * swapped.
     */
    public static void writeToParcel(OnDownloadProgressResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        SafeParcelWriter.a(parcel, 2, response.aUX);
        SafeParcelWriter.a(parcel, 3, response.aUY);
        SafeParcelWriter.c(parcel, 4, response.aMC);
        SafeParcelWriter.c(parcel, 5, response.aUZ, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnDownloadProgressResponse parse(Parcel parcel) {
        // Ids that never appear leave 0 for the counts and status and null for ranges.
        long bytesExpected = 0L;
        int end = SafeParcelReader.an(parcel);
        ArrayList ranges = null;
        int versionCode = 0;
        long bytesLoaded = 0L;
        int status = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(header)) {
                default:
                    // unknown field ids are skipped
                    SafeParcelReader.b(parcel, header);
                    break;
                case 1:
                    versionCode = SafeParcelReader.g(parcel, header);
                    break;
                case 2:
                    bytesLoaded = SafeParcelReader.i(parcel, header);
                    break;
                case 3:
                    bytesExpected = SafeParcelReader.i(parcel, header);
                    break;
                case 4:
                    status = SafeParcelReader.g(parcel, header);
                    break;
                case 5:
                    ranges = SafeParcelReader.c(parcel, header, DriveFileRange.CREATOR);
            }
        }
        // A position past end means the last field overran the size the parcel declared.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // Arguments are in id order 1 to 5.
        return new OnDownloadProgressResponse(versionCode, bytesLoaded, bytesExpected, status, ranges);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnDownloadProgressResponse[] createArray(int size) {
        return new OnDownloadProgressResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
