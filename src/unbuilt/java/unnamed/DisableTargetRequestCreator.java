/*
 * Encodes a DisableTargetRequest as two numbered fields in a Parcel: a binder from CH() as field 1
 * and the version code as field 1000. It decodes them by reading fields until the end position it
 * read first. The two Parcelable.Creator methods forward to the typed read and array methods.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.request.DisableTargetRequest;

public class DisableTargetRequestCreator implements Parcelable.Creator {
    public DisableTargetRequestCreator() {
    }

    public static void writeToParcel(DisableTargetRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.write(out, 1, target.CH(), false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public DisableTargetRequest readDisableTargetRequest(Parcel source) {
        int version = 0;
        // Filled from field 1 with readIBinder, the field the writer fills from CH(); stays null
        // if that field is absent.
        IBinder multiplexerToken = null;
        int endPosition = ParcelReader.readEndPosition(source);

        while (source.dataPosition() < endPosition) {
            int fieldId = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(fieldId)) {
                case 1:
                    multiplexerToken = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        // Because the loop stops at or past endPosition, inequality here means the binder or
        // version read overran the object, which raises ParcelReadException.
        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            return new DisableTargetRequest(version, multiplexerToken);
        }
    }

    public DisableTargetRequest[] newDisableTargetRequestArray(int size) {
        return new DisableTargetRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readDisableTargetRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newDisableTargetRequestArray(size);
    }
}
