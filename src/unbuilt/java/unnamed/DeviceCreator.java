/*
 * Reads and writes a Device as five numbered fields in a Parcel. Name, description and device id
 * are strings 1 to 3, a byte from Uf() is field 4, and the version code is field 1000. readDevice
 * collects the fields up to the end position it read first and passes them to the Device
 * constructor. The Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.Device;

public class DeviceCreator implements Parcelable.Creator {
    public DeviceCreator() {
    }

    public static void writeToParcel(Device target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.write(out, 1, target.getName(), false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.write(out, 2, target.getDescription(), false);
        ParcelWriter.write(out, 3, target.getDeviceId(), false);
        // Written without the flags argument; this class never uses the flags parameter.
        ParcelWriter.write(out, 4, target.Uf());
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public Device readDevice(Parcel source) {
        int version = 0;
        String name = null;
        String description = null;
        String deviceId = null;
        // Held as a byte rather than a boolean; stays 0 when field 4 is absent.
        byte isLocal = 0;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    name = ParcelReader.readString(source, fieldId);
                    break;
                case 2:
                    description = ParcelReader.readString(source, fieldId);
                    break;
                case 3:
                    deviceId = ParcelReader.readString(source, fieldId);
                    break;
                case 4:
                    isLocal = ParcelReader.readByte(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        // The loop ends at or past endPosition, so any other position means a read overran the
        // object, and ParcelReadException is thrown instead of returning a Device.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new Device(version, name, description, deviceId, isLocal);
        }
    }

    public Device[] newDeviceArray(int size) {
        return new Device[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readDevice(parcel);
    }

    public Object[] newArray(int size) {
        return this.newDeviceArray(size);
    }
}
