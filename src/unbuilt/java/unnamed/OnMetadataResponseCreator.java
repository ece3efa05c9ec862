/*
 * Writes an OnMetadataResponse to a Parcel as the version code under id 1 and a MetadataBundle
 * under id 2, and reads it back. parse loops over field headers up to the end position and
 * rebuilds the bundle with MetadataBundle.CREATOR. The Creator methods forward to parse and
 * createArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.internal.OnMetadataResponse;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public class OnMetadataResponseCreator
        implements Parcelable.Creator {
    public static void writeToParcel(OnMetadataResponse response, Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, response.aAD);
        // Id 2 must agree with case 2 in parse, or the bundle is skipped on reading.
        SafeParcelWriter.a(parcel, 2, response.aUq, flags, false);
        SafeParcelWriter.I(parcel, headerStart);
    }

    public OnMetadataResponse parse(Parcel parcel) {
        int end = SafeParcelReader.an(parcel);
        // Null when the parcel holds no id 2 field, and passed on as null.
        MetadataBundle metadataBundle = null;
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
                    metadataBundle = SafeParcelReader.a(parcel, header, MetadataBundle.CREATOR);
            }
        }
        // Overrunning end means a field exceeded the declared size, so the read fails.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new OnMetadataResponse(versionCode, metadataBundle);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parse(parcel);
    }

    public OnMetadataResponse[] createArray(int size) {
        return new OnMetadataResponse[size];
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
