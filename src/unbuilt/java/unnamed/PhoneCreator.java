/*
 * Serializes Barcode$Phone as versionCode (1), type (2) and the string cgA (3), and reads it back
 * by id in fromParcel. The Creator overrides forward to fromParcel and newTypedArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$Phone;

public class PhoneCreator implements Parcelable.Creator {
    public static void writeToParcel(Barcode$Phone phone, Parcel parcel, int i) {
        // The value from beginHeader must reach finishHeader, and all three field writes sit
        // between those two calls.
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, phone.versionCode);
        ParcelWriter.writeInt(parcel, 2, phone.type);
        ParcelWriter.writeString(parcel, 3, phone.cgA, false);
        ParcelWriter.finishHeader(parcel, beginHeader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newTypedArray(i);
    }

    public Barcode$Phone[] newTypedArray(int i) {
        return new Barcode$Phone[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$Phone fromParcel(Parcel parcel) {
        // i2 takes id 1 (versionCode) and i takes id 2 (type). Both are 0 if absent, and the
        // string stays null if id 3 is absent.
        int i = 0;
        String string = null;
        int readHeader = ParcelReader.readHeader(parcel);
        int i2 = 0;
        // Unknown ids are skipped, and a repeated id keeps its last value.
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i2 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 3:
                    string = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // Only an exact stop at readHeader yields an object; overrunning it throws
        // ParcelReadException.
        if (parcel.dataPosition() == readHeader) {
            // Arguments follow id order: i2, then i, then string.
            return new Barcode$Phone(i2, i, string);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
