/*
 * Parcels a filter that holds nothing but its version. writeToParcel writes only id 1000 inside an
 * object header, and parseMatchAllFilter reads it back. The Creator methods forward to the typed
 * ones.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.MatchAllFilter;

public class MatchAllFilterCreator implements Parcelable.Creator {
    public static void writeToParcel(MatchAllFilter filter, Parcel dest, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1000, filter.versionCode);
        SafeParcelWriter.finishObjectHeader(dest, size);
    }

    public MatchAllFilter parseMatchAllFilter(Parcel parcel) {
        int _size = SafeParcelReader.validateObjectHeader(parcel);
        int _versionCode = 0;
        // The loop still walks every field header, so any id other than 1000 is skipped instead of
        // aborting the parse.
        while (parcel.dataPosition() < _size) {
            int _position = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(_position)) {
                case 1000:
                    _versionCode = SafeParcelReader.readInt(parcel, _position);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, _position);
            }
        }
        // A final position past the header's end is treated as an overread and throws
        // ParcelReadException.
        if (parcel.dataPosition() != _size) {
            throw new ParcelReadException("Overread allowed size end=" + _size, parcel);
        }
        // A parcel without id 1000 gives version 0.
        return new MatchAllFilter(_versionCode);
    }

    public MatchAllFilter[] newMatchAllFilterArray(int size) {
        return new MatchAllFilter[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseMatchAllFilter(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newMatchAllFilterArray(size);
    }
}
