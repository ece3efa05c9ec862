/*
 * Converts LargeAssetEnqueueRequest to and from a tagged-field parcel with eight fields: an int,
 * three strings, a Uri and three booleans. The write and read sides must agree on each field id,
 * since the reader matches fields only by id and not by position. A field that never appears
 * leaves its default.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.LargeAssetEnqueueRequest;

public class LargeAssetEnqueueRequestCreator  implements Parcelable.Creator {
    public LargeAssetEnqueueRequestCreator() {
    }

    public static void writeLargeAssetEnqueueRequest( LargeAssetEnqueueRequest largeAssetEnqueueRequest, Parcel parcel, int flags) {
        // The start position marks the header that finishObjectHeader completes once all eight
        // fields are written.
        int start = SafeParcelWriter.beginObjectHeader( parcel);
        // Id 1 holds aAD, which the reader returns as the first constructor argument.
        SafeParcelWriter.writeInt( parcel, 1, largeAssetEnqueueRequest.aAD);
        // Ids 2, 3 and 5 are strings (cjK, cjL and cjM), and id 4 between them is the Uri caC.
        SafeParcelWriter.writeString( parcel, 2, largeAssetEnqueueRequest.cjK,  false);
        SafeParcelWriter.writeString( parcel, 3, largeAssetEnqueueRequest.cjL,  false);
        SafeParcelWriter.writeParcelable( parcel, 4, largeAssetEnqueueRequest.caC, flags,  false);
        SafeParcelWriter.writeString( parcel, 5, largeAssetEnqueueRequest.cjM,  false);
        // Ids 6 to 8 carry cjN, cjO and cjP in that order.
        SafeParcelWriter.writeBoolean( parcel, 6, largeAssetEnqueueRequest.cjN);
        SafeParcelWriter.writeBoolean( parcel, 7, largeAssetEnqueueRequest.cjO);
        SafeParcelWriter.writeBoolean( parcel, 8, largeAssetEnqueueRequest.cjP);
        SafeParcelWriter.finishObjectHeader( parcel, start);
    }

    public LargeAssetEnqueueRequest readLargeAssetEnqueueRequest( Parcel parcel) {
        // Defaults are false for the booleans, null for the strings and the Uri, and 0 for the
        // version, for any id not present.
        boolean boolField8 = false;
        int end = SafeParcelReader.validateObjectHeader( parcel);
        boolean boolField7 = false;
        boolean boolField6 = false;
        String stringField5 = null;
        String stringField3 = null;
        String stringField2 = null;
        Uri uri = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader( parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt( parcel, header);
                    break;
                case 2:
                    stringField2 = SafeParcelReader.createString( parcel, header);
                    break;
                case 3:
                    stringField3 = SafeParcelReader.createString( parcel, header);
                    break;
                case 4:
                    // The Uri is rebuilt through Uri.CREATOR from field 4's bytes.
                    uri = (Uri) SafeParcelReader.createParcelable( parcel, header, Uri.CREATOR);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString( parcel, header);
                    break;
                case 6:
                    boolField6 = SafeParcelReader.readBoolean( parcel, header);
                    break;
                case 7:
                    boolField7 = SafeParcelReader.readBoolean( parcel, header);
                    break;
                case 8:
                    boolField8 = SafeParcelReader.readBoolean( parcel, header);
                    break;
                default:
                    // Ids above 8 or otherwise unknown are skipped, so the rest of the object
                    // still reads.
                    SafeParcelReader.skipUnknownField( parcel, header);
                    break;
            }
        }
        // A final position other than end means the fields overran the object, and the read fails.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        // The argument order follows the field ids 1 to 8.
        return new LargeAssetEnqueueRequest( versionCode, stringField2, stringField3, uri, stringField5, boolField6, boolField7, boolField8);
    }

    public LargeAssetEnqueueRequest[] newLargeAssetEnqueueRequestArray(int i) {
        return new LargeAssetEnqueueRequest[i];
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newLargeAssetEnqueueRequestArray(i);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel( Parcel parcel) {
        return readLargeAssetEnqueueRequest(parcel);
    }
}
