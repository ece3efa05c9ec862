/*
 * Reads and writes ChannelImpl objects as a Parcel record of four tagged fields: version code (1),
 * token (2), node id (3) and path (4). The reader accepts the fields in any order, skips unknown
 * ids and leaves missing strings null. It then checks that reading stopped exactly at the record
 * end. The writer emits the same ids, so a change to the numbering must be made on both sides.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.internal.ChannelImpl;

public class ChannelImplCreator implements Parcelable.Creator<ChannelImpl> {
    public ChannelImpl createFromParcel(Parcel in) {
        int j = ParcelReader.readEnd(in);
        String token = null;
        String nodeId = null;
        String path = null;
        int versionCode = 0;

        while(in.dataPosition() < j) {
            int fieldId = ParcelReader.readHeader(in);
            // getFieldId takes the id from the header, and the full header is still passed to each
            // read call.
            switch(ParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldId);
                    break;
                case 2:
                    token = ParcelReader.readString(in, fieldId);
                    break;
                case 3:
                    nodeId = ParcelReader.readString(in, fieldId);
                    break;
                case 4:
                    path = ParcelReader.readString(in, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }

        // Ending past j means a field overran the record; this raises ParcelReadException.
        if(in.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, in);
        } else {
            return new ChannelImpl(versionCode, token, nodeId, path);
        }
    }

    public ChannelImpl[] newArray(int size) {
        return new ChannelImpl[size];
    }

    public static void writeChannelImpl(ChannelImpl channelimpl, Parcel in, int flags) {
        // Fields are written in id order between beginHeader and endHeader; the reader does not
        // depend on that order.
        int i = ParcelWriter.beginHeader(in);
        ParcelWriter.writeInt(in, 1, channelimpl.aAD);
        ParcelWriter.writeString(in, 2, channelimpl.xp(), false);
        ParcelWriter.writeString(in, 3, channelimpl.WH(), false);
        ParcelWriter.writeString(in, 4, channelimpl.getPath(), false);
        ParcelWriter.endHeader(in, i);
    }
}
