/*
 * Converts GetLocalNodeResponse to and from a tagged-field parcel: versionCode and statusCode as
 * ints under ids 1 and 2, and the NodeParcelable cjJ under id 3. The reader loops over field
 * headers up to the object's end, stores each known id and skips the others. It then checks the
 * final position and builds the response.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.GetLocalNodeResponse;
import com.google.android.gms.wearable.internal.NodeParcelable;

public class LocalNodeResponseCreator  implements Parcelable.Creator {
    public LocalNodeResponseCreator() {
    }

    public static void writeLocalNodeResponse( GetLocalNodeResponse getLocalNodeResponse, Parcel parcel, int flags) {
        // The start position from beginObjectHeader lets finishObjectHeader complete the header
        // after the three fields.
        int start = SafeParcelWriter.beginObjectHeader( parcel);
        SafeParcelWriter.writeInt( parcel, 1, getLocalNodeResponse.versionCode);
        SafeParcelWriter.writeInt( parcel, 2, getLocalNodeResponse.statusCode);
        SafeParcelWriter.writeParcelable( parcel, 3, getLocalNodeResponse.cjJ, flags, false);
        SafeParcelWriter.finishObjectHeader( parcel, start);
    }

    public GetLocalNodeResponse readLocalNodeResponse( Parcel parcel) {
        NodeParcelable node = null;
        int end = SafeParcelReader.validateObjectHeader( parcel);
        // Ids that never appear leave 0 for the ints and null for node.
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
                    // Field 3 is rebuilt through NodeParcelable.CREATOR.
                    node = (NodeParcelable) SafeParcelReader.createParcelable( parcel, header, NodeParcelable.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped rather than rejected.
                    SafeParcelReader.skipUnknownField( parcel, header);
                    break;
            }
        }
        // Ending past the object's end throws with the end position.
        if (parcel.dataPosition() != end) {
            throw new ParcelReadException("Overread allowed size end=" + end, parcel);
        }
        return new GetLocalNodeResponse( versionCode, statusCode, node);
    }

    /**
     * Returns an array of the given length for the Parcelable.Creator contract.
     */
    public GetLocalNodeResponse[] newLocalNodeResponseArray(int i) {
        return new GetLocalNodeResponse[i];
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int i) {
        return newLocalNodeResponseArray(i);
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel( Parcel parcel) {
        return readLocalNodeResponse(parcel);
    }
}
