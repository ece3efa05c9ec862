/*
 * Moves a ContinueConnectRequest through a Parcel as three numbered fields: a string from xp() as
 * field 1, a binder from CH() as field 2 and the version code as field 1000. The reader accepts
 * them in any order up to the end position it read first, skips unknown numbers, and builds the
 * request from what it found.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.request.ContinueConnectRequest;

public class ContinueConnectRequestCreator implements Parcelable.Creator {
    public ContinueConnectRequestCreator() {
    }

    public static void writeToParcel(ContinueConnectRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        // Field 1 is written before the version code and field 2, but the reader dispatches by
        // number and does not rely on this order.
        ParcelWriter.write(out, 1, target.xp(), false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.write(out, 2, target.CH(), false);
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public ContinueConnectRequest readContinueConnectRequest(Parcel source) {
        int version = 0;
        IBinder connectionApi = null;
        String multiplexerToken = null;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    multiplexerToken = ParcelReader.readString(source, fieldId);
                    break;
                case 2:
                    connectionApi = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    // Unrecognized field numbers go to skipUnknownField instead of failing the
                    // read.
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        // A position other than endPosition means the last read crossed the object's boundary, so
        // an exception replaces the result.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new ContinueConnectRequest(version, multiplexerToken, connectionApi);
        }
    }

    public ContinueConnectRequest[] newContinueConnectRequestArray(int size) {
        return new ContinueConnectRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readContinueConnectRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newContinueConnectRequestArray(size);
    }
}
