/*
 * Converts GetFdForAssetResponse to and from a tagged-field parcel: two ints and a
 * ParcelFileDescriptor under ids 1 to 3. Reading walks field headers until the object's end and
 * keeps the last value seen for each id. It then builds the response.
 */
package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetFdForAssetResponse;

public class FdForAssetResponseCreator  implements Parcelable.Creator {
    public FdForAssetResponseCreator() {
    }

    /**
     * Writes versionCode, statusCode and cjH as fields 1, 2 and 3 inside one object header.
     * finishObjectHeader needs the start position from beginObjectHeader to close it.
     */
    public static void writeFdForAssetResponse( GetFdForAssetResponse getFdForAssetResponse, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader( parcel);
        SafeParcelWriter.writeInt( parcel, 1, getFdForAssetResponse.versionCode);
        SafeParcelWriter.writeInt( parcel, 2, getFdForAssetResponse.statusCode);
        SafeParcelWriter.writeParcelable( parcel, 3, getFdForAssetResponse.cjH, flags, false);
        SafeParcelWriter.finishObjectHeader( parcel, start);
    }

    public GetFdForAssetResponse readFdForAssetResponse( Parcel parcel) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        int end = SafeParcelReader.validateObjectHeader( parcel);
        // A missing field leaves its default, 0 or a null descriptor, in the rebuilt response.
        int statusCode = 0;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader( parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt( parcel, header);
                    break;
                case 2:
                    statusCode = SafeParcelReader.readInt( parcel, header);
                    break;
                case 3:
                    // The descriptor is rebuilt through ParcelFileDescriptor.CREATOR from the
                    // bytes of field 3.
                    parcelFileDescriptor = (ParcelFileDescriptor) SafeParcelReader.createParcelable( parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                default:
                    // Unrecognised ids are skipped by their length, not treated as errors.
                    SafeParcelReader.skipUnknownField( parcel, header);
                    break;
            }
        }
        // Reading past the object's end is reported with the end position and the parcel.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new GetFdForAssetResponse( versionCode, statusCode, parcelFileDescriptor);
    }

    /**
     * Returns an array of the given length for the Parcelable.Creator contract.
     */
    public GetFdForAssetResponse[] newFdForAssetResponseArray(int i) {
        return new GetFdForAssetResponse[i];
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newFdForAssetResponseArray(i);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel( Parcel parcel) {
        return readFdForAssetResponse(parcel);
    }
}
