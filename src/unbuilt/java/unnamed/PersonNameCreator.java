/*
 * Converts Barcode$PersonName to and from a Parcel block of numbered fields: versionCode as id 1
 * and the seven strings cgt through cgz as ids 2 to 8. fromParcel assigns each string by id, so
 * the result does not depend on the order in which the fields arrive. The Creator overrides only
 * forward to fromParcel and newTypedArray. Any id change must be made in both writeToParcel and
 * fromParcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$PersonName;

public class PersonNameCreator implements Parcelable.Creator {
    /**
     * The seven strings are written in id order, so cgt is id 2 and cgz is id 8.
     */
    public static void writeToParcel(Barcode$PersonName personName, Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, personName.versionCode);
        ParcelWriter.writeString(parcel, 2, personName.cgt, false);
        ParcelWriter.writeString(parcel, 3, personName.cgu, false);
        ParcelWriter.writeString(parcel, 4, personName.cgv, false);
        ParcelWriter.writeString(parcel, 5, personName.cgw, false);
        ParcelWriter.writeString(parcel, 6, personName.cgx, false);
        ParcelWriter.writeString(parcel, 7, personName.cgy, false);
        ParcelWriter.writeString(parcel, 8, personName.cgz, false);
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

    public Barcode$PersonName[] newTypedArray(int i) {
        return new Barcode$PersonName[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$PersonName fromParcel(Parcel parcel) {
        // The end position from readHeader bounds the loop and is checked again after it.
        int readHeader = ParcelReader.readHeader(parcel);
        // The seven string locals are numbered in reverse of the ids: string7 holds id 2 and
        // string holds id 8. Each stays null if its id never appears, and versionCode stays 0.
        int i = 0;
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        String string6 = null;
        String string7 = null;
        // Each pass reads one field header and dispatches on its id; a later duplicate overwrites
        // the earlier one.
        while (parcel.dataPosition() < readHeader) {
        	int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    string7 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 3:
                    string6 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 4:
                    string5 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 5:
                    string4 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 6:
                    string3 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 7:
                    string2 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 8:
                    string = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                // Fields with ids outside 1 to 8 are skipped, so extra fields do not stop
                // decoding.
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // Decoding must stop exactly on the block end; stopping past it throws.
        if (parcel.dataPosition() == readHeader) {
            // Tracing ids: string7 (id 2) comes first and string (id 8) comes last, so the
            // constructor receives ids 1 through 8 in order despite the reversed local names.
            return new Barcode$PersonName(i, string7, string6, string5, string4, string3, string2, string);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
