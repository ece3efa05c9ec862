/*
 * Encodes Barcode$GeoPoint as three Parcel fields, versionCode (1) and the doubles cgr (2) and cgs
 * (3), and decodes them by id in fromParcel. The Creator overrides forward to the typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$GeoPoint;

public class GeoPointCreator implements Parcelable.Creator {
    public static void writeToParcel(Barcode$GeoPoint geoPoint, Parcel parcel, int i) {
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, geoPoint.versionCode);
        // writeDouble is used for both coordinates, and the reader must answer with readDouble for
        // ids 2 and 3.
        ParcelWriter.writeDouble(parcel, 2, geoPoint.cgr);
        ParcelWriter.writeDouble(parcel, 3, geoPoint.cgs);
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

    public Barcode$GeoPoint[] newTypedArray(int i) {
        return new Barcode$GeoPoint[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$GeoPoint fromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        int i = 0;
        // The names are crossed relative to ids: d2 takes id 2 (cgr) and d takes id 3 (cgs). Both
        // are 0.0 if missing.
        double d = 0.0d;
        double d2 = 0.0d;
        // Unknown ids fall to skipField, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < readHeader) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 2:
                    d2 = ParcelReader.readDouble(parcel, readFieldHeader);
                    break;
                case 3:
                    d = ParcelReader.readDouble(parcel, readFieldHeader);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        // The object is built only if decoding stopped exactly on the end position from
        // readHeader.
        if (parcel.dataPosition() == readHeader) {
            // Passing d2 before d restores id 2 then id 3, so swapping them would exchange the two
            // coordinates.
            return new Barcode$GeoPoint(i, d2, d);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
