/*
 * Round-trips Barcode$UrlBookmark through a Parcel block holding versionCode (1) and the strings
 * bdy (2) and aaC (3). fromParcel matches fields by id, and the Creator overrides only forward to
 * it and to newTypedArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.Barcode$UrlBookmark;

public class UrlBookmarkCreator implements Parcelable.Creator {
    public static void writeToParcel(Barcode$UrlBookmark urlBookmark, Parcel parcel, int i) {
        // beginHeader and finishHeader bracket the three field writes and share the returned value
        // between them.
        int beginHeader = ParcelWriter.beginHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, urlBookmark.versionCode);
        ParcelWriter.writeString(parcel, 2, urlBookmark.bdy, false);
        ParcelWriter.writeString(parcel, 3, urlBookmark.aaC, false);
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

    public Barcode$UrlBookmark[] newTypedArray(int i) {
        return new Barcode$UrlBookmark[i];
    }

    // Reads fields by id, skipping unknown ones
    public Barcode$UrlBookmark fromParcel(Parcel parcel) {
        int readHeader = ParcelReader.readHeader(parcel);
        // str takes id 2 (bdy) and string takes id 3 (aaC). A missing id leaves its string null,
        // and a missing version leaves 0.
        int i = 0;
        String string = null;
        String str = null;
        // Ids outside 1 to 3 go to skipField, and a later duplicate replaces the earlier value.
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
        // Stopping anywhere but exactly at readHeader, such as past it after an oversized field,
        // leads to the exception.
        if (parcel.dataPosition() == readHeader) {
            // The order i, str, string restores ids 1, 2 and 3.
            return new Barcode$UrlBookmark(i, str, string);
        }
        throw new ParcelReadException("Overread allowed size end=" + readHeader, parcel);
    }
}
