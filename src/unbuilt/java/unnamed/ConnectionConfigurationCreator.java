/*
 * Converts ConnectionConfiguration objects to and from a Parcel as a record of ten tagged fields:
 * version code, name, address, type, role, enabled, connected, peer node id, synced and data item
 * id, with ids 1 to 10 in that order. createFromParcel reads headers until the end offset from
 * readEnd, keeps the last value seen for each id and skips unknown ids. It requires the position
 * to stop exactly at that offset. writeConnectionConfiguration writes the same ten ids, so the two
 * methods must stay in step.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wearable.ConnectionConfiguration;

public class ConnectionConfigurationCreator implements Parcelable.Creator<ConnectionConfiguration> {
    public ConnectionConfiguration createFromParcel(Parcel in) {
        int j = ParcelReader.readEnd(in);
        String name = null;
        String address = null;
        // Defaults apply when a field is missing: strings stay null, ints stay 0 and booleans stay
        // false.
        int type = 0;
        int role = 0;
        boolean enabled = false;
        boolean connected = false;
        String peerNodeId = null;
        boolean synced = false;
        String dataItemId = null;
        int versionCode = 0;

        while(in.dataPosition() < j) {
            int fieldId = ParcelReader.readHeader(in);
            // If an id appears twice, the later value overwrites the earlier one.
            switch(ParcelReader.getFieldId(fieldId)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, fieldId);
                    break;
                case 2:
                    name = ParcelReader.readString(in, fieldId);
                    break;
                case 3:
                    address = ParcelReader.readString(in, fieldId);
                    break;
                case 4:
                    type = ParcelReader.readInt(in, fieldId);
                    break;
                case 5:
                    role = ParcelReader.readInt(in, fieldId);
                    break;
                case 6:
                    // Fields 6, 7 and 9 are read as booleans and must be written with writeBoolean
                    // so the value types match.
                    enabled = ParcelReader.readBoolean(in, fieldId);
                    break;
                case 7:
                    connected = ParcelReader.readBoolean(in, fieldId);
                    break;
                case 8:
                    peerNodeId = ParcelReader.readString(in, fieldId);
                    break;
                case 9:
                    synced = ParcelReader.readBoolean(in, fieldId);
                    break;
                case 10:
                    dataItemId = ParcelReader.readString(in, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, fieldId);
            }
        }

        // Overrunning j means some field claimed more bytes than the record holds, so the method
        // throws instead of building the object.
        if(in.dataPosition() != j) {
            throw new ParcelReadException("Overread allowed size end=" + j, in);
        } else {
            // Constructor arguments follow the field ids 1 to 10. Reordering them would swap
            // values between fields of the same type, such as the strings or the booleans, and the
            // compiler would not catch it.
            return new ConnectionConfiguration(versionCode, name, address, type, role, enabled, connected, peerNodeId, synced, dataItemId);
        }
    }

    public ConnectionConfiguration[] newArray(int size) {
        return new ConnectionConfiguration[size];
    }

    public static void writeConnectionConfiguration(ConnectionConfiguration connectionconfiguration, Parcel in, int flags) {
        // Each write pairs an id with the getter whose value the reader assigns for that same id.
        // For example, WF() goes out as id 8, which the reader stores as peerNodeId.
        int i = ParcelWriter.beginHeader(in);
        ParcelWriter.writeInt(in, 1, connectionconfiguration.aAD);
        ParcelWriter.writeString(in, 2, connectionconfiguration.getName(), false);
        ParcelWriter.writeString(in, 3, connectionconfiguration.getAddress(), false);
        ParcelWriter.writeInt(in, 4, connectionconfiguration.getType());
        ParcelWriter.writeInt(in, 5, connectionconfiguration.getRole());
        ParcelWriter.writeBoolean(in, 6, connectionconfiguration.isEnabled());
        ParcelWriter.writeBoolean(in, 7, connectionconfiguration.isConnected());
        ParcelWriter.writeString(in, 8, connectionconfiguration.WF(), false);
        ParcelWriter.writeBoolean(in, 9, connectionconfiguration.WG());
        ParcelWriter.writeString(in, 10, connectionconfiguration.WH(), false);
        ParcelWriter.endHeader(in, i);
    }
}
