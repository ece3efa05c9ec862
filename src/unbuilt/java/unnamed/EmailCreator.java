/*
 * Serializes Barcode$Email into a Parcel block as versionCode (1), type (2) and the strings bTP,
 * cgq and aAf (3 to 5), and rebuilds it in fromParcel by matching the same ids. The two Creator
 * overrides only delegate to fromParcel and newTypedArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$Email;

public class EmailCreator implements Parcelable.Creator {
    /**
     * Both ints are written before the strings, but because the reader matches ids, reordering
     * these calls would not change the decoded result.
     */
    public static void writeToParcel(Barcode$Email email, Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, email.versionCode);
        ParcelWriter.writeInt(parcel, 2, email.type);
        ParcelWriter.writeString(parcel, 3, email.bTP, false);
        ParcelWriter.writeString(parcel, 4, email.cgq, false);
        ParcelWriter.writeString(parcel, 5, email.aAf, false);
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

    public Barcode$Email[] newTypedArray(int i) {
        return new Barcode$Email[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$Email fromParcel(Parcel parcel) {
        // The names do not follow id order: i2 receives id 1 (versionCode) and i receives id 2
        // (type). Both stay 0, and the strings stay null, when their ids are absent.
        int i = 0;
        int readHeader = ParcelReader.readHeader(parcel);
        String str = null;
        String str2 = null;
        String str3 = null;
        int i2 = 0;
        // A repeated id overwrites the earlier value, and unknown ids go to skipField.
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
                    str = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 4:
                    str2 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 5:
                    str3 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // Only an exact stop at the block end builds the object; a position past readHeader means
        // a field overran the block, and the exception is thrown.
        if (parcel.dataPosition() == readHeader) {
            // Argument order is id 1, 2, 3, 4, 5, taken from i2, i, str, str2 and str3.
            return new Barcode$Email(i2, i, str, str2, str3);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
