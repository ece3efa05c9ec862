/*
 * Writes and reads StringParcel in a field-tagged layout: id 1 is aAD (read back as versionCode),
 * id 2 is the aAK string. Reading walks headers until the object's end offset, skips unknown ids,
 * and leaves absent fields as 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.request.StringParcel;

public class StringParcelCreator implements Parcelable.Creator {

    public static void writeToParcel(StringParcel val, Parcel out, int flags) {
        // The saved position lets finishObjectHeader record the object's size after both fields
        // are written.
        int versionCodePos = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, val.aAD);
        ParcelWriter.writeString(out, 2, val.aAK, false);
        ParcelWriter.finishObjectHeader(out, versionCodePos);
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return readStringParcel(in);
    }

    public StringParcel readStringParcel(Parcel in) {
        // Absolute parcel position where this object's fields end.
        int length = ParcelReader.readObjectEnd(in);
        int versionCode = 0;
        String value = null;
        while (in.dataPosition() < length) {
            int header = ParcelReader.readHeader(in);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    versionCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    value = ParcelReader.readString(in, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Only a read that lands exactly on the end offset succeeds; a read that overruns it
        // throws ParcelReadException.
        if (in.dataPosition() == length) {
            return new StringParcel(versionCode, value);
        }
        throw new ParcelReadException("Overread allowed size end=" + length, in);
    }

    public StringParcel[] newStringArray(int size) {
        return new StringParcel[size];
    }

    @Override
    public Object[] newArray(int size) {
        return newStringArray(size);
    }
}
