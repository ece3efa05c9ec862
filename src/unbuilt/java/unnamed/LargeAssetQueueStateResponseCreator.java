/*
 * Converts GetLargeAssetQueueStateResponse to and from a tagged-field parcel. Field 1 is an int,
 * and fields 2 and 3 hold a Status and a LargeAssetQueueStateParcelable, each rebuilt through its
 * own CREATOR. The reader gathers fields by id inside the object's bounds before calling the
 * constructor, so the order of ids within the parcel does not matter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.GetLargeAssetQueueStateResponse;
import com.google.android.gms.wearable.internal.LargeAssetQueueStateParcelable;

public class LargeAssetQueueStateResponseCreator  implements Parcelable.Creator {
    public LargeAssetQueueStateResponseCreator() {
    }

    public static void writeLargeAssetQueueStateResponse( GetLargeAssetQueueStateResponse getLargeAssetQueueStateResponse, Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader( parcel);
        // aAD goes under id 1, and the two nested parcelables follow under ids 2 and 3.
        SafeParcelWriter.writeInt( parcel, 1, getLargeAssetQueueStateResponse.aAD);
        SafeParcelWriter.writeParcelable( parcel, 2, getLargeAssetQueueStateResponse.aIm, flags,  false);
        SafeParcelWriter.writeParcelable( parcel, 3, getLargeAssetQueueStateResponse.cjI, flags,  false);
        SafeParcelWriter.finishObjectHeader( parcel, start);
    }

    public GetLargeAssetQueueStateResponse readLargeAssetQueueStateResponse( Parcel parcel) {
        LargeAssetQueueStateParcelable queueState = null;
        int end = SafeParcelReader.validateObjectHeader( parcel);
        // Without field 1 the version is 0, and without fields 2 or 3 the status or queue state is
        // null.
        int versionCode = 0;
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader( parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = SafeParcelReader.readInt( parcel, header);
                    break;
                case 2:
                    // Each nested value is read only from the bytes its field header covers.
                    status = (Status) SafeParcelReader.createParcelable( parcel, header, Status.CREATOR);
                    break;
                case 3:
                    queueState = (LargeAssetQueueStateParcelable) SafeParcelReader.createParcelable( parcel, header, LargeAssetQueueStateParcelable.CREATOR);
                    break;
                default:
                    // Unknown ids are stepped over using their header length.
                    SafeParcelReader.skipUnknownField( parcel, header);
                    break;
            }
        }
        // A read that ends anywhere but exactly at end throws, naming the expected end.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new GetLargeAssetQueueStateResponse( versionCode, status, queueState);
    }

    /**
     * Returns an array of the requested length for newArray.
     */
    public GetLargeAssetQueueStateResponse[] newLargeAssetQueueStateResponseArray(int i) {
        return new GetLargeAssetQueueStateResponse[i];
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newLargeAssetQueueStateResponseArray(i);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel( Parcel parcel) {
        return readLargeAssetQueueStateResponse(parcel);
    }
}
