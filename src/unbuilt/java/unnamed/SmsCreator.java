/*
 * Writes Barcode$Sms as versionCode (1) and the strings cgB (2) and bgo (3) inside one Parcel
 * block, and fromParcel restores them by id. The Creator overrides delegate to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$Sms;

public class SmsCreator implements Parcelable.Creator {
    public static void writeToParcel(Barcode$Sms sms, Parcel parcel, int i) {
        // The two strings are written after the version int, and the reader pairs them back by id
        // rather than by position.
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, sms.versionCode);
        ParcelWriter.writeString(parcel, 2, sms.cgB, false);
        ParcelWriter.writeString(parcel, 3, sms.bgo, false);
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

    public Barcode$Sms[] newTypedArray(int i) {
        return new Barcode$Sms[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$Sms fromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // Naming is crossed against ids: str takes id 2 (cgB) and string takes id 3 (bgo). Both
        // are null if missing, and the int stays 0.
        int i = 0;
        String string = null;
        String str = null;
        // One field per pass; unknown ids are skipped and repeats overwrite.
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    str = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 3:
                    string = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // The object is returned only when the position equals the block end; a field that ran
        // past it causes the throw.
        if (parcel.dataPosition() == readHeader) {
            // str comes before string so that id 2 precedes id 3 in the call.
            return new Barcode$Sms(i, str, string);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
