/*
 * Serializes a DisconnectRequest as a nested Device (field 1), a binder (field 2) and the version
 * code (field 1000), written between the begin and finish header calls. It reads those fields back
 * in any order until the end position it read first. The Device is decoded through Device.CREATOR,
 * and the Creator methods forward to the typed ones.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.Device;
import com.google.android.gms.nearby.bootstrap.request.DisconnectRequest;

public class DisconnectRequestCreator2 implements Parcelable.Creator {
    public DisconnectRequestCreator2() {
    }

    public static void writeToParcel(DisconnectRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        // The caller's flags go only to the nested Device write; the binder and version writes do
        // not take them.
        ParcelWriter.write(out, 1, target.Ug(), flags, false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.write(out, 2, target.CH(), false);
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public DisconnectRequest readDisconnectRequest(Parcel source) {
        int version = 0;
        Device device = null;
        IBinder token = null;
        // endPosition is read before any field, so it bounds the whole loop. A parcel with neither
        // field 1 nor field 2 still yields an object with a null device and a null token.
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    device = (Device) ParcelReader.readParcelable(source, fieldId, Device.CREATOR);
                    break;
                case 2:
                    token = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new DisconnectRequest(version, device, token);
        }
    }

    public DisconnectRequest[] newDisconnectRequestArray(int size) {
        return new DisconnectRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readDisconnectRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newDisconnectRequestArray(size);
    }
}
