/*
 * Converts LargeAssetQuery to and from a tagged-field parcel with three fields: aAD and cjQ as
 * ints under ids 1 and 2, and the Uri caC under id 3. The reader scans field headers until the end
 * position, assigns by id, skips unknown ids and then checks that it stopped exactly at end.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.LargeAssetQuery;

public class LargeAssetQueryCreator  implements Parcelable.Creator {
    public LargeAssetQueryCreator() {
    }

    public static void writeLargeAssetQuery( LargeAssetQuery largeAssetQuery, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader( parcel);
        SafeParcelWriter.writeInt( parcel, 1, largeAssetQuery.aAD);
        SafeParcelWriter.writeInt( parcel, 2, largeAssetQuery.cjQ);
        SafeParcelWriter.writeParcelable( parcel, 3, largeAssetQuery.caC, flags, false);
        SafeParcelWriter.finishObjectHeader( parcel, start);
    }

    public LargeAssetQuery readLargeAssetQuery( Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader( parcel);
        // An absent field 2 or 3 leaves 0 or a null Uri in the query.
        int intField2 = 0;
        Uri uri = null;
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader( parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt( parcel, header);
                    break;
                case 2:
                    intField2 = SafeParcelReader.readInt( parcel, header);
                    break;
                case 3:
                    // Field 3 is rebuilt as a Uri through Uri.CREATOR.
                    uri = (Uri) SafeParcelReader.createParcelable( parcel, header, Uri.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField( parcel, header);
                    break;
            }
        }
        // Overshooting the object's end is reported with the end position and the parcel.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new LargeAssetQuery( versionCode, intField2, uri);
    }

    /**
     * Returns an array of the requested length, as newArray needs.
     */
    public LargeAssetQuery[] newLargeAssetQueryArray(int i) {
        return new LargeAssetQuery[i];
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newLargeAssetQueryArray(i);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel( Parcel parcel) {
        return readLargeAssetQuery(parcel);
    }
}
