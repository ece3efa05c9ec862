/*
 * Writes an OnFetchThumbnailResponse to a Parcel as a version code under id 1 and a
 * ParcelFileDescriptor under id 2, and reads it back the same way. parse walks headers up to the
 * end position, builds the descriptor with ParcelFileDescriptor.CREATOR, and hands other ids to
 * the default branch.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.OnFetchThumbnailResponse;

public class OnFetchThumbnailResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnFetchThumbnailResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        // The caller's flags go with the descriptor; parse expects it under id 2.
        SafeParcelWriter.a(parcel, 2, response.aVg, flags, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnFetchThumbnailResponse parse(Parcel parcel) {
        int end = SafeParcelReader.an(parcel);
        // Null when no id 2 field is present, and passed on as null.
        ParcelFileDescriptor descriptor = null;
        int versionCode = 0;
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
                    descriptor = SafeParcelReader.a(parcel, header, ParcelFileDescriptor.CREATOR);
            }
        }
        // Position must match end exactly after the loop, or the read fails.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new OnFetchThumbnailResponse(versionCode, descriptor);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnFetchThumbnailResponse[] createArray(int size) {
        return new OnFetchThumbnailResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
