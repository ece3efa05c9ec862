/*
 * Converts ChannelSendFileResponse objects to and from a Parcel as two tagged int fields, version
 * code (id 1) and status code (id 2). Unknown ids are skipped, and a missing field stays 0.
 * Decoding fails if the position finishes beyond the record end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ChannelSendFileResponse;

public class ChannelSendFileResponseCreator implements Parcelable.Creator<ChannelSendFileResponse> {
    public ChannelSendFileResponse createFromParcel(Parcel in) {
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

        // The position must land exactly on j. Overrunning it means a field's length went past the
        // record.
        if(in.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, in);
        } else {
            return new ChannelSendFileResponse(versionCode, statusCode);
        }
    }

    public ChannelSendFileResponse[] newArray(int size) {
        return new ChannelSendFileResponse[size];
    }

    public static void writeChannelSendFileResponse(ChannelSendFileResponse channelsendfileresponse, Parcel in, int flags) {
        // beginHeader and endHeader must pair around the field writes, with this returned value
        // passed to endHeader.
        int statusCode = ParcelWriter.beginHeader(in);
        ParcelWriter.writeInt(in, 1, channelsendfileresponse.versionCode);
        ParcelWriter.writeInt(in, 2, channelsendfileresponse.statusCode);
        ParcelWriter.endHeader(in, statusCode);
    }
}
