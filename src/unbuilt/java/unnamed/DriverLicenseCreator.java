/*
 * Converts Barcode$DriverLicense objects to and from a Parcel as numbered fields inside one
 * header-delimited block. writeToParcel emits versionCode as field 1 and the fourteen strings cgc
 * through cgp as fields 2 to 15, and fromParcel reads them back by the same ids. The
 * Parcelable.Creator methods createFromParcel and newArray only forward to fromParcel and
 * newTypedArray. Writer and reader must keep the same id for each field, or that value comes back
 * at its default after a round trip.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$DriverLicense;

public class DriverLicenseCreator implements Parcelable.Creator {
    /**
     * The value from beginHeader is handed to finishHeader after the last field, so each field
     * write must sit between those two calls. Fields go out in id order, but the reader does not
     * rely on that order because it dispatches on each id.
     */
    public static void writeToParcel(Barcode$DriverLicense driverLicense, Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, driverLicense.versionCode);
        ParcelWriter.writeString(parcel, 2, driverLicense.cgc, false);
        ParcelWriter.writeString(parcel, 3, driverLicense.cgd, false);
        ParcelWriter.writeString(parcel, 4, driverLicense.cge, false);
        ParcelWriter.writeString(parcel, 5, driverLicense.cgf, false);
        ParcelWriter.writeString(parcel, 6, driverLicense.cgg, false);
        ParcelWriter.writeString(parcel, 7, driverLicense.cgh, false);
        ParcelWriter.writeString(parcel, 8, driverLicense.cgi, false);
        ParcelWriter.writeString(parcel, 9, driverLicense.cgj, false);
        ParcelWriter.writeString(parcel, 10, driverLicense.cgk, false);
        ParcelWriter.writeString(parcel, 11, driverLicense.cgl, false);
        ParcelWriter.writeString(parcel, 12, driverLicense.cgm, false);
        ParcelWriter.writeString(parcel, 13, driverLicense.cgn, false);
        ParcelWriter.writeString(parcel, 14, driverLicense.cgo, false);
        ParcelWriter.writeString(parcel, 15, driverLicense.cgp, false);
        ParcelWriter.finishHeader(parcel, beginHeader);
    }

    /**
     * The framework calls this untyped entry point, and it delegates to fromParcel so decoding
     * lives in one place.
     */
    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    /**
     * Returns the typed array from newTypedArray, so the Object[] handed back is really a
     * Barcode$DriverLicense[] of length i.
     */
    @Override
    public Object[] newArray(int i) {
        return newTypedArray(i);
    }

    public Barcode$DriverLicense[] newTypedArray(int i) {
        return new Barcode$DriverLicense[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$DriverLicense fromParcel(Parcel parcel) {
        // readHeader gives the end position of this object's block; both the loop and the final
        // check compare against it.
        int readHeader = ParcelReader.readHeader(parcel);
        // Any id that never appears leaves its default here: 0 for versionCode and null for each
        // string.
        int i = 0;
        String string = null;
        String string2 = null;
        String string3 = null;
        String string4 = null;
        String string5 = null;
        String string6 = null;
        String string7 = null;
        String string8 = null;
        String string9 = null;
        String string10 = null;
        String string11 = null;
        String string12 = null;
        String string13 = null;
        String string14 = null;
        // Each pass consumes one field. Ids may come in any order, and a repeated id overwrites
        // the earlier value because each case only assigns.
        while (parcel.dataPosition() < readHeader) {
        	int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    string = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 3:
                    string2 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 4:
                    string3 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 5:
                    string4 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 6:
                    string5 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 7:
                    string6 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 8:
                    string7 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 9:
                    string8 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 10:
                    string9 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 11:
                    string10 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 12:
                    string11 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 13:
                    string12 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 14:
                    string13 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                case 15:
                    string14 = ParcelReader.readString(parcel, readFieldHeader);
                    break;
                // Ids outside 1 to 15 are skipped rather than rejected, so a block with extra
                // fields still decodes.
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // The position must land exactly on the block end. For example, with an end of 120 and a
        // last field ending at 124, the loop exits at 124, the test fails, and the throw runs
        // instead of returning a partial object.
        if (parcel.dataPosition() == readHeader) {
            // string holds id 2, string2 holds id 3, and so on up to string14 for id 15, passed in
            // that order after the id-1 int.
            return new Barcode$DriverLicense(i, string, string2, string3, string4, string5, string6, string7, string8, string9, string10, string11, string12, string13, string14);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
