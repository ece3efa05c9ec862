/*
 * Serializes a SendDataRequest as a nested Device (field 1), a byte array (field 2), a binder
 * (field 3) and the version code (field 1000). It reads them back by field number until the end
 * position it read first. The nested Device is written with the caller's flags and read through
 * Device.CREATOR. The Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.Device;
import com.google.android.gms.nearby.bootstrap.request.SendDataRequest;

public class SendDataRequestCreator implements Parcelable.Creator {
    public SendDataRequestCreator() {
    }

    public static void writeToParcel(SendDataRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.write(out, 1, target.Ug(), flags, false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.write(out, 2, target.getData(), false);
        ParcelWriter.write(out, 3, target.CH(), false);
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public SendDataRequest readSendDataRequest(Parcel source) {
        int version = 0;
        Device device = null;
        byte[] data = null;
        IBinder token = null;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    device = (Device) ParcelReader.readParcelable(source, fieldId, Device.CREATOR);
                    break;
                case 2:
                    // The payload is read as one byte array. When field 2 is absent, data stays
                    // null and reaches the constructor as null.
                    data = ParcelReader.readByteArray(source, fieldId);
                    break;
                case 3:
                    token = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        // The loop stops once the position reaches or passes endPosition, so any other position
        // means the last field read ran past the object, and ParcelReadException is thrown.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new SendDataRequest(version, device, data, token);
        }
    }

    public SendDataRequest[] newSendDataRequestArray(int size) {
        return new SendDataRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readSendDataRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newSendDataRequestArray(size);
    }
}
