/*
 * Converts CloseChannelResponse objects to and from a Parcel as two tagged int fields, version
 * code (1) and status code (2). The reader stops at the record end from readEnd, skips other ids
 * and checks it did not read past that end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.CloseChannelResponse;

public class CloseChannelResponseCreator implements Parcelable.Creator<CloseChannelResponse> {
    public CloseChannelResponse createFromParcel(Parcel in) {
        int j = ParcelReader.readEnd(in);
        int statusCode = 0;
        int versionCode = 0;

        while(in.dataPosition() < j) {
            int fieldId = ParcelReader.readHeader(in);
            switch(ParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldId);
                    break;
                case 2:
                    statusCode = ParcelReader.readInt(in, fieldId);
                    break;
                default:
                    // Unknown ids are skipped, so only ids 1 and 2 affect the result.
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }

        if(in.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, in);
        } else {
            return new CloseChannelResponse(versionCode, statusCode);
        }
    }

    public CloseChannelResponse[] newArray(int size) {
        return new CloseChannelResponse[size];
    }

    public static void writeCloseChannelResponse(CloseChannelResponse closechannelresponse, Parcel in, int flags) {
        // Writes ids 1 and 2 in the order the reader's cases number them, then closes the record
        // with endHeader.
        int statusCode = ParcelWriter.beginHeader(in);
        ParcelWriter.writeInt(in, 1, closechannelresponse.versionCode);
        ParcelWriter.writeInt(in, 2, closechannelresponse.statusCode);
        ParcelWriter.endHeader(in, statusCode);
    }
}
