/*
 * Encodes Barcode$WiFi as versionCode (1), the strings cgC (2) and cgD (3), and the int cgE (4) in
 * one Parcel block, and decodes them by id in fromParcel. The Creator overrides delegate to
 * fromParcel and newTypedArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$WiFi;

public class WiFiCreator implements Parcelable.Creator {
    public static void writeToParcel(Barcode$WiFi wiFi, Parcel parcel, int i) {
        // The int cgE is written last as id 4, and it is read back with readInt, not readString.
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, wiFi.versionCode);
        ParcelWriter.writeString(parcel, 2, wiFi.cgC, false);
        ParcelWriter.writeString(parcel, 3, wiFi.cgD, false);
        ParcelWriter.writeInt(parcel, 4, wiFi.cgE);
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

    public Barcode$WiFi[] newTypedArray(int i) {
        return new Barcode$WiFi[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$WiFi fromParcel(Parcel parcel) {
        // The locals are out of id order: i2 gets id 1, str gets id 2 (cgC), string gets id 3
        // (cgD), and i gets id 4 (cgE). Ints default to 0 and strings to null.
        int i = 0;
        String string = null;
        int readHeader = ParcelReader.readHeader(parcel);
        int i2 = 0;
        String str = null;
        // Unknown ids are skipped and repeated ids overwrite, so decoding still runs to the block
        // end.
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i2 = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    str = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 3:
                    string = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 4:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // If a field read carried the position past readHeader, the equality fails and the method
        // throws.
        if (parcel.dataPosition() == readHeader) {
            // The arguments i2, str, string, i carry ids 1 to 4 in order.
            return new Barcode$WiFi(i2, str, string, i);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
