/*
 * Converts ChannelReceiveFileResponse objects to and from a Parcel as two tagged int fields,
 * version code (id 1) and status code (id 2). The reader loops until the end offset from readEnd,
 * ignores other ids and leaves a missing field at 0. It throws if the read position ends past that
 * offset.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ChannelReceiveFileResponse;

public class ChannelReceiveFileResponseCreator implements Parcelable.Creator<ChannelReceiveFileResponse> {
    public ChannelReceiveFileResponse createFromParcel(Parcel in) {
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
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }

        if(in.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, in);
        } else {
            // The constructor takes the version code first and the status code second, matching
            // the field ids.
            return new ChannelReceiveFileResponse(versionCode, statusCode);
        }
    }

    public ChannelReceiveFileResponse[] newArray(int size) {
        return new ChannelReceiveFileResponse[size];
    }

    public static void writeChannelReceiveFileResponse(ChannelReceiveFileResponse channelreceivefileresponse, Parcel in, int flags) {
        // The value from beginHeader is handed back to endHeader once both ints are written.
        int statusCode = ParcelWriter.beginHeader(in);
        ParcelWriter.writeInt(in, 1, channelreceivefileresponse.versionCode);
        ParcelWriter.writeInt(in, 2, channelreceivefileresponse.statusCode);
        ParcelWriter.endHeader(in, statusCode);
    }
}
