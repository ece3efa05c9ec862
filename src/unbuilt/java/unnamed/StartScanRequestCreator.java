/*
 * Encodes a StartScanRequest as two binders, from Ul() as field 1 and CH() as field 2, plus the
 * version code as field 1000. It decodes them by reading fields until the end position it read
 * first. The Creator methods forward to the typed read and array methods.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.request.StartScanRequest;

public class StartScanRequestCreator implements Parcelable.Creator {
    public StartScanRequestCreator() {
    }

    public static void writeToParcel(StartScanRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.write(out, 1, target.Ul(), false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.write(out, 2, target.CH(), false);
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public StartScanRequest readStartScanRequest(Parcel source) {
        int version = 0;
        IBinder callback = null;
        IBinder token = null;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    // Both fields are binders, so only the field number tells callback from token.
                    // Swapping 1 and 2 on either side would not be caught by the compiler.
                    callback = ParcelReader.readIBinder(source, fieldId);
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

        // Inequality after the loop means a read ran past endPosition, so an exception is thrown
        // instead of building the request.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new StartScanRequest(version, callback, token);
        }
    }

    public StartScanRequest[] newStartScanRequestArray(int size) {
        return new StartScanRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readStartScanRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newStartScanRequestArray(size);
    }
}
