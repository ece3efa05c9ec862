/*
 * Writes a full-text search filter as its version under id 1000 and its search string under id 1,
 * inside one object header, and parseFullTextSearchFilter reads both back by id. The Creator
 * methods forward to the typed parse and array methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FullTextSearchFilter;

public class FullTextSearchFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(FullTextSearchFilter filter, Parcel dest, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1000, filter.versionCode);
        SafeParcelWriter.writeString(dest, 1, filter.mValue, false);
        SafeParcelWriter.finishObjectHeader(dest, size);
    }

    public FullTextSearchFilter parseFullTextSearchFilter(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        String _value = null;
        // Any id besides 1 and 1000 is skipped, and the loop stops at the end given by the header.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1:
                    _value = SafeParcelReader.createString(parcel, _position);
                    break;
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // An end position beyond the header's bound marks an overread and throws
        // ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // Without id 1 the search text is null; without id 1000 the version is 0.
        return new FullTextSearchFilter(_versionCode, _value);
    }

    public FullTextSearchFilter[] newFullTextSearchFilterArray(int size) {
        return new FullTextSearchFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseFullTextSearchFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newFullTextSearchFilterArray(size);
    }
}
