/*
 * Writes an EnableTargetRequest into a Parcel as numbered fields: two strings (1, 2), three
 * binders (3 to 5), a byte (6) and the version code (1000). It reads them back until the end
 * position it read first. The reader fills one local per field and passes them to the constructor,
 * whose argument order differs from the field numbers. The Creator methods forward to the typed
 * methods.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.nearby.bootstrap.request.EnableTargetRequest;

public class EnableTargetRequestCreator implements Parcelable.Creator {
    public EnableTargetRequestCreator() {
    }

    public static void writeToParcel(EnableTargetRequest target, Parcel out, int flags) {
        int begin = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.write(out, 1, target.getName(), false);
        ParcelWriter.writeInt(out, 1000, target.versionCode);
        ParcelWriter.write(out, 2, target.getDescription(), false);
        ParcelWriter.write(out, 3, target.Uj(), false);
        ParcelWriter.write(out, 4, target.Uk(), false);
        ParcelWriter.write(out, 5, target.CH(), false);
        ParcelWriter.write(out, 6, target.Uf());
        ParcelWriter.finishObjectHeader(out, begin);
    }

    public EnableTargetRequest readEnableTargetRequest(Parcel source) {
        int version = 0;
        String name = null;
        String description = null;
        IBinder messageApi = null;
        IBinder connectionApi = null;
        IBinder bootstrapApi = null;
        // Holds field 6, the byte written from Uf(). It is a separate local from the flags
        // parameter of writeToParcel, which this class never uses.
        byte flags = 0;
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
                    messageApi = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 4:
                    connectionApi = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 5:
                    bootstrapApi = ParcelReader.readIBinder(source, fieldId);
                    break;
                case 6:
                    flags = ParcelReader.readByte(source, fieldId);
                    break;
                case 1000:
                    version = ParcelReader.readInt(source, fieldId);
                    break;
                default:
                    // Unknown field numbers are skipped rather than rejected, so a parcel may
                    // carry extra fields.
                    ParcelReader.skipUnknownField(source, fieldId);
            }
        }

        if (source.dataPosition() != endPosition) {
            throw new ParcelReadException("Overread allowed size end=" + endPosition, source);
        } else {
            // The byte from field 6 is passed before the three binders, though it is numbered
            // after them. The binders share one type, so their positions here must match the
            // constructor's or values would be silently swapped.
            return new EnableTargetRequest(version, name, description, flags, messageApi, connectionApi, bootstrapApi);
        }
    }

    public EnableTargetRequest[] newEnableTargetRequestArray(int size) {
        return new EnableTargetRequest[size];
    }

    public Object createFromParcel(Parcel parcel) {
        return this.readEnableTargetRequest(parcel);
    }

    public Object[] newArray(int size) {
        return this.newEnableTargetRequestArray(size);
    }
}
