/*
 * Serializes and rebuilds GetDataItemResponse in a tagged-field parcel format. The writer opens an
 * object header, writes fields 1 to 3 (two ints and a nested parcelable), then closes the header.
 * The reader loops over field headers up to the end position returned by validateObjectHeader and
 * dispatches on field id. The collected values then go to the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.DataItemParcelable;
import com.google.android.gms.wearable.internal.GetDataItemResponse;

public class DataItemResponseCreator  implements Parcelable.Creator {
    public DataItemResponseCreator() {
    }

    public static void writeDataItemResponse( GetDataItemResponse getDataItemResponse, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader( parcel);
        SafeParcelWriter.writeInt( parcel,  1, getDataItemResponse.versionCode);
        SafeParcelWriter.writeInt( parcel,  2, getDataItemResponse.statusCode);
        SafeParcelWriter.writeParcelable( parcel,  3, getDataItemResponse.cjG, flags,  false);
        SafeParcelWriter.finishObjectHeader( parcel, start);
    }

    public GetDataItemResponse readDataItemResponse( Parcel parcel) {
        DataItemParcelable dataItem = null;
        int end = SafeParcelReader.validateObjectHeader( parcel);
        // Fields absent from the parcel keep these defaults, 0 for the ints and null for dataItem.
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
                    dataItem = (DataItemParcelable) SafeParcelReader.createParcelable( parcel, header, DataItemParcelable.CREATOR);
                    break;
                // Unknown ids are skipped, so parcels carrying extra fields still read.
                default:
                    SafeParcelReader.skipUnknownField( parcel, header);
                    break;
            }
        }
        // Stopping anywhere but exactly at end means a field ran past the object's bounds, and the
        // read fails.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new GetDataItemResponse( versionCode, statusCode, dataItem);
    }

    /**
     * Allocates an array of the requested length for Parcelable.Creator.newArray, with every slot
     * null.
     */
    public GetDataItemResponse[] newDataItemResponseArray(int i) {
        return new GetDataItemResponse[i];
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newDataItemResponseArray(i);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel( Parcel parcel) {
        return readDataItemResponse(parcel);
    }
}
