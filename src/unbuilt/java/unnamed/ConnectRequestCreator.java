/*
 * Carries a ConnectRequest across a Parcel as eleven numbered fields: a nested Device (1), two
 * strings (2, 3), three binders (4 to 6), a byte (7), a long (8), a string (9), another byte (10)
 * and the version code (1000). readConnectRequest collects them in any order up to the end
 * position it read first. It then calls the constructor with them in the constructor's own
 * argument order. The Creator methods forward to the typed methods.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.Device;
import com.google.android.gms.nearby.bootstrap.request.ConnectRequest;

public class ConnectRequestCreator implements Parcelable.Creator {
    public ConnectRequestCreator() {
    }

    public static void writeToParcel(ConnectRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        // Only this nested Device write receives the caller's flags; no other field write here
        // takes them.
        ParcelWriter.write(out, 1, target.Ug(), flags, false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.write(out, 2, target.getName(), false);
        ParcelWriter.write(out, 3, target.getDescription(), false);
        ParcelWriter.write(out, 4, target.Uj(), false);
        ParcelWriter.write(out, 5, target.Uk(), false);
        ParcelWriter.write(out, 6, target.CH(), false);
        ParcelWriter.write(out, 7, target.Uf());
        ParcelWriter.write(out, 8, target.Uh());
        ParcelWriter.write(out, 9, target.xp(), false);
        ParcelWriter.write(out, 10, target.Ui());
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public ConnectRequest readConnectRequest(Parcel source) {
        long stateAuth = 0L;
        int version = 0;
        Device dest = null;
        String name = null;
        String description = null;
        IBinder messageApi = null;
        IBinder connectionApi = null;
        IBinder bootstrapApi = null;
        byte state = 0;
        byte status = 0;
        String reason = null;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            // Unfilled locals keep their initial values. A parcel carrying only fields 1 and 1000
            // therefore yields a request with null strings and binders and zero state, stateAuth
            // and status.
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    // Decoded with Device.CREATOR; the cast narrows the result to Device.
                    dest = (Device) ParcelReader.readParcelable(source, fieldId, Device.CREATOR);
                    break;
                case 2:
                    name = ParcelReader.readString(source, fieldId);
                    break;
                case 3:
                    description = ParcelReader.readString(source, fieldId);
                    break;
                case 4:
                    messageApi = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 5:
                    connectionApi = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 6:
                    bootstrapApi = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 7:
                    state = ParcelReader.readByte(source, fieldId);
                    break;
                case 8:
                    stateAuth = ParcelReader.readLong(source, fieldId);
                    break;
                case 9:
                    reason = ParcelReader.readString(source, fieldId);
                    break;
                case 10:
                    status = ParcelReader.readByte(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        // The loop stops at or past endPosition, so inequality here means the last field read
        // overran the object, and ParcelReadException is thrown.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            // Argument order differs from field numbering. The three binders come last, and the
            // two bytes, the two leading strings and the binders share types. Swapping any of
            // those positions would mix values without a compile error.
            return new ConnectRequest(version, dest, name, description, state, stateAuth, reason, status, messageApi, connectionApi, bootstrapApi);
        }
    }

    public ConnectRequest[] newConnectRequestArray(int size) {
        return new ConnectRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readConnectRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newConnectRequestArray(size);
    }
}
