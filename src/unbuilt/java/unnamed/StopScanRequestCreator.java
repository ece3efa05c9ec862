/*
 * Carries a StopScanRequest through a Parcel as one binder (field 1, from CH()) and the version
 * code (field 1000). It reads fields back until the end position it read first and skips unknown
 * numbers. The Creator methods forward to the typed read and array methods.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.request.StopScanRequest;

public class StopScanRequestCreator implements Parcelable.Creator {
    public StopScanRequestCreator() {
    }

    public static void writeToParcel(StopScanRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.write(out, 1, target.CH(), false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        // finishObjectHeader receives the value beginObjectHeader returned; both field writes sit
        // between the two calls.
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public StopScanRequest readStopScanRequest(Parcel source) {
        int version = 0;
        IBinder token = null;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    token = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        // The loop exits at or past endPosition, so a position other than endPosition means a read
        // overran the object, and ParcelReadException is thrown.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new StopScanRequest(version, token);
        }
    }

    public StopScanRequest[] newStopScanRequestArray(int size) {
        return new StopScanRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readStopScanRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newStopScanRequestArray(size);
    }
}
